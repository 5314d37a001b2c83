/*
 * Butter Knife view binding for BBSTypeListFragment: the constructor finds R.id.list in the source
 * view and assigns it to mPullRefreshRecyclerView, and unbind nulls that field and the stored
 * target.
 */
package com.eldera.android.dk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.eldera.android.dk.R;

public class BBSTypeListFragment_ViewBinding implements Unbinder {
  private BBSTypeListFragment target;

  @UiThread
  public BBSTypeListFragment_ViewBinding(BBSTypeListFragment target, View source) {
    this.target = target;

    // Throws when R.id.list is absent or not a PullToRefreshRecyclerView, naming the field in the
    // message.
    target.mPullRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mPullRefreshRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSTypeListFragment target = this.target;
    // The first unbind clears target, so calling it again always throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshRecyclerView = null;
  }
}

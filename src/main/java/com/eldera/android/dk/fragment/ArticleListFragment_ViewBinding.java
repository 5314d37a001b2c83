/*
 * Connects the fragment's PullToRefreshRecyclerView field to the view with id list when
 * ButterKnife.bind runs, and sets that field back to null on unbind.
 */
package com.eldera.android.dk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.eldera.android.dk.R;

public class ArticleListFragment_ViewBinding implements Unbinder {
  private ArticleListFragment target;

  @UiThread
  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it has another type, so the field is never
    // left silently null.
    target.mPullRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mPullRefreshRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListFragment target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshRecyclerView = null;
  }
}

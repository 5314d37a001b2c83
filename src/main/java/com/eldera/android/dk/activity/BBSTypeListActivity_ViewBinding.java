/*
 * Points the three view fields of BBSTypeListActivity at the views with matching ids under a root
 * view, and unbind clears them again.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class BBSTypeListActivity_ViewBinding implements Unbinder {
  private BBSTypeListActivity target;

  @UiThread
  public BBSTypeListActivity_ViewBinding(BBSTypeListActivity target) {
    // With no root given, the whole window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSTypeListActivity_ViewBinding(BBSTypeListActivity target, View source) {
    this.target = target;

    target.mTabTl = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabTl'", TabLayout.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSTypeListActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTl = null;
    target.mContentVp = null;
    target.title = null;
  }
}

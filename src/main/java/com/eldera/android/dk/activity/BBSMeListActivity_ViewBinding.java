/*
 * Binds the activity's three @BindView fields to views found by id, and clears them again in
 * unbind.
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

public class BBSMeListActivity_ViewBinding implements Unbinder {
  private BBSMeListActivity target;

  @UiThread
  public BBSMeListActivity_ViewBinding(BBSMeListActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSMeListActivity_ViewBinding(BBSMeListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mTabTl = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabTl'", TabLayout.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSMeListActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTl = null;
    target.mContentVp = null;
    target.title = null;
  }
}

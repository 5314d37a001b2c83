/*
 * Binds four GalleryFragment fields to views found under the given root: a ViewPager, two
 * LinearLayouts for the loading and load-failed states, and a TextView. unbind nulls those fields
 * and clears its own target, so it can run only once.
 */
package com.eldera.android.dk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  @UiThread
  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.loading_layout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", LinearLayout.class);
    target.loading_fail_layout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'loading_fail_layout'", LinearLayout.class);
    // The field name differs from the view id: tv_type_name is bound from R.id.type_name.
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'tv_type_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.loading_layout = null;
    target.loading_fail_layout = null;
    target.tv_type_name = null;
  }
}

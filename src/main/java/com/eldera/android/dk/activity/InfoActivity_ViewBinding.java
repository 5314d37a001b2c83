/*
 * Connects InfoActivity's web container, progress bar, round logo, name label and more-products
 * row to views in its layout, and releases them in unbind.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife binding for InfoActivity. It fills the annotated view fields and clears them in
 * unbind.
 */
public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // With no explicit source, the lookup runs over the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'mViewParent'", ViewGroup.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    // The logo field expects a CircleImageView from the hdodenhof library, so a plain ImageView
    // under R.id.logo fails the type check.
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iv_logo'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
    target.more_product_layout = Utils.findRequiredViewAsType(source, R.id.more_product_layout, "field 'more_product_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // Calling unbind twice throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewParent = null;
    target.myProgressBar = null;
    target.iv_logo = null;
    target.tv_name = null;
    target.more_product_layout = null;
  }
}

/*
 * Fills ProductLinearHolder's six view fields from the row view by id and nulls them in unbind.
 * Each lookup is required, so a missing id or a view of the wrong class throws while the holder is
 * constructed.
 */
package com.eldera.android.dk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class ProductLinearHolder_ViewBinding implements Unbinder {
  private ProductLinearHolder target;

  @UiThread
  public ProductLinearHolder_ViewBinding(ProductLinearHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iv_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.price, "field 'tv_price'", TextView.class);
    // The row's des_layout view must be a LinearLayout, to match the field that bindData fills
    // with tag views.
    target.des_layout = Utils.findRequiredViewAsType(source, R.id.des_layout, "field 'des_layout'", LinearLayout.class);
    target.tag_image = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tag_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductLinearHolder target = this.target;
    // Unbinding twice throws. target is nulled before the fields, so any later call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_logo = null;
    target.tv_name = null;
    target.tv_price = null;
    target.des_layout = null;
    target.tag_image = null;
  }
}

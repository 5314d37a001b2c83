/*
 * Connects ProductHolder's seven view fields to views in the row layout by id, and clears them
 * again in unbind. Each lookup is required, so a missing id or a view of another class throws when
 * the holder is built.
 */
package com.eldera.android.dk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class ProductHolder_ViewBinding implements Unbinder {
  private ProductHolder target;

  @UiThread
  public ProductHolder_ViewBinding(ProductHolder target, View source) {
    this.target = target;

    // Ids and field names differ (R.id.logo fills iv_logo, R.id.des1 fills tv_des1), so a rename
    // in the layout or in ProductHolder must change the matching line here too.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iv_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.price, "field 'tv_price'", TextView.class);
    target.tv_des1 = Utils.findRequiredViewAsType(source, R.id.des1, "field 'tv_des1'", TextView.class);
    target.tv_des2 = Utils.findRequiredViewAsType(source, R.id.des2, "field 'tv_des2'", TextView.class);
    target.tag_image = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tag_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductHolder target = this.target;
    // A second unbind throws instead of doing nothing. target is nulled before the fields, so any
    // later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_logo = null;
    target.tv_name = null;
    target.tv_price = null;
    target.tv_des1 = null;
    target.tv_des2 = null;
    target.tag_image = null;
  }
}

/*
 * Wires a ProductCalculatorHolder's logo, name and row container from the item view, and releases
 * them in unbind.
 */
package com.eldera.android.dk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class ProductCalculatorHolder_ViewBinding implements Unbinder {
  private ProductCalculatorHolder target;

  @UiThread
  public ProductCalculatorHolder_ViewBinding(ProductCalculatorHolder target, View source) {
    this.target = target;

    // Any ImageView, including a subclass, under R.id.logo passes the type check.
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iv_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCalculatorHolder target = this.target;
    // A repeated unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_logo = null;
    target.tv_name = null;
    target.layout = null;
  }
}

/*
 * Points the eleven view fields of CalculatorActivity at the views with matching ids under a root
 * view, casting each to its field type, and unbind sets them all back to null. The fields are
 * package-private, which lets this class in the same package assign them directly.
 * findRequiredViewAsType fails when an id is missing from the layout or the view has another type,
 * and the quoted field name is passed as the description for that failure.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class CalculatorActivity_ViewBinding implements Unbinder {
  private CalculatorActivity target;

  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalculatorActivity_ViewBinding(CalculatorActivity target, View source) {
    this.target = target;

    target.bg_image = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bg_image'", ImageView.class);
    // yy is the anchor that the product popup drops down from.
    target.yy = Utils.findRequiredViewAsType(source, R.id.yy, "field 'yy'", ImageView.class);
    target.tv_exchange_btn = Utils.findRequiredViewAsType(source, R.id.exchange_btn, "field 'tv_exchange_btn'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iv_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.des, "field 'tv_des'", TextView.class);
    target.ed_price = Utils.findRequiredViewAsType(source, R.id.price, "field 'ed_price'", EditText.class);
    target.tv_qx = Utils.findRequiredViewAsType(source, R.id.qx, "field 'tv_qx'", TextView.class);
    target.tv_hk = Utils.findRequiredViewAsType(source, R.id.hk, "field 'tv_hk'", TextView.class);
    target.tv_my_price = Utils.findRequiredViewAsType(source, R.id.me_price, "field 'tv_my_price'", TextView.class);
    target.tv_lx = Utils.findRequiredViewAsType(source, R.id.lx, "field 'tv_lx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorActivity target = this.target;
    // Each instance unbinds once. The target is dropped first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg_image = null;
    target.yy = null;
    target.tv_exchange_btn = null;
    target.iv_logo = null;
    target.tv_name = null;
    target.tv_des = null;
    target.ed_price = null;
    target.tv_qx = null;
    target.tv_hk = null;
    target.tv_my_price = null;
    target.tv_lx = null;
  }
}

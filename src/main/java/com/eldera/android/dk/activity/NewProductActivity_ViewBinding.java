/*
 * Binds NewProductActivity's annotated fields to views found by id in a view tree, and clears
 * those fields again in unbind. The one-argument constructor searches the activity window's decor
 * view.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class NewProductActivity_ViewBinding implements Unbinder {
  private NewProductActivity target;

  @UiThread
  public NewProductActivity_ViewBinding(NewProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewProductActivity_ViewBinding(NewProductActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view to the given class. The quoted
    // field name appears in the error it raises when the view is missing.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", ViewPager.class);
    target.tx_btn = Utils.findRequiredViewAsType(source, R.id.tx_btn, "field 'tx_btn'", LinearLayout.class);
    target.ic_tx = Utils.findRequiredViewAsType(source, R.id.ic_tx, "field 'ic_tx'", ImageView.class);
    target.tx_text = Utils.findRequiredViewAsType(source, R.id.tx_text, "field 'tx_text'", TextView.class);
    // The five views are listed in the order wan, qian, bai, shi, ge, which is the left-to-right
    // order set_num relies on when it right-aligns digits.
    target.num_texts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.wan, "field 'num_texts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.qian, "field 'num_texts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bai, "field 'num_texts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.shi, "field 'num_texts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ge, "field 'num_texts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mContentVp = null;
    target.tx_btn = null;
    target.ic_tx = null;
    target.tx_text = null;
    target.num_texts = null;
  }
}

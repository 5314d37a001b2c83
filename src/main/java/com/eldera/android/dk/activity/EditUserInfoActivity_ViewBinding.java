/*
 * Butterknife binding for EditUserInfoActivity: the constructor looks up each bound view by id
 * under a root view and assigns it to the activity's fields, and unbind clears them. The order of
 * views given to textList fixes the indices 0 to 9 that the activity uses.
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

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    // With no root view given, the window's decor view is searched, so the whole layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
    this.target = target;

    // A view that is missing or of another type causes an exception that names the field in this
    // description string.
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'tv_type_name'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'et_name'", EditText.class);
    target.et_card = Utils.findRequiredViewAsType(source, R.id.card, "field 'et_card'", EditText.class);
    // The list order here matches the @BindViews order in the activity; moving one entry would
    // shift which label each dialog index updates.
    target.textList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.sf_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.shouru_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.xueli_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.zmf_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.phoneusertime_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.isxinyongka_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.isgongjijin_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.isshebao_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.car_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.fangchan_text, "field 'textList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound view fields are cleared; mContext, the option lists and map in the activity
    // are left as they are.
    target.back_btn = null;
    target.tv_type_name = null;
    target.et_name = null;
    target.et_card = null;
    target.textList = null;
  }
}

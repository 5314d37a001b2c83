/*
 * Links BBSTypeHolder to the views of its row. The constructor assigns every bound field from the
 * source view by id, and unbind breaks the link and nulls the same ten fields. Binding must happen
 * before bindData runs, since bindData reads these fields without checks.
 */
package com.eldera.android.dk.adapter.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

/**
 * Fills BBSTypeHolder's ten view fields by id, ic_hot included. Each lookup is required, so a
 * missing id or a view of another type throws when the holder is built.
 */
public class BBSTypeHolder_ViewBinding implements Unbinder {
  private BBSTypeHolder target;

  @UiThread
  public BBSTypeHolder_ViewBinding(BBSTypeHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'tv_nickname'", TextView.class);
    target.tv_view_num = Utils.findRequiredViewAsType(source, R.id.view_num, "field 'tv_view_num'", TextView.class);
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'tv_comment_num'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.status, "field 'tv_status'", TextView.class);
    // ic_hot is looked up like the rest, so the row layout must contain an ImageView with this id
    // even though BBSTypeHolder.bindData never touches it.
    target.ic_hot = Utils.findRequiredViewAsType(source, R.id.ic_hot, "field 'ic_hot'", ImageView.class);
    // R.id.ic_jing backs the quality badge and R.id.ic_isimage the image badge that bindData
    // toggles.
    target.ic_jing = Utils.findRequiredViewAsType(source, R.id.ic_jing, "field 'ic_jing'", ImageView.class);
    target.ic_isimage = Utils.findRequiredViewAsType(source, R.id.ic_isimage, "field 'ic_isimage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSTypeHolder target = this.target;
    // Unbinding twice throws. target is set to null before the fields, so only the first call
    // reaches them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.tv_title = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_view_num = null;
    target.tv_comment_num = null;
    target.tv_status = null;
    target.ic_hot = null;
    target.ic_jing = null;
    target.ic_isimage = null;
  }
}

/*
 * Connects a BBSMessageHolder to the views of its row and later releases them. The constructor
 * assigns every bound field from the source view, and unbind breaks the link and nulls the same
 * fields, so the holder's view fields no longer point at views.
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
 * Fills BBSMessageHolder's six view fields by id. Each lookup is required, so a missing id or a
 * wrong type throws at construction.
 */
public class BBSMessageHolder_ViewBinding implements Unbinder {
  private BBSMessageHolder target;

  @UiThread
  public BBSMessageHolder_ViewBinding(BBSMessageHolder target, View source) {
    this.target = target;

    // The lookup order differs from the field order in BBSMessageHolder. Only the id and the class
    // passed must match each field's @BindView.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.author, "field 'tv_author'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'tv_time'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'tv_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSMessageHolder target = this.target;
    // A second unbind throws. target is nulled first, so once one call has run this check always
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.tv_title = null;
    target.tv_author = null;
    target.iv_avatar = null;
    target.tv_time = null;
    target.tv_comment = null;
  }
}

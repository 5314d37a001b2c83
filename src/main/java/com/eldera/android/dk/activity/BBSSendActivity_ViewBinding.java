/*
 * Connects BBSSendActivity's @BindView fields to the views of its layout by id, and clears them
 * again on unbind.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;
import com.eldera.android.dk.view.EmoticonsEditText;

public class BBSSendActivity_ViewBinding implements Unbinder {
  private BBSSendActivity target;

  @UiThread
  public BBSSendActivity_ViewBinding(BBSSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSSendActivity_ViewBinding(BBSSendActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted field name is
    // used in the error raised when a required view is missing or of the wrong type.
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.type, "field 'tv_type'", TextView.class);
    target.rtpe_right_image = Utils.findRequiredViewAsType(source, R.id.rtpe_right_image, "field 'rtpe_right_image'", ImageView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.content, "field 'et_content'", EmoticonsEditText.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", LinearLayout.class);
    target.pager_emo = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager_emo'", ViewPager.class);
    target.ts_layout = Utils.findRequiredViewAsType(source, R.id.ts_layout, "field 'ts_layout'", LinearLayout.class);
    target.emoji_layout = Utils.findRequiredViewAsType(source, R.id.emoji_layout, "field 'emoji_layout'", RelativeLayout.class);
    target.choose_emoji_btn = Utils.findRequiredViewAsType(source, R.id.choose_emoji_btn, "field 'choose_emoji_btn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type = null;
    target.rtpe_right_image = null;
    target.et_title = null;
    target.et_content = null;
    target.content_layout = null;
    target.pager_emo = null;
    target.ts_layout = null;
    target.emoji_layout = null;
    target.choose_emoji_btn = null;
  }
}

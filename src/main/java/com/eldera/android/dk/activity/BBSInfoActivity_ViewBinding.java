/*
 * Binds the views of a BBSInfoActivity. The constructor looks up six views by id in the given
 * root, which defaults to the window's decor view, checks each one's type and assigns it to the
 * matching activity field. unbind clears those fields and the stored target, and it may be called
 * only once per binding.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;
import com.eldera.android.dk.view.EmoticonsEditText;

public class BBSInfoActivity_ViewBinding implements Unbinder {
  private BBSInfoActivity target;

  @UiThread
  public BBSInfoActivity_ViewBinding(BBSInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSInfoActivity_ViewBinding(BBSInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'mViewParent'", ViewGroup.class);
    target.comment_edit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'comment_edit'", EmoticonsEditText.class);
    target.pager_emo = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager_emo'", ViewPager.class);
    target.ts_layout = Utils.findRequiredViewAsType(source, R.id.ts_layout, "field 'ts_layout'", LinearLayout.class);
    target.emoji_layout = Utils.findRequiredViewAsType(source, R.id.emoji_layout, "field 'emoji_layout'", RelativeLayout.class);
    target.choose_emoji_btn = Utils.findRequiredViewAsType(source, R.id.choose_emoji_btn, "field 'choose_emoji_btn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSInfoActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewParent = null;
    target.comment_edit = null;
    target.pager_emo = null;
    target.ts_layout = null;
    target.emoji_layout = null;
    target.choose_emoji_btn = null;
  }
}

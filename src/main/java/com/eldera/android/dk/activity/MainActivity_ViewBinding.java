/*
 * ButterKnife binding for MainActivity that looks up its frame layout, right-side images and
 * layout, and the four tab labels and icons by resource id, storing them in the activity's fields.
 * The one-argument constructor binds against the window's decor view. unbind clears the same
 * fields and can run only once.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // naming the field in the message.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'frameLayout'", FrameLayout.class);
    target.right_anim_image = Utils.findRequiredViewAsType(source, R.id.right_anim_image, "field 'right_anim_image'", ImageView.class);
    target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageView.class);
    target.right_layout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'right_layout'", FrameLayout.class);
    // List order follows tab1 to tab4, so index 0 is the first tab; the icon list uses the same
    // order, pairing each icon with its label by index.
    target.tab_textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab_textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab_textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3_text, "field 'tab_textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab4_text, "field 'tab_textViews'", TextView.class));
    target.tab_imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1_icon, "field 'tab_imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2_icon, "field 'tab_imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3_icon, "field 'tab_imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab4_icon, "field 'tab_imageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.right_anim_image = null;
    target.right_image = null;
    target.right_layout = null;
    target.tab_textViews = null;
    target.tab_imageViews = null;
  }
}

/*
 * Connects an Index2Fragment to the views of its inflated layout and later cuts that link. The
 * constructor looks up sixteen views in the source view by resource id and stores each in a field
 * of the fragment. unbind then clears those fields and the stored target, so unbind must follow
 * the constructor and can succeed only once per binding.
 */
package com.eldera.android.dk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldera.android.dk.R;
import com.eldera.android.dk.view.PhilText;

public class Index2Fragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private Index2Fragment target;

  /**
   * Must run on the UI thread with the root view of the fragment's layout as source. Each lookup
   * uses Butter Knife's required-view helper, which throws an exception naming the field if the id
   * is absent or the view is not of the requested class. A layout change that drops or retypes one
   * of these views therefore fails here at bind time.
   */
  @UiThread
  public Index2Fragment_ViewBinding(Index2Fragment target, View source) {
    this.target = target;

    target.arrow_anim_image1 = Utils.findRequiredViewAsType(source, R.id.arrow_anim_image1, "field 'arrow_anim_image1'", ImageView.class);
    target.arrow_anim_image2 = Utils.findRequiredViewAsType(source, R.id.arrow_anim_image2, "field 'arrow_anim_image2'", ImageView.class);
    target.view_flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'view_flipper'", ViewFlipper.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", PullToRefreshScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", PhilText.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minute'", PhilText.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", PhilText.class);
    target.index_top2_types_layout = Utils.findRequiredViewAsType(source, R.id.index_top2_types_layout, "field 'index_top2_types_layout'", LinearLayout.class);
    target.article_flipper = Utils.findRequiredViewAsType(source, R.id.article_flipper, "field 'article_flipper'", ViewFlipper.class);
    target.top1_time_layout = Utils.findRequiredViewAsType(source, R.id.top1_time_layout, "field 'top1_time_layout'", LinearLayout.class);
    target.top1_product_layout = Utils.findRequiredViewAsType(source, R.id.top1_product_layout, "field 'top1_product_layout'", LinearLayout.class);
    target.more_product_layout = Utils.findRequiredViewAsType(source, R.id.more_product_layout, "field 'more_product_layout'", LinearLayout.class);
    target.cnxh_layout = Utils.findRequiredViewAsType(source, R.id.cnxh_layout, "field 'cnxh_layout'", LinearLayout.class);
    target.new_product_btn = Utils.findRequiredViewAsType(source, R.id.new_product_btn, "field 'new_product_btn'", LinearLayout.class);
    target.cnxh_scrollview = Utils.findRequiredViewAsType(source, R.id.cnxh_scrollview, "field 'cnxh_scrollview'", HorizontalScrollView.class);
  }

  /**
   * Clears the binding. A second call throws IllegalStateException because the first call set
   * target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    Index2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call to unbind hits the check above.
    this.target = null;

    // Dropping every view reference lets the old view tree be collected while the fragment object
    // lives on. Fragment code must not touch these sixteen fields after this point, since each one
    // is now null.
    target.arrow_anim_image1 = null;
    target.arrow_anim_image2 = null;
    target.view_flipper = null;
    target.refresh_layout = null;
    target.mRecyclerView = null;
    target.hour = null;
    target.minute = null;
    target.second = null;
    target.index_top2_types_layout = null;
    target.article_flipper = null;
    target.top1_time_layout = null;
    target.top1_product_layout = null;
    target.more_product_layout = null;
    target.cnxh_layout = null;
    target.new_product_btn = null;
    target.cnxh_scrollview = null;
  }
}

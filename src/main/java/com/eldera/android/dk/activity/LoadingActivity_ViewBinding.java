/*
 * Assigns LoadingActivity's banner image and skip label from its layout and nulls both on unbind.
 * After that the binding cannot be used again.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

/**
 * ButterKnife binding for LoadingActivity. It fills the annotated view fields and clears them in
 * unbind.
 */
public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // Delegates to the two-argument constructor, with the decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class, so a mismatched
    // layout shows up at bind time rather than later.
    target.active_image = Utils.findRequiredViewAsType(source, R.id.active_image, "field 'active_image'", ImageView.class);
    target.skip_view = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skip_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.active_image = null;
    target.skip_view = null;
  }
}

/*
 * Binds LookAppActivity's back button, type-name label, RecyclerView and empty-state text, and
 * nulls each field in unbind.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class LookAppActivity_ViewBinding implements Unbinder {
  private LookAppActivity target;

  @UiThread
  public LookAppActivity_ViewBinding(LookAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookAppActivity_ViewBinding(LookAppActivity target, View source) {
    this.target = target;

    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'tv_type_name'", TextView.class);
    // The type check is against the support-library RecyclerView, so a layout using another
    // RecyclerView class fails here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The field name and its id differ (tv_nodata and R.id.nodata), so a rename has to change the
    // layout and this line together.
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'tv_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.back_btn = null;
    target.tv_type_name = null;
    target.mRecyclerView = null;
    target.tv_nodata = null;
  }
}

/*
 * Fills BBSAllListActivity's back button and title fields from the given view tree, and clears
 * them again when unbound.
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

public class BBSAllListActivity_ViewBinding implements Unbinder {
  private BBSAllListActivity target;

  @UiThread
  public BBSAllListActivity_ViewBinding(BBSAllListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSAllListActivity_ViewBinding(BBSAllListActivity target, View source) {
    this.target = target;

    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    // The title field is looked up by R.id.type_name, not by an id named title.
    // findRequiredViewAsType fails if that id is missing or holds a view of another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSAllListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above instead of
    // touching the activity again.
    this.target = null;

    target.back_btn = null;
    target.title = null;
  }
}

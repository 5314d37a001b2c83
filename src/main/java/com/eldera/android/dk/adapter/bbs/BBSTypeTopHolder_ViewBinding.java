/*
 * Binds the holder's layout field to the LinearLayout with id layout inside the given view, and
 * clears that field again on unbind.
 */
package com.eldera.android.dk.adapter.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class BBSTypeTopHolder_ViewBinding implements Unbinder {
  private BBSTypeTopHolder target;

  @UiThread
  public BBSTypeTopHolder_ViewBinding(BBSTypeTopHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSTypeTopHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
  }
}

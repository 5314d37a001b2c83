/*
 * Fills MeFragment's six view fields from the inflated layout and clears them again on unbind. The
 * constructor must receive the layout root on the UI thread, and each lookup throws if its id is
 * missing or the view is of another class. tv_nickname is bound to the id nickname. login_btn and
 * wsxx_btn must be ConstraintLayouts to match the fragment's field types.
 */
package com.eldera.android.dk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.user_logo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'user_logo'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'tv_nickname'", TextView.class);
    target.me_types_layout = Utils.findRequiredViewAsType(source, R.id.me_types_layout, "field 'me_types_layout'", LinearLayout.class);
    target.loginout_btn = Utils.findRequiredViewAsType(source, R.id.loginout_btn, "field 'loginout_btn'", TextView.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", ConstraintLayout.class);
    target.wsxx_btn = Utils.findRequiredViewAsType(source, R.id.wsxx_btn, "field 'wsxx_btn'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException. After the first, the
    // fragment's view fields are null and must not be used.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_logo = null;
    target.tv_nickname = null;
    target.me_types_layout = null;
    target.loginout_btn = null;
    target.login_btn = null;
    target.wsxx_btn = null;
  }
}

/*
 * Binds an ArticleHolder's image, title, row layout and author label from the item view its caller
 * passes in, and nulls them on unbind.
 */
package com.eldera.android.dk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class ArticleHolder_ViewBinding implements Unbinder {
  private ArticleHolder target;

  /**
   * Unlike the activity bindings, there is no one-argument constructor: a holder has no window, so
   * the item view must be passed in.
   */
  @UiThread
  public ArticleHolder_ViewBinding(ArticleHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleHolder target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.layout = null;
    target.author = null;
  }
}

/*
 * Connects a ProductGridHolder's @BindView fields to the views in its cell. The constructor looks
 * up each id in the source view and assigns the view after a type check. unbind nulls those fields
 * and drops the target. Each binding object can be unbound only once; a repeat call throws.
 */
package com.eldera.android.dk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class ProductGridHolder_ViewBinding implements Unbinder {
    private ProductGridHolder target;

    @UiThread
    public ProductGridHolder_ViewBinding(ProductGridHolder target, View source) {
        this.target = target;

        // Throws if an id is missing from the cell or its view is not the stated class, and the
        // quoted field name appears in that error.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iv_logo'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.price, "field 'tv_price'", TextView.class);
        target.tv_des1 = Utils.findRequiredViewAsType(source, R.id.des1, "field 'tv_des1'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProductGridHolder target = this.target;
        // A second unbind finds no target here and fails instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.iv_logo = null;
        target.tv_name = null;
        target.tv_price = null;
        target.tv_des1 = null;
    }
}

/*
 * Connects a NewProductHolder's @BindView fields to the views in its row. The constructor looks up
 * each id in the source view and assigns the view after a type check. unbind nulls those fields
 * and drops the target, so the holder no longer references the views. Each binding object can be
 * unbound only once.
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

public class NewProductHolder_ViewBinding implements Unbinder {
    private NewProductHolder target;

    @UiThread
    public NewProductHolder_ViewBinding(NewProductHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view is not the stated class,
        // and the quoted field name appears in that error.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'iv_logo'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.name, "field 'tv_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.price, "field 'tv_price'", TextView.class);
        target.tag_image = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tag_image'", ImageView.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.des, "field 'tv_des'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewProductHolder target = this.target;
        // A second unbind finds no target here and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.iv_logo = null;
        target.tv_name = null;
        target.tv_price = null;
        target.tag_image = null;
        target.tv_des = null;
    }
}

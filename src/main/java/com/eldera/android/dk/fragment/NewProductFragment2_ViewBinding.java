/*
 * Binds the fragment's list_layout field to the required view with that id in the inflated layout,
 * and clears it again on unbind. unbind may run only once; a second call throws because the target
 * has already been released.
 */
package com.eldera.android.dk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;

public class NewProductFragment2_ViewBinding implements Unbinder {
    private NewProductFragment2 target;

    @UiThread
    public NewProductFragment2_ViewBinding(NewProductFragment2 target, View source) {
        this.target = target;

        target.list_layout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'list_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewProductFragment2 target = this.target;
        // target is set to null on the first unbind, so a repeated call is caught here before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list_layout = null;
    }
}

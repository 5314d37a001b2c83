/*
 * Binds the views a ProductGridFragment needs from its inflated layout: a message text, a
 * type-name title, a back button, a pull-to-refresh recycler list, a fourth sort button, the sort
 * bar and three sort buttons grouped into one list. Each lookup is required, so a missing id or
 * wrong view type fails at bind time rather than later. unbind nulls every bound field and
 * releases the target, so it may be called once only.
 */
package com.eldera.android.dk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.eldera.android.dk.R;
import com.eldera.android.dk.view.DrawableCenterTextView;

public class ProductGridFragment_ViewBinding implements Unbinder {
    private ProductGridFragment target;

    @UiThread
    public ProductGridFragment_ViewBinding(ProductGridFragment target, View source) {
        this.target = target;

        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'tv_type_name'", TextView.class);
        target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
        // The pull-to-refresh list is bound from the view with id list.
        target.mPullRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mPullRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.sort4_btn = Utils.findRequiredViewAsType(source, R.id.sort4_btn, "field 'sort4_btn'", DrawableCenterTextView.class);
        target.sort_layout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'sort_layout'", LinearLayout.class);
        // The first three sort buttons are grouped into sort_btns in order 1, 2, 3, so index 0 is
        // sort1_btn; the fourth button is bound to its own field with a different view type.
        target.sort_btns = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.sort1_btn, "field 'sort_btns'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.sort2_btn, "field 'sort_btns'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.sort3_btn, "field 'sort_btns'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductGridFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message = null;
        target.tv_type_name = null;
        target.back_btn = null;
        target.mPullRefreshRecyclerView = null;
        target.sort4_btn = null;
        target.sort_layout = null;
        target.sort_btns = null;
    }
}

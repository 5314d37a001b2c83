/*
 * Hooks SearchActivity's search box, history panel, result ListView and the two wrapping rows for
 * history and hot keywords to their layout views, and clears them on unbind.
 */
package com.eldera.android.dk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.android.dk.R;
import com.ixneren.views.WarpLinearLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the search root, so all five ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    // histroy_layout is a ConstraintLayout, and the two keyword rows are WarpLinearLayout from
    // com.ixneren.views. The ids spelled "histroy" must match the layout exactly.
    target.histroy_layout = Utils.findRequiredViewAsType(source, R.id.histroy_layout, "field 'histroy_layout'", ConstraintLayout.class);
    target.search_list = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'search_list'", ListView.class);
    target.histroy_search_list_layout = Utils.findRequiredViewAsType(source, R.id.histroy_search_list_layout, "field 'histroy_search_list_layout'", WarpLinearLayout.class);
    target.hot_search_list_layout = Utils.findRequiredViewAsType(source, R.id.hot_search_list_layout, "field 'hot_search_list_layout'", WarpLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The null check means unbind can run only once; the first call detaches the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_edit = null;
    target.histroy_layout = null;
    target.search_list = null;
    target.histroy_search_list_layout = null;
    target.hot_search_list_layout = null;
  }
}

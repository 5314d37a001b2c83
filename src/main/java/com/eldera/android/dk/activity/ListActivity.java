/*
 * Shows a single product grid for one category, whose name and id come from Intent extras. The
 * fragment receives a list URL that carries the category id and a "{page}" placeholder. The
 * activity registers on EventBus in initLayout, unregisters in onDestroy, and closes with the back
 * animation whenever a BackEvent arrives.
 */
package com.eldera.android.dk.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.eventbean.BackEvent;
import com.eldera.android.dk.fragment.ProductGridFragment;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级页（分类列表）
 */
public class ListActivity extends BaseActivity {

    @Override
    protected int setContentViewId() {
        // The status bar is made translucent before the layout id is returned.
        setTranslucentStatus();
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);

        String typeName = getIntent().getStringExtra("typeName");
        String typeId = getIntent().getStringExtra("typeId");

        // "{page}" is passed to the fragment as a literal placeholder inside the URL, not filled
        // in here.
        Fragment mFragment = ProductGridFragment.newInstance(
                1,
                Utils.getParams(getApplicationContext(), "/home/menu_app_list") + "&type_id=" + typeId + "&page={page}",
                typeName
        );
        // A freshly created fragment is never added yet, so on this path the transaction always
        // runs.
        if (!mFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_layout, mFragment)
                    .show(mFragment)
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, where backAnimActivity is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void back(BackEvent event) {
        backAnimActivity();
    }

}

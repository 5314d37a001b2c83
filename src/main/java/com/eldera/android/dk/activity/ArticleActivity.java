/*
 * Hosts an article list screen by adding a fresh ArticleListIndexFragment into the layout's single
 * container during initLayout. It listens on the default EventBus so that a BackEvent posted
 * elsewhere closes it with the back animation. The bus registration in initLayout and the
 * unregistration in onDestroy must stay paired.
 */
package com.eldera.android.dk.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.eventbean.BackEvent;
import com.eldera.android.dk.fragment.ArticleListIndexFragment;
import com.eldera.android.dk.utils.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleActivity extends BaseActivity {

    @Override
    protected int setContentViewId() {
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
        Fragment topic = ArticleListIndexFragment.newInstance();
        // A fragment just made by newInstance is not yet attached, so this check passes each time
        // initLayout runs.
        if (!topic.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, topic)
                    .show(topic)
                    .commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the back animation can touch the UI whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void back(BackEvent event) {
        backAnimActivity();
    }
}

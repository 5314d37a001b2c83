/*
 * Shows the hot post list under the title 全部热帖. initLayout binds the views, makes the back button
 * visible and adds a BBSTypeListFragment, created with an empty string and hot, into the fragment
 * container. Clicking the back button closes the screen with the back animation.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.fragment.BBSTypeListFragment;

public class BBSAllListActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.type_name)
    TextView title;

    private Context mContext;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_bbs_all;
    }

    @Override
    protected void initData() {
        mContext = getApplicationContext();
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        title.setText("全部热帖");
        setTcView(findViewById(R.id.tc_view));
        back_btn.setVisibility(View.VISIBLE);
        Fragment topic = BBSTypeListFragment.newInstance("", "hot");
        // A freshly created fragment is never attached yet, so this transaction runs each time
        // initLayout runs.
        if (!topic.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, topic)
                    .show(topic)
                    .commit();
        }
    }

    @Override
    protected void initListener() {
        // Clicks arrive in onClick, which only acts on the back button's id.
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                backAnimActivity();
                break;
            default:
                break;
        }
    }
}

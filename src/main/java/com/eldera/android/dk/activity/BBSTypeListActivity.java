/*
 * Shows the posts of one board type in two swipeable tabs. initData reads type_id and type_name
 * from the launching intent. initLayout then puts the name in the title and calls initTab, which
 * builds two BBSTypeListFragment pages for that id, one with mode "all" and one with "quality",
 * and hands them to the pager through ContentPagerAdapter. The edit button opens BBSSendActivity
 * with the same two extras, but only when checkLogin returns true.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.fragment.BBSTypeListFragment;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.List;

public class BBSTypeListActivity extends BaseActivity {

    @BindView(R.id.tl_tab)
    TabLayout mTabTl;
    @BindView(R.id.vp_content)
    ViewPager mContentVp;
    @BindView(R.id.type_name)
    TextView title;

    private Context mContext;
    /**
     * Tab titles. Index i names the fragment at index i of tabFragments, so both lists must be
     * filled in the same order and to the same length: getCount reads this list while getItem
     * reads the other.
     */
    private List<String> tabIndicators = new ArrayList<>();//标题
    private List<Fragment> tabFragments = new ArrayList<>();//Fragment数组
    private ContentPagerAdapter contentAdapter;//Adapter
    /**
     * Replaced in initData by getStringExtra, which gives null when the intent lacks the extra.
     */
    private String type_id="";
    private String type_name="";

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_bbs_typelist;
    }

    @Override
    protected void initData() {
        // initLayout and initTab use this context, so initData has to run before them.
        mContext = getApplicationContext();
        type_id=getIntent().getStringExtra("type_id");
        type_name=getIntent().getStringExtra("type_name");
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        setTcView(findViewById(R.id.tc_view));
        title.setText(type_name);
        initTab();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.edit_bbs_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                backAnimActivity();
                break;
            case R.id.edit_bbs_btn:
                if (checkLogin()) {
                    startAnimActivity(BBSSendActivity.class, new String[]{"type_id","type_name"}, new String[]{type_id,type_name});
                }
                break;
            default:
                break;
        }
    }

    private void initTab() {
        // The tab strip is a twelfth of QxqUtils.getHeight, so 1920 gives 160.
        mTabTl.getLayoutParams().height = QxqUtils.getHeight(mContext) / 12;
        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(mContext, R.color.black),
                ContextCompat.getColor(mContext, R.color.blue_text_color));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.blue_text_color));

        // Tabs take their titles from getPageTitle of the adapter that is set at the end of this
        // method.
        mTabTl.setupWithViewPager(mContentVp);

        tabIndicators.add("全部");
        tabIndicators.add("精华");

        tabFragments.add(BBSTypeListFragment.newInstance(type_id, "all"));
        tabFragments.add(BBSTypeListFragment.newInstance(type_id, "quality"));

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);
    }

    /**
     * Inner class so it can read the activity's two lists; it holds no data of its own.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}

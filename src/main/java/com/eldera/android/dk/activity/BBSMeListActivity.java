/*
 * Shows the user's own forum posts on three swipeable pages: messages, main posts and replies. The
 * lifecycle hooks set the context, bind the views, build the tabs and attach the click listeners.
 * The inner pager adapter reads the two parallel lists of tab titles and fragments that initTab
 * fills.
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
import com.eldera.android.dk.fragment.BBSMessageListFragment;
import com.eldera.android.dk.fragment.BBSTypeListFragment;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.List;

public class BBSMeListActivity extends BaseActivity {


    /**
     * Holds the tab titles. Its size is the page count, so it must have as many entries as
     * tabFragments or getItem goes out of range.
     */
    private List<String> tabIndicators = new ArrayList<>();
    private List<Fragment> tabFragments  = new ArrayList<>();

    @BindView(R.id.tl_tab)
    TabLayout mTabTl;
    @BindView(R.id.vp_content)
    ViewPager mContentVp;

    @BindView( R.id.type_name )
    TextView title ;


    private Context mContext;
    private ContentPagerAdapter contentAdapter;

    public BBSMeListActivity() {
    }

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_bbs_typelist;
    }



    @Override
    protected void initData() {
        // initTab reads this context for sizes and colours, so it must be set before initLayout
        // runs.
        mContext = getApplicationContext();
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        setTcView(findViewById(R.id.tc_view));
        title.setText("我的贴子");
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
                // Opens the compose screen with an empty type_id and type_name, so no forum type
                // is preselected.
                startAnimActivity(BBSSendActivity.class,new String[]{"type_id","type_name"},new String[]{"",""});
                break;
        }
    }


    private void initTab(){
        // Sets the tab strip height to one twelfth of QxqUtils.getHeight, so a value of 1920 gives
        // 160; integer division drops any remainder.
        mTabTl.getLayoutParams().height= QxqUtils.getHeight(mContext)/12;
        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(mContext,R.color.black),ContextCompat.getColor(mContext,R.color.blue_text_color));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext,R.color.blue_text_color));
        // The tabs are linked before the adapter is set, and they take their labels from
        // getPageTitle once the adapter arrives.
        mTabTl.setupWithViewPager(mContentVp);

        tabIndicators.add("我的消息");
        tabIndicators.add("主贴");
        tabIndicators.add("回帖");

        tabFragments.add(BBSMessageListFragment.newInstance());
        // Uses the same fragment class twice, told apart by the second argument: bbs for main
        // posts and comment for replies.
        tabFragments.add(BBSTypeListFragment.newInstance("", "bbs"));
        tabFragments.add(BBSTypeListFragment.newInstance("", "comment"));

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);


    }


    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem is
     * only asked for pages not yet added, and it returns the prebuilt instances from tabFragments.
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

/*
 * Builds a tabbed screen of article lists. initData reads paired id and name arrays from resources
 * and makes one ArticleListFragment per id. initLayout hands those pages to a ViewPager and links
 * the TabLayout to it, and the back button posts a BackEvent on the default EventBus. The two
 * lists are filled together, so index i in each refers to the same tab.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.eventbean.BackEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：贷款攻略首页（每个文章分类一个tab）
 */
public class ArticleListIndexFragment extends BaseFragment {
    private Context mContext;
    private List<String> tabIndicators = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();

    public static Fragment newInstance() {
        return new ArticleListIndexFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_article_index;
    }

    @Override
    protected void initData() {
        // initLayout reads colors through mContext, so initData has to run first.
        mContext = getActivity();
        //文章分类随应用发布（values/article.xml）
        String[] ids = getResources().getStringArray(R.array.article_type_ids);
        String[] names = getResources().getStringArray(R.array.article_type_names);
        // Clearing first keeps the tabs from doubling if initData runs again on the same instance.
        tabIndicators.clear();
        tabFragments.clear();
        // The arrays are paired by index, so names must have at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) {
            tabIndicators.add(names[i]);
            tabFragments.add(ArticleListFragment.newInstance(ids[i]));
        }
    }

    @Override
    public void initLayout(View view) {
        setTcView(view.findViewById(R.id.tc_view));
        TabLayout mTabTl = view.findViewById(R.id.tl_tab);
        ViewPager mContentVp = view.findViewById(R.id.vp_content);
        // Fixed mode gives every tab equal width and no scrolling.
        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(mContext, R.color.black), ContextCompat.getColor(mContext, R.color.colorAccent));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        // The child fragment manager is used because the pages live inside this fragment. The
        // adapter is set before setupWithViewPager so the tabs take their titles from
        // getPageTitle.
        mContentVp.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
        mTabTl.setupWithViewPager(mContentVp);
    }

    @Override
    public void initListener(View view) {
        view.findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                EventBus.getDefault().post(new BackEvent());
                break;
        }
    }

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

/*
 * Shows a three-page tabbed list of products and a button that adds a calendar reminder at most
 * once per calendar day. initData reads the starting page from the intent and sets mContext, which
 * initLayout then uses to build the tabs and to read today's reminder flag. Tapping the reminder
 * button either calls addCalendarEvent directly, below Android 6.0, or first asks for the calendar
 * permissions, and onRequestPermissionsResult then continues the same path. SetNewProductEvent
 * posts fill the five digit views, and the EventBus registration made in initLayout is released in
 * onDestroy.
 */
package com.eldera.android.dk.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.eventbean.SetNewProductEvent;
import com.eldera.android.dk.fragment.NewProductFragment1;
import com.eldera.android.dk.fragment.NewProductFragment2;
import com.eldera.android.dk.utils.CalendarUtil;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.utils.QxqToastUtil;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewProductActivity extends BaseActivity {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.vp_content)
    ViewPager mContentVp;

    @BindView(R.id.tx_btn)
    LinearLayout tx_btn;

    @BindView(R.id.ic_tx)
    ImageView ic_tx;

    @BindView(R.id.tx_text)
    TextView tx_text;

    @BindViews({
            R.id.wan,R.id.qian,R.id.bai,R.id.shi,R.id.ge
    })
    public List<TextView> num_texts;

    private ContentPagerAdapter contentAdapter;

    private Context mContext;

    /**
     * Page index to open: 0, 1 or 2 in the order setupViewPager adds the fragments. The default 1
     * opens the second page.
     */
    private int select_index = 1;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_new_product;
    }

    @Override
    protected void initData() {
        mContext = getApplicationContext();

        // When the intent carries no "select_index" extra, the default of 1 is kept.
        select_index = getIntent().getIntExtra("select_index",1);
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        // Without this registration set_num never receives SetNewProductEvent. It must be matched
        // by the unregister in onDestroy.
        EventBus.getDefault().register(this);  //注册

        setTcView(findViewById(R.id.tc_view));
        initTab();

        // The key is "tx_" followed by today's date in yyyy-MM-dd form, so the greyed-out state
        // lasts only for the current day and is gone the next day.
        boolean reminded = Storage.getBoolean(mContext,"tx_"+ QxqUtils.getTime("yyyy-MM-dd"));
        if (reminded){
            tx_btn.setBackgroundResource(R.mipmap.tx_bg2);
            ic_tx.setImageResource(R.mipmap.ic_tx2);
            tx_text.setTextColor(getResources().getColor(R.color.grey_text_color));
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        tx_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                backAnimActivity();
                break;
            case R.id.tx_btn: //添加日历提醒
                // The flag is read again at click time, so once addCalendarEvent has stored it,
                // later taps on the same day do nothing.
                boolean reminded = Storage.getBoolean(mContext,"tx_"+ QxqUtils.getTime("yyyy-MM-dd"));
                if (!reminded){ //不存在
                    // Runtime permission checks exist only from Android 6.0 (M). Older versions
                    // were granted the calendar permissions at install time.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        checkAndRequestPermission();
                    }else {
                        addCalendarEvent();
                    }
                }
                break;
        }
    }

    private void initTab() {
        setupViewPager();

        // The page is selected before setupWithViewPager, which then takes its selected tab from
        // the pager's current item.
        mContentVp.setCurrentItem(select_index);

        // The tab bar height is one fourteenth of the value QxqUtils.getHeight returns.
        mTab.getLayoutParams().height = QxqUtils.getHeight(mContext) / 14;
        mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        mTab.setupWithViewPager(mContentVp);
        mTab.setTabMode(TabLayout.MODE_FIXED);

        // This must run after setupWithViewPager, because that call creates one tab per adapter
        // page. Each tab's default label is then replaced by the inflated view for the same
        // position.
        for (int i = 0; i < mTab.getTabCount(); i++) {
            TabLayout.Tab tab = mTab.getTabAt(i);
            tab.setCustomView(contentAdapter.getTabView(i));
        }
    }

    private void setupViewPager() {
        // With a limit of 3 and only three pages, every fragment stays alive when the user swipes
        // between pages.
        mContentVp.setOffscreenPageLimit(3);
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls sets the positions 0, 1 and 2 that select_index and
        // the tab views refer to.
        contentAdapter.addFragment(NewProductFragment1.newInstance(), "最新上线");
        contentAdapter.addFragment(NewProductFragment2.newInstance(0), "今日上新");
        contentAdapter.addFragment(NewProductFragment2.newInstance(1), "明日预告");
        mContentVp.setAdapter(contentAdapter);
    }

    /**
     * Two parallel lists: index i holds both the fragment and the tab title for page i, so
     * addFragment must always append to both lists.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();


        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        public View getTabView(int position) {
            // The view is inflated with no parent, because the TabLayout takes the view as the
            // tab's custom view.
            View v = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
            TextView tv = v.findViewById(R.id.title);
            tv.setText(mFragmentTitles.get(position));
            return v;
        }
    }

    /**
     * 添加日历事件, 方法在并需要6.0判断是否有此权限
     */
    private void addCalendarEvent() {
        // The event time is today at 10:00:00, built as a string and turned into a timestamp with
        // date2TimeStamp.
        int result = CalendarUtil.addCalendarEvent(mContext,"新口子提醒","示例应用新口子上线提醒",
                QxqUtils.date2TimeStamp(QxqUtils.getTime("yyyy-MM-dd") + " 10:00:00", "yyyy-MM-dd HH:mm:ss"));
        // Only a result of 1 counts as success. On success the button is greyed out and today's
        // flag is saved; on any other value only a failure toast is shown.
        if (result==1){
            tx_btn.setBackgroundResource(R.mipmap.tx_bg2);
            ic_tx.setImageResource(R.mipmap.ic_tx2);
            tx_text.setTextColor(getResources().getColor(R.color.grey_text_color));

            Storage.saveBoolean(mContext,"tx_"+ QxqUtils.getTime("yyyy-MM-dd"),true);
            QxqToastUtil.getInstance(mContext).showLongToast("添加提醒成功!");
        }else {
            QxqToastUtil.getInstance(mContext).showLongToast("添加提醒失败!");
        }
    }


    /**
     * 6.0权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only the permissions not yet granted are collected, so the dialog asks for just the
        // missing ones.
        final List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_CALENDAR);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_CALENDAR);
        }


        // 权限都已经有了，那么直接调用
        if (lackedPermission.size() == 0) {
            addCalendarEvent();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            // The array is requested with code 1024, which onRequestPermissionsResult checks
            // before it continues.
            lackedPermission.toArray(requestPermissions);
            //这个触发下面onRequestPermissionsResult这个回调
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * 请求权限后回调的方法
     * @param requestCode 是我们自己定义的权限代码
     * @param permissions 是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应着permissions权限名称数组的长度
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean hasAllGranted = hasAllPermissionsGranted(grantResults);

        // If the user denies either permission, nothing happens: no event is added and no toast is
        // shown.
        if (requestCode == 1024 && hasAllGranted) { //1024是自己定义的
            addCalendarEvent();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the TextViews can be updated
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void set_num(SetNewProductEvent event){
        String num = event.getNum();
        String[]strs = new String[num.length()];
        for (int i=0;i<num.length();i++){
            strs[i] = num.substring(i,i+1);
        }
        int start_index = 0;
        if (strs.length==4){
            start_index = 1;
        }else if (strs.length==3){
            start_index = 2;
        }else if (strs.length==2){
            start_index = 3;
        }else if (strs.length==1){
            start_index = 4;
        }
        for (int i=0;i<strs.length;i++){
            num_texts.get(start_index + i).setText(strs[i]);
        }
    }
}

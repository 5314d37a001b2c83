/*
 * Robolectric tests of NewProductActivity, which is fed by TestServer; the server is started
 * before each test and stopped after it. The first test walks all three tabs of the activity's
 * ViewPager. Tab 0 holds a RecyclerView of six products with a date-bar decoration on some rows,
 * and the screen shows a counter split over five digit views. Tab 1 holds four timed sessions
 * whose contents depend on the device clock. The reminder button writes a daily calendar event and
 * a per-day flag. The second test checks that the countdown in tab 2 stops changing once the
 * activity is destroyed.
 */
package com.eldera.android.dk.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Rect;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.adapter.NewProductDateAdapter;
import com.eldera.android.dk.fragment.NewProductFragment1;
import com.eldera.android.dk.fragment.NewProductFragment2;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.utils.QxqUtils;
import com.ixneren.views.WarpLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewProductActivityTest {
    /**
     * Application set in setUp; later used to grant calendar permissions, reach the shadow content
     * resolver and read Storage.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The activity requests its lists from this server while it is being set up, so the server
        // must be running before buildActivity.
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Casts the found view to TextView, so a missing id gives a NullPointerException and a view
     * that is not a TextView gives a ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowServerDaysAndSlotsAndReminderStoresFlag() throws Exception {
        // setup() drives create, start, resume and visible, so each pager fragment has a view
        // before getView() is called on it.
        final NewProductActivity a = Robolectric.buildActivity(NewProductActivity.class).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_content)).getAdapter();
        assertEquals(3, tabs.getCount());
        final NewProductFragment1 f1 = (NewProductFragment1) tabs.getItem(0);
        final NewProductFragment2 today = (NewProductFragment2) tabs.getItem(1);
        final RecyclerView recycler = f1.getView().findViewById(R.id.recycler_linear);
        // The list fills in once the server's reply arrives, so the test polls for up to 5000 ms
        // until it holds six rows.
        TestServer.waitFor(() -> recycler.getAdapter().getItemCount() == 6, 5000);

        // 最新上线: 前三天各两家,每天第一家上方是日期栏
        NewProductDateAdapter adapter = (NewProductDateAdapter) recycler.getAdapter();
        String[] titles = {"松果贷", "海豚借款", "麦穗金融", "小熊应急", "蓝鲸分期", "柚子借"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], adapter.getItem(i).getApp_title());
        // Idling the main looper lets the RecyclerView lay out its children before their
        // decoration offsets are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last decoration added is taken to be the one that draws the date bars.
        RecyclerView.ItemDecoration bars = recycler.getItemDecorationAt(recycler.getItemDecorationCount() - 1);
        assertTrue(recycler.getChildCount() >= 3);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            Rect out = new Rect();
            bars.getItemOffsets(out, child, recycler, new RecyclerView.State());
            // Even adapter positions must get a positive top offset and odd ones none; for
            // example, position 2 gives 2 % 2 == 0, so out.top must be above 0, while position 3
            // must give out.top == 0.
            assertEquals(recycler.getChildAdapterPosition(child) % 2 == 0, out.top > 0);
        }
        // 新口子数量10逐位显示
        View root = a.getWindow().getDecorView();
        // The five digit views, read in this order and joined, must spell the zero-padded count
        // 10.
        assertEquals("00010", text(root, R.id.wan) + text(root, R.id.qian) + text(root, R.id.bai) + text(root, R.id.shi) + text(root, R.id.ge));

        // 今日上新: 四场,已开场的显示服务器的产品,未开场的补两个占位并隐去名字
        final LinearLayout blocks = today.getView().findViewById(R.id.list_layout);
        TestServer.waitFor(() -> blocks.getChildCount() == 4, 5000);
        String[] slots = {"10:00", "14:00", "16:00", "20:00"};
        String[] names = {"星河速贷", "青木借", "云朵分期", "橙子钱包"};
        for (int i = 0; i < 4; i++) {
            View block = blocks.getChildAt(i);
            assertEquals(slots[i] + "场", text(block, R.id.time));
            WarpLinearLayout cards = block.findViewById(R.id.list);
            // A session counts as started unless compare_date returns -1 for the current time
            // against today's slot time, so which branch runs depends on when the test is run.
            boolean started = QxqUtils.compare_date(QxqUtils.getTime(), QxqUtils.getTime("yyyy-MM-dd") + " " + slots[i] + ":00", "yyyy-MM-dd HH:mm:ss") != -1;
            if (started) {
                assertEquals("已上线1家", text(block, R.id.product_num));
                assertEquals(1, cards.getChildCount());
                assertEquals(names[i], text(cards.getChildAt(0), R.id.name));
            } else {
                // A session that has not started must hold three cards, and the first of them
                // shows four asterisks instead of a name.
                assertEquals(3, cards.getChildCount());
                assertEquals("****", text(cards.getChildAt(0), R.id.name));
            }
        }

        // 提醒: 有日历权限时写入每天重复、带提醒的事件,记下今天的标记
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // 设备上已有一个日历账户(id 3)
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public long getLong(int column) { return 3L; }
            public void close() { }
        });
        a.findViewById(R.id.tx_btn).performClick();
        assertEquals("添加提醒成功!", ShadowToast.getTextOfLatestToast());
        // The flag key is "tx_" followed by today's date in yyyy-MM-dd form.
        assertTrue(Storage.getBoolean(app, "tx_" + QxqUtils.getTime("yyyy-MM-dd")));
        List<String> uris = new ArrayList<>();
        ContentValues event = null;
        // Collects the path of every insert and keeps the values of the last insert into Events;
        // if there is none, event stays null and the assertions below fail with a
        // NullPointerException.
        for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
            uris.add(s.getUri().getPath());
            if (s.getUri().getPath().equals(CalendarContract.Events.CONTENT_URI.getPath()))
                event = s.getContentValues();
        }
        assertTrue(uris.contains(CalendarContract.Reminders.CONTENT_URI.getPath()));
        assertEquals(3L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE));
        // 从今天10点起
        Calendar ten = Calendar.getInstance();
        // set() with seconds 0 leaves the current milliseconds in place, so the millis are cut
        // before comparing; for example, 10:00:00.437 becomes 10:00:00.000 through / 1000 * 1000.
        ten.set(ten.get(Calendar.YEAR), ten.get(Calendar.MONTH), ten.get(Calendar.DAY_OF_MONTH), 10, 0, 0);
        assertEquals(ten.getTimeInMillis() / 1000 * 1000, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("新口子提醒", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(1, (int) event.getAsInteger(CalendarContract.Events.HAS_ALARM));
    }

    @Test
    public void sessionCountdownsStopWithTheScreen() throws Exception {
        // The controller is kept so that the test can drive pause, stop and destroy later.
        ActivityController<NewProductActivity> screen = Robolectric.buildActivity(NewProductActivity.class).setup();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) screen.get().findViewById(R.id.vp_content)).getAdapter();
        // 明日预告: 每场都在倒计时
        TextView second = ((NewProductFragment2) tabs.getItem(2)).getView().findViewById(R.id.second);
        // One second of looper time lets the countdown run before its text is sampled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = second.getText().toString();
        // After destroy, two more simulated seconds must leave the text unchanged, which holds
        // only if the countdown callbacks are no longer running.
        screen.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, second.getText().toString());
    }
}

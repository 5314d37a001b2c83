/*
 * Robolectric tests of the four tabs hosted by MainActivity, run against TestServer after a login.
 * Expected values are not hard-coded: data and list fetch the same endpoints directly, so the
 * assertions follow whatever the server returns. Choreographer frames are paused, so the test
 * steps them itself: frame adds 16 ms of looper time, and waitFor alternates a 20 ms real sleep
 * with a frame until its condition holds or 5 s pass. Tab fragments are looked up by the tags tab0
 * to tab3. Clicks that start activities are checked through the next started intent.
 */
package com.eldera.android.dk.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.activity.InfoActivity;
import com.eldera.android.dk.activity.ListActivity;
import com.eldera.android.dk.activity.MainActivity;
import com.eldera.android.dk.adapter.GalleryAdapter;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.mvp.presenter.IndexFramgentPresenter;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four tabs as MainActivity hosts them, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private Application app;
    /**
     * Kept so tearDown can drive the activity through pause, stop and destroy before the server
     * stops.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
        TestServer.login(app);
        AppApplication.isClickItem = false;
        AppApplication.searchAppList.clear();
        // the home tab's arrows animate without end: frames run only when a test steps them
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        TestServer.stop();
    }

    /** data of a GET on the server, as the app asks for it */
    private JSONObject data(String path, String query) throws Exception {
        // Query strings passed here start with '&', so they are appended after what
        // Utils.getParams returns for the path.
        String url = TestServer.server().baseUrl() + Utils.getParams(app, path) + query;
        // The "\A" delimiter makes Scanner return the whole body as one token; an empty body would
        // throw NoSuchElementException.
        String body = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(body).getJSONObject("data");
    }

    private JSONArray list(String path, String query) throws Exception {
        return data(path, query).getJSONArray("list");
    }

    /** shows tab index (0..3) by its tab button and returns the tab's view */
    private View tab(int index) {
        // Buttons in tab order, so index 1 taps tab2_layout.
        int[] buttons = {R.id.tab1_layout, R.id.tab2_layout, R.id.tab3_layout, R.id.tab4_layout};
        // the home tab shows from the start; tapping it then would reload it
        if (index > 0)
            activity.findViewById(buttons[index]).performClick();
        // One frame lets the tab switch and its layout take effect before the view is read.
        frame();
        return view(index);
    }

    private View view(int index) {
        // Returns null if the fragment for that tag has not been added yet, which makes getView()
        // throw.
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    /** one frame: lays out what changed (and lets the replies queued behind it run) */
    private static void frame() {
        // 16 ms is about one frame at 60 Hz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** frames until the condition holds */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time; the real sleep gives background replies time to arrive,
        // and the frame then runs what they posted to the main thread.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met within 5 s");
            Thread.sleep(20);
            frame();
        }
    }

    private static List<?> items(RecyclerView rv) {
        // Works only for lists backed by QxqBaseRecyclerView2Adapter; any other adapter gives a
        // ClassCastException.
        return ((QxqBaseRecyclerView2Adapter<?>) rv.getAdapter()).list;
    }

    private Intent started() {
        // Consumes the next recorded intent and returns null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String id(Intent intent) {
        return intent.getStringExtra("app_id");
    }

    @Test
    public void homeShowsCategoriesAndProductsAndAProductOpens() throws Exception {
        View home = tab(0);
        LinearLayout types = home.findViewById(R.id.index_top2_types_layout);
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        JSONArray menu = list("/home/menu", "");
        JSONArray apps = list("/home/app_list", "");
        JSONArray all = list("/search/app_list", "");
        // Waits for all three loads together: the categories, the products and the full search
        // list.
        waitFor(() -> types.getChildCount() == menu.length() && items(rv).size() == apps.length()
                && AppApplication.searchAppList.size() == all.length());
        // In each category cell, child 1 is the TextView holding the name.
        TextView name = (TextView) ((ViewGroup) types.getChildAt(0)).getChildAt(1);
        assertEquals(menu.getJSONObject(0).getString("typename"), name.getText().toString());
        // 新口子旁的三个产品图标
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.more_product_layout)).getChildCount());

        // An extra frame lays out the RecyclerView so that child 0 exists.
        frame();
        rv.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent intent = started();
        JSONObject first = apps.getJSONObject(0);
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getString("app_id"), id(intent));
        assertEquals(first.getString("app_title"), intent.getStringExtra("name"));
        assertEquals(first.getString("app_url"), intent.getStringExtra("url"));
        assertEquals(first.getString("app_icon"), intent.getStringExtra("logo"));
    }

    @Test
    public void homeMoreOpensProductTabThatPagesSortsAndFilters() throws Exception {
        // The home screen's more button switches to the product tab (index 1) without the tab
        // helper being used.
        view(0).findViewById(R.id.more_btn).performClick();
        frame();
        assertTrue(activity.findViewById(R.id.tab2_text).isSelected());
        View grid = view(1);
        // PullToRefreshRecyclerView wraps the list, and getRefreshableView returns the inner
        // RecyclerView.
        RecyclerView rv = ((PullToRefreshRecyclerView) grid.findViewById(R.id.list)).getRefreshableView();
        JSONArray page1 = list("/loan_v2/product", "&type=&page=1");
        JSONArray page2 = list("/loan_v2/product", "&type=&page=2");
        waitFor(() -> items(rv).size() == page1.length());
        frame();
        // A large scroll reaches the end of page 1 and triggers loading of page 2, so the size
        // becomes page1 + page2.
        rv.scrollBy(0, 100000);
        waitFor(() -> items(rv).size() == page1.length() + page2.length());

        TextView sort2 = grid.findViewById(R.id.sort2_btn);
        JSONArray select = data("/loan_v2/select", "").getJSONArray("select");
        // The label of sort2 matching select[1].name shows that the filter config has loaded and
        // that the button is ready.
        waitFor(() -> sort2.getText().toString().equals(select.getJSONObject(1).getString("name")));
        sort2.performClick();
        // Tapping sort2 requests type=2, and the list must match that reply in size and first
        // app_id.
        JSONArray sorted = list("/loan_v2/product", "&type=2&page=1");
        waitFor(() -> items(rv).size() == sorted.length()
                && ((ProductModel) items(rv).get(0)).getApp_id() == sorted.getJSONObject(0).getInt("app_id"));

        grid.findViewById(R.id.sort4_btn).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup group1 = pop.findViewById(R.id.type_list1);
        ((ViewGroup) group1.getChildAt(1)).getChildAt(0).performClick();
        pop.findViewById(R.id.ok_btn).performClick();
        JSONObject filter = select.getJSONObject(3).getJSONArray("child").getJSONObject(0);
        String flag = filter.getString("flag");
        // The parameter value is the flag followed by the tag id; for example, flag "f" with tag
        // id "7" would add "&f=f7".
        JSONArray narrowed = list("/loan_v2/product", "&type=2&page=1&" + flag + "=" + flag
                + filter.getJSONArray("tag").getJSONObject(1).getString("id"));
        // Guards against the check passing trivially when the filter removes nothing.
        assertTrue(narrowed.length() < page1.length());
        waitFor(() -> items(rv).size() == narrowed.length());
        // The order must match the server's reply, not just the count.
        for (int i = 0; i < narrowed.length(); i++)
            assertEquals(narrowed.getJSONObject(i).getInt("app_id"), ((ProductModel) items(rv).get(i)).getApp_id());
    }

    @Test
    public void homeKeepsItsProductsWhenAReplyIsNotJson() throws Exception {
        RecyclerView rv = tab(0).findViewById(R.id.recyclerView);
        JSONArray apps = list("/home/app_list", "");
        waitFor(() -> items(rv).size() == apps.length());
        Index2Fragment home = (Index2Fragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        // an error page that a proxy serves with status 200
        new IndexFramgentPresenter(activity, home).onComplete(3, "<html><body>502 Bad Gateway</body></html>");
        assertEquals(apps.length(), items(rv).size());
    }

    @Test
    public void anotherOptionOfAFilterGroupReplacesTheFirstInTheRequest() throws Exception {
        view(0).findViewById(R.id.more_btn).performClick();
        frame();
        View grid = view(1);
        TextView sort2 = grid.findViewById(R.id.sort2_btn);
        JSONArray select = data("/loan_v2/select", "").getJSONArray("select");
        waitFor(() -> sort2.getText().toString().equals(select.getJSONObject(1).getString("name")));
        grid.findViewById(R.id.sort4_btn).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup group1 = pop.findViewById(R.id.type_list1);
        ((ViewGroup) group1.getChildAt(1)).getChildAt(0).performClick();
        ((ViewGroup) group1.getChildAt(2)).getChildAt(0).performClick();
        pop.findViewById(R.id.ok_btn).performClick();
        JSONObject filter = select.getJSONObject(3).getJSONArray("child").getJSONObject(0);
        String flag = filter.getString("flag");
        // the request the grid sent, as it logs it
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("SSSSSSSSSDD");
        String url = sent.get(sent.size() - 1).msg;
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences of "&flag="; it must be exactly 1.
        assertEquals(1, url.split("&" + flag + "=", -1).length - 1);
        // The URL ends with tag 2's value, so the second choice replaced the first instead of
        // being added beside it.
        assertTrue(url.endsWith("&" + flag + "=" + flag + filter.getJSONArray("tag").getJSONObject(2).getString("id")));
    }

    @Test
    public void meTabLeftBeforeItsMenuArrivesDropsTheMenu() throws Exception {
        // MeFragment is hosted alone in a plain FragmentActivity, with no MainActivity around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        LinearLayout types = me.getView().findViewById(R.id.me_types_layout);
        host.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        // the menu's reply comes after the fragment has gone
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            frame();
        }
        // The detached layout must still be empty after the reply.
        assertEquals(0, types.getChildCount());
    }

    /** home tab with its categories loaded */
    private View loadedHome() throws Exception {
        View home = tab(0);
        LinearLayout types = home.findViewById(R.id.index_top2_types_layout);
        JSONArray menu = list("/home/menu", "");
        waitFor(() -> types.getChildCount() == menu.length());
        return home;
    }

    @Test
    public void categoryCellOpensListActivityWhoseBackReturns() throws Exception {
        JSONObject type = list("/home/menu", "").getJSONObject(0);
        // The test relies on the server's first category having num above 1.
        assertTrue(type.getInt("num") > 1);
        ((ViewGroup) loadedHome().findViewById(R.id.index_top2_types_layout)).getChildAt(0).performClick();
        Intent intent = started();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type.getString("typename"), intent.getStringExtra("typeName"));
        assertEquals(type.getString("typeid"), intent.getStringExtra("typeId"));

        ActivityController<ListActivity> listController = Robolectric.buildActivity(ListActivity.class, intent).setup();
        ListActivity list = listController.get();
        frame();
        TextView title = list.findViewById(R.id.type_name);
        assertEquals(type.getString("typename"), title.getText().toString());
        // The sort bar is hidden when the list is opened from a category.
        assertEquals(View.GONE, list.findViewById(R.id.sort_layout).getVisibility());
        RecyclerView rv = ((PullToRefreshRecyclerView) list.findViewById(R.id.list)).getRefreshableView();
        // Expected products for this category's typeid, page 1.
        JSONArray products = list("/home/menu_app_list", "&type_id=" + type.getString("typeid") + "&page=1");
        waitFor(() -> items(rv).size() == products.length());
        list.findViewById(R.id.back_btn).performClick();
        // Back finishes only the list; MainActivity must not be finishing.
        assertTrue(list.isFinishing());
        assertTrue(!activity.isFinishing());
        listController.pause().stop().destroy();
    }

    @Test
    public void galleryShowsCardsAndTheFloatingButtonTurnsToTheNext() throws Exception {
        View right = activity.findViewById(R.id.right_layout);
        // The floating right button is hidden on the home tab and shown once tab index 2 is
        // selected.
        assertEquals(View.GONE, right.getVisibility());
        View gallery = tab(2);
        assertEquals(View.VISIBLE, right.getVisibility());
        ViewPager vp = gallery.findViewById(R.id.vp);
        JSONArray cards = list("/enjoy/loan", "");
        // The adapter is set only when the reply arrives, so it is checked for null before its
        // count.
        waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == cards.length());
        frame();
        assertEquals(View.VISIBLE, vp.getVisibility());
        assertEquals(cards.getJSONObject(0).getString("app_title"),
                ((TextView) vp.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(0, vp.getCurrentItem());
        // Tapping the button moves the pager from item 0 to item 1.
        right.performClick();
        frame();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(cards.getJSONObject(1).getInt("app_id"), ((GalleryAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getApp_id());
    }

    @Test
    public void retappingHomeReloadsItAndReplacesTheFlippers() throws Exception {
        View home = loadedHome();
        ViewFlipper messages = home.findViewById(R.id.view_flipper);
        ViewFlipper articles = home.findViewById(R.id.article_flipper);
        JSONArray scroll = list("/home/scroll", "");
        JSONArray titles = list("/home/article_list", "");
        waitFor(() -> messages.getChildCount() == scroll.length() && articles.getChildCount() == titles.length());
        // References to the current first children, used to detect that the flippers were emptied
        // and refilled.
        View oldMessage = messages.getChildAt(0);
        View oldTitle = articles.getChildAt(0);
        // Tapping the home button while home is shown reloads the tab.
        activity.findViewById(R.id.tab1_layout).performClick();
        // The old children must be detached and the counts must equal the server lengths, so the
        // reload replaced the flipper contents instead of adding to them.
        waitFor(() -> oldMessage.getParent() == null && oldTitle.getParent() == null);
        assertEquals(scroll.length(), messages.getChildCount());
        assertEquals(titles.length(), articles.getChildCount());
    }

    @Test
    public void idCardButtonRotatesThroughItsProductsWithoutRepeatingTheFirst() throws Exception {
        JSONArray sfz = list("/home/menu_app_list", "&type_id=9&page=1");
        // Storing the list length as the click index, one past the last item, makes the next click
        // wrap to item 0; for example, with length 4 the clicks open items 0 and then 1.
        Storage.saveInt(app, Index2Fragment.SFZ_CLICK_INDEX, sfz.length());
        View button = loadedHome().findViewById(R.id.sfz_btn);
        Intent[] opened = new Intent[1];
        // Keeps clicking until an intent is started, since the button has nothing to open until
        // its product list has loaded.
        waitFor(() -> {
            button.performClick();
            return (opened[0] = started()) != null;
        });
        assertEquals(sfz.getJSONObject(0).getString("app_id"), id(opened[0]));
        // Reset before the second click, just as setUp does before the first.
        AppApplication.isClickItem = false;
        button.performClick();
        assertEquals(sfz.getJSONObject(1).getString("app_id"), id(started()));
    }

    @Test
    public void meTabShowsTheUserAndTheMeMenu() throws Exception {
        View me = tab(3);
        LinearLayout types = me.findViewById(R.id.me_types_layout);
        JSONArray menu = list("/home/me_menu", "");
        waitFor(() -> types.getChildCount() == menu.length());
        for (int i = 0; i < menu.length(); i++)
            assertEquals(menu.getJSONObject(i).getString("typename"),
                    ((TextView) ((ViewGroup) types.getChildAt(i)).getChildAt(1)).getText().toString());
        // The nickname shown must equal the one the login left in Storage.
        assertEquals(Storage.getString(app, "nickname"), ((TextView) me.findViewById(R.id.nickname)).getText().toString());
        // With a user logged in, the logout button must be visible.
        assertEquals(View.VISIBLE, me.findViewById(R.id.loginout_btn).getVisibility());
        // The first me-menu cell opens ListActivity with that entry's typeid.
        types.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(menu.getJSONObject(0).getString("typeid"), intent.getStringExtra("typeId"));
    }
}

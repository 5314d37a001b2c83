/*
 * Robolectric test of SearchActivity. Before each test, a user is logged in and MainActivity is
 * run, which loads all 22 products into AppApplication.searchAppList; that list is what the search
 * screen filters. MainActivity is then paused and stopped but left alive, and choreographer frames
 * are paused, so frames advance only when waitFrames steps them. The test types a query, checks
 * the matching titles, opens a result, checks the history written to Storage, uses back to hide
 * the results, and clears the history.
 */
package com.eldera.android.dk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.adapter.SearchAdapter;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.views.WarpLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** 登录后打开主页,由它取全部产品(searchAppList);主页留在底下 */
    static void loginAndLoadProducts() throws Exception {
        // Each call starts the server and logs in; tearDown stops the server again.
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        TestServer.login(app);
        // The static list is cleared so that the wait below counts only the products from this
        // load.
        AppApplication.searchAppList.clear();
        AppApplication.isClickItem = false;
        // 首页的箭头动画不停: 帧只在等待时一帧帧走
        ShadowChoreographer.setPaused(true);
        // The main screen fetches the products during setup; pause and stop keep it from running
        // further while SearchActivity is tested on top of it.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        waitFrames(() -> AppApplication.searchAppList.size() == 22);
    }

    /** 一帧帧走(布局和动画)直到条件成立 */
    static void waitFrames(Callable<Boolean> condition) throws Exception {
        // Each poll adds 20 ms of main-looper time before checking the condition, and
        // TestServer.waitFor gives up after 5000 ms.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        }, 5000);
    }

    /** 下一个打开的页面是这个产品的详情 */
    static void assertOpensInfo(Activity from, String title) {
        // getNextStartedActivity consumes the recorded intent and returns null when nothing was
        // started, which makes the next line throw.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("name"));
    }

    @Before
    public void setUp() throws Exception {
        loginAndLoadProducts();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void searchNarrowsByTitleAndResultOpensProductAndEntersHistory() throws Exception {
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final WarpLinearLayout hot = a.findViewById(R.id.hot_search_list_layout);
        // Eight hot-search entries must appear; no history is stored yet, so the history block
        // stays hidden.
        waitFrames(() -> hot.getChildCount() == 8);
        assertEquals(View.GONE, a.findViewById(R.id.histroy_layout).getVisibility());

        ((EditText) a.findViewById(R.id.search_edit)).setText("分期");
        ListView list = a.findViewById(R.id.search_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        SearchAdapter adapter = (SearchAdapter) list.getAdapter();
        Set<String> found = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++)
            found.add(adapter.getItem(i).getApp_title());
        // Titles are compared as a set, so the order of the results does not matter.
        assertEquals(new HashSet<>(Arrays.asList("云朵分期", "蓝鲸分期", "白鹭分期", "雪松分期")), found);

        ProductModel picked = adapter.getItem(1);
        // Clicks row 1 with a null view and id 1.
        list.performItemClick(null, 1, 1);
        assertOpensInfo(a, picked.getApp_title());
        // 进入历史搜索
        WarpLinearLayout history = a.findViewById(R.id.histroy_search_list_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.histroy_layout).getVisibility());
        assertEquals(1, history.getChildCount());
        // A history entry is stored under search_histroy_str1 as icon, title and url joined with
        // '|'.
        assertEquals(picked.getApp_icon() + "|" + picked.getApp_title() + "|" + picked.getApp_url(),
                Storage.getString(a, "search_histroy_str1"));

        // 返回先收起结果
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(a.isFinishing());
        // 清空历史
        a.findViewById(R.id.delete_histroy_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.histroy_layout).getVisibility());
        // Clearing must leave an empty string under the key, not null, because isEmpty() is called
        // on it.
        assertTrue(Storage.getString(a, "search_histroy_str1").isEmpty());
    }
}

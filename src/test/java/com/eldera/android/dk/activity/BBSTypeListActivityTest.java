/*
 * Drives the forum board screen under Robolectric against the local TestServer, which setUp starts
 * and tearDown stops around every test. The first test opens board 1 and checks the pinned header,
 * the post order, the quality badges, the second tab, and the taps that open a post or the compose
 * screen. The second test checks a pull-down refresh once the server cannot be reached. Rows are
 * fetched through ForumTestUtil, and the two static helpers read a row's title text and its badge
 * visibility.
 */
package com.eldera.android.dk.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldera.android.dk.ForumTestUtil;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BBSTypeListActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Trimmed so the exact-match assertions below ignore any leading or trailing spaces in the row
     * text.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString().trim();
    }

    /**
     * Returns a visibility constant rather than a boolean, so tests compare it with View.VISIBLE
     * or View.GONE.
     */
    private static int badge(View row) {
        return row.findViewById(R.id.ic_jing).getVisibility();
    }

    @Test
    public void boardShowsPinnedHeaderPostsAndQualityBadgeAndOpensAPost() throws Exception {
        Intent intent = new Intent(app, BBSTypeListActivity.class).putExtra("type_id", "1").putExtra("type_name", "口子分享");
        BBSTypeListActivity a = Robolectric.buildActivity(BBSTypeListActivity.class, intent).setup().get();
        assertEquals("口子分享", ((TextView) a.findViewById(R.id.type_name)).getText().toString());

        // 全部: 置顶(全站两条,本板块一条)在头部,其后本板块的帖子,新的在前
        RecyclerView all = ForumTestUtil.list(a, "all", 7);
        // The header row fills in after the data arrives, so the test waits until it has six
        // children. The pinned titles sit in children 0, 2 and 4, each as the second child of its
        // LinearLayout, and the odd children are skipped.
        TestServer.waitFor(() -> ((LinearLayout) ForumTestUtil.row(all, 0)).getChildCount() == 6, 5000);
        LinearLayout top = (LinearLayout) ForumTestUtil.row(all, 0);
        assertEquals("【公告】论坛发帖规则", ((TextView) ((LinearLayout) top.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("【置顶】防骗指南,请务必阅读", ((TextView) ((LinearLayout) top.getChildAt(2)).getChildAt(1)).getText().toString());
        assertEquals("【版规】口子分享版规", ((TextView) ((LinearLayout) top.getChildAt(4)).getChildAt(1)).getText().toString());
        assertEquals("终于全部还清了", title(ForumTestUtil.row(all, 1)));
        assertEquals(View.GONE, badge(ForumTestUtil.row(all, 1)));
        View quality = ForumTestUtil.row(all, 5);
        assertEquals("秒批口子实测", title(quality));
        assertEquals(View.VISIBLE, badge(quality));

        // Row 5 is the quality post, and tapping it must hand BBSInfoActivity the id "8" under the
        // "id" extra.
        quality.performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(BBSInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("8", info.getStringExtra("id"));

        // 精华: 只有精华帖,都带标记
        RecyclerView best = ForumTestUtil.list(a, "quality", 2);
        assertEquals("秒批口子实测", title(ForumTestUtil.row(best, 0)));
        assertEquals(View.VISIBLE, badge(ForumTestUtil.row(best, 0)));

        // 发帖先登录,再带着本板块打开
        a.findViewById(R.id.edit_bbs_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Before this login the edit button led to LoginActivity. After it, the same button starts
        // BBSSendActivity carrying this board's type_id and type_name.
        TestServer.login(app);
        a.findViewById(R.id.edit_bbs_btn).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(BBSSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("1", send.getStringExtra("type_id"));
        assertEquals("口子分享", send.getStringExtra("type_name"));
    }

    @Test
    public void boardPullDownWithoutTheServerSaysSoAndEnds() throws Exception {
        Intent intent = new Intent(app, BBSTypeListActivity.class).putExtra("type_id", "1").putExtra("type_name", "口子分享");
        BBSTypeListActivity a = Robolectric.buildActivity(BBSTypeListActivity.class, intent).setup().get();
        // Both tabs are loaded through ForumTestUtil.list, as in the first test, before the
        // pull-down helper runs on the "all" list.
        RecyclerView all = ForumTestUtil.list(a, "all", 7);
        ForumTestUtil.list(a, "quality", 2);
        ForumTestUtil.assertPullDownWithoutTheServerFails(all);
    }
}

/*
 * Exercises the hot-post list, the signed-in user's message, post and reply lists, and the Me
 * tab's forum buttons, with a fresh in-process server per test. ForumTestUtil.list finds a list by
 * its fragment's "type" argument: "hot", "bbs", "comment", or none for messages. It waits for a
 * minimum item count, and rows are read after ForumTestUtil.row forces a layout. postWithAComment
 * seeds the data first with direct API calls, under the app's login and a second user's.
 */
package com.eldera.android.dk.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.eldera.android.dk.ForumTestUtil;
import com.eldera.android.dk.NotifiedCount;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.fragment.MeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot list (BBSAllListActivity), the signed-in user's posts (BBSMeListActivity) and the Me
 * tab's way to the forum.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSMeListActivityTest {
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
     * Reads the text of a TextView found under the given view, trimmed before it is compared.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void hotListShowsMostViewedFirst() throws Exception {
        // The header title is read from the decor view, since type_name belongs to the activity's
        // own layout.
        BBSAllListActivity a = Robolectric.buildActivity(BBSAllListActivity.class).setup().get();
        assertEquals("全部热帖", text(a.getWindow().getDecorView(), R.id.type_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.back_btn).getVisibility());
        // The wait is for 21 adapter items: 20 posts plus the footer, as the next test's count
        // confirms.
        RecyclerView hot = ForumTestUtil.list(a, "hot", 21);
        assertEquals("大家都用哪个口子", text(ForumTestUtil.row(hot, 0), R.id.title));
        // The hot list is ordered by views, so row 0 holds the most viewed post, with 823 views.
        assertEquals("823", text(ForumTestUtil.row(hot, 0), R.id.view_num));
        assertEquals("秒批口子实测", text(ForumTestUtil.row(hot, 1), R.id.title));
    }

    @Test
    public void hotListPageTwoRowsAreAnnouncedAsInserted() throws Exception {
        BBSAllListActivity a = Robolectric.buildActivity(BBSAllListActivity.class).setup().get();
        RecyclerView hot = ForumTestUtil.list(a, "hot", 21);
        // The observer starts at 21 items. Page two adds 4 posts, so 24 posts plus the footer make
        // 25, and check confirms the notifications added up to that.
        NotifiedCount rows = new NotifiedCount(hot.getAdapter());
        hot.scrollBy(0, 100000);
        // 20 posts and the loading footer, then the other 4 and the load-over footer
        TestServer.waitFor(() -> hot.getAdapter().getItemCount() == 25, 5000);
        rows.check();
    }

    /** The signed-in user's post, a reply of theirs to post 1 and another user's comment on the post; returns the post. */
    private JSONObject postWithAComment() throws Exception {
        // Logging in through the app stores the user's key. The returned sign is reused for the
        // direct API calls below.
        String sign = TestServer.login(app);
        // The post is sent as a URL-encoded form with type 2 and an empty image. Its content is a
        // JSON array of text pieces.
        JSONObject mine = ForumTestUtil.api("/bbs/post", "sign=" + sign + "&type=2&title=" + URLEncoder.encode("我的下款帖", "UTF-8")
                + "&image=&content=" + URLEncoder.encode("[\"今天下款了\"]", "UTF-8"));
        // A reply by the user on post 1 fills the replies tab.
        ForumTestUtil.api("/bbs/post/comment?sign=" + sign + "&bbs_id=1&content=" + URLEncoder.encode("我也下款了", "UTF-8"), null);
        // A second user logs in at the server only and comments on the new post, using the id from
        // the post reply's data. That comment is what the messages tab shows.
        String other = ForumTestUtil.login("13900005678");
        ForumTestUtil.api("/bbs/post/comment?sign=" + other + "&bbs_id=" + mine.getString("id") + "&content=" + URLEncoder.encode("恭喜\\ue001", "UTF-8"), null);
        return mine;
    }

    @Test
    public void myMessagesPostsAndRepliesShowTheirs() throws Exception {
        JSONObject mine = postWithAComment();

        BBSMeListActivity a = Robolectric.buildActivity(BBSMeListActivity.class).setup().get();
        // 我的消息: 别人在我帖子下的评论,表情显示为图片
        View message = ForumTestUtil.row(ForumTestUtil.list(a, null, 2), 0);
        assertEquals("我的下款帖", text(message, R.id.title));
        assertEquals("用户5678", text(message, R.id.author));
        Spanned comment = (Spanned) ((TextView) message.findViewById(R.id.comment)).getText();
        assertEquals("恭喜\\ue001", comment.toString());
        // The emoji code stays as text in the string, while a single ImageSpan draws it as a
        // picture.
        assertEquals(1, comment.getSpans(0, comment.length(), ImageSpan.class).length);
        message.performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(BBSInfoActivity.class.getName(), info.getComponent().getClassName());
        // Clicking a message opens the commented post, with its id passed as a String extra.
        assertEquals(mine.getString("id"), info.getStringExtra("id"));

        // 主贴和回帖
        assertEquals("我的下款帖", text(ForumTestUtil.row(ForumTestUtil.list(a, "bbs", 2), 0), R.id.title));
        ((ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(2);
        // list() only sees fragments that have a view, so the pager is moved to page 2 to create
        // the replies fragment first.
        assertEquals("今天又下款了,分享几个好用的口子", text(ForumTestUtil.row(ForumTestUtil.list(a, "comment", 2), 0), R.id.title));
    }

    @Test
    public void myMessagesRefreshWhoseReplyHasNoListKeepsTheRowsAndEnds() throws Exception {
        JSONObject mine = postWithAComment();
        BBSMeListActivity a = Robolectric.buildActivity(BBSMeListActivity.class).setup().get();
        RecyclerView messages = ForumTestUtil.list(a, null, 2);
        // the server restarts and no longer knows the session, so its reply carries no list
        TestServer.stop();
        TestServer.start();
        ((PullToRefreshBase<?>) messages.getParent()).setRefreshing(true);
        // The refresh must still end, and the old rows must stay: row 0 keeps opening the user's
        // post.
        TestServer.waitFor(() -> !ForumTestUtil.refreshing(messages), 5000);
        ForumTestUtil.row(messages, 0).performClick();
        assertEquals(mine.getString("id"), shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void myMessagesPullDownWithoutTheServerSaysSoAndEnds() throws Exception {
        postWithAComment();
        BBSMeListActivity a = Robolectric.buildActivity(BBSMeListActivity.class).setup().get();
        RecyclerView messages = ForumTestUtil.list(a, null, 2);
        // The posts tab must also show its rows before the helper runs. The helper stops the
        // server, pulls the list down and idles 9 s, past the 8 s timeout, then expects the
        // failure toast and no refresh indicator.
        ForumTestUtil.list(a, "bbs", 2);
        ForumTestUtil.assertPullDownWithoutTheServerFails(messages);
    }

    @Test
    public void meTabOpensTheForumAndMyPostsAfterLogin() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // MeFragment is hosted in a plain FragmentActivity. commitNow creates its views at once,
        // so the buttons can be clicked right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        host.findViewById(R.id.bbs_btn).performClick();
        Intent forum = shadowOf(host).getNextStartedActivity();
        assertEquals(BBSTypeListActivity.class.getName(), forum.getComponent().getClassName());
        // The forum opens with an empty type_id and the title 论坛.
        assertEquals("", forum.getStringExtra("type_id"));
        assertEquals("论坛", forum.getStringExtra("type_name"));

        host.findViewById(R.id.my_bbs_btn).performClick();
        // Before login, the my-posts button leads to LoginActivity. Once TestServer.login has
        // stored the key, the same button opens BBSMeListActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        TestServer.login(app);
        host.findViewById(R.id.my_bbs_btn).performClick();
        assertEquals(BBSMeListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

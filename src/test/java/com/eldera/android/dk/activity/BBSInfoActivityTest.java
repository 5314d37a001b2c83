/*
 * Checks the post page BBSInfoActivity for post id 1 against the in-process server after a real
 * login. The tests cover link routing inside the WebView, sending a comment, and liking and
 * reporting through the page's JavaScript bridge. Each test gets a fresh server, a signed-in user
 * and an activity whose first load has already run. The activity's replies reach it through the
 * main looper, so outcomes are awaited with TestServer.waitFor.
 */
package com.eldera.android.dk.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldera.android.dk.AppApplication;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BBSInfoActivityTest {
    private Application app;
    private String sign;
    private BBSInfoActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
        // The sign returned by login must appear in the page URL, as the first test asserts.
        sign = TestServer.login(app);
        activity = Robolectric.buildActivity(BBSInfoActivity.class, new Intent(app, BBSInfoActivity.class).putExtra("id", "1")).setup().get();
        // The 50 ms idle lets the activity post its first URL load before the WebView is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // X5WebView的替身里是系统WebView
        webView = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.webView1)).getChildAt(0)).getChildAt(0);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private BBSInfoActivity.JsToJava page() {
        // The object registered as "jsListener" is what page script calls. The tests invoke its
        // methods directly.
        return (BBSInfoActivity.JsToJava) shadowOf(webView).getJavascriptInterface("jsListener");
    }

    @Test
    public void showsThePostAndSendsAComment() throws Exception {
        // startsWith is used because the load adds a _t parameter after the sign, and its value is
        // not checked.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(AppApplication.web_domain + "/bbs/home/info?id=1&sign=" + sign + "&_t="));
        // 帖子里的站内链接在本页打开, 站外链接交给浏览器
        String own = AppApplication.web_domain + "/bbs/home/info?id=2";
        // An in-site link is loaded in the same WebView, so the last loaded URL becomes it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, own);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/");
        // An outside link leaves the last loaded URL at the in-site one and starts an ACTION_VIEW
        // intent instead.
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/", browser.getDataString());

        activity.findViewById(R.id.send_btn).performClick();
        // An empty comment is refused with a toast.
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());

        EditText edit = activity.findViewById(R.id.comment_edit);
        // Because of the doubled backslash, the string holds a backslash followed by "ue001" as
        // plain characters. That text code is how emoji are carried in comments here.
        edit.setText("好帖\\ue001");
        activity.findViewById(R.id.send_btn).performClick();
        // The box is cleared at once on send. The moderation toast comes only when the server's
        // reply is handled.
        assertEquals("", edit.getText().toString());
        TestServer.waitFor(() -> "小编正在加紧审核!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Reading the page straight from the server proves the comment was stored. The author
        // shows as 用户 plus the last four digits of PHONE (…1234).
        String page = ForumTestUtil.page("/bbs/home/info?id=1");
        assertTrue(page, page.contains("用户1234: 好帖\\ue001"));
    }

    @Test
    public void likeReturnsTheCountToThePage() throws Exception {
        // The result goes back to the page as a javascript: URL loaded into the WebView, which is
        // what the wait looks for.
        page().zan("1");
        TestServer.waitFor(() -> "javascript:zanComplete(1,2);".equals(shadowOf(webView).getLastLoadedUrl()), 5000);
        // 再赞一次: 服务器的提示
        page().zan("1");
        TestServer.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void reportWithAReasonSucceeds() throws Exception {
        // 页面经桥接线程调用
        BBSInfoActivity.JsToJava page = page();
        // jubao is called from a separate thread, as calls from page script arrive off the main
        // thread. After join, idling the main looper runs what it posted, including the reason
        // dialog.
        Thread bridge = new Thread(() -> page.jubao(2, "1"));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The dialog offers five reasons. Clicking position 0 sends the report.
        assertEquals(5, reasons.getAdapter().getCount());
        reasons.performItemClick(null, 0, 0);
        TestServer.waitFor(() -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}

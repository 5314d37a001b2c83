/*
 * Covers the product detail page for product 2. setUp opens it with a logged-in user and an intent
 * whose logo and page URLs are built from the running server's base URL. The tests check the
 * WebView load and phone autofill, an APK download handed to the installer through a FileProvider
 * URI, sharing to WeChat, and the back-key confirm dialog.
 */
package com.eldera.android.dk.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.utils.AppManager;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private String base;
    private InfoActivity activity;

    @Before
    public void setUp() throws Exception {
        // base keeps the server's base URL, so the expected URLs below are built the same way as
        // the intent extras.
        base = TestServer.start().baseUrl();
        TestServer.login(RuntimeEnvironment.getApplication());
        // 列表上打开本页的那次点击留下的防重复标记
        AppApplication.isClickItem = true;
        // 产品2: 手机号填在第2个输入框
        Intent in = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("app_id", "2").putExtra("logo", base + "/img/app2.png").putExtra("name", "青木借")
                .putExtra("url", base + "/h5/app?id=2").putExtra("intro", "秒审秒批");
        activity = Robolectric.buildActivity(InfoActivity.class, in).setup().get();
        // Idling the main looper for 20 ms lets work posted during start-up run before a test
        // touches the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * The WebView sits two levels inside the webView1 container, as the first child of its first
     * child. The helper is package-visible so other tests can reuse it.
     */
    static WebView webView(android.app.Activity activity) {
        ViewGroup x5 = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.webView1)).getChildAt(0);
        return (WebView) x5.getChildAt(0);
    }

    @Test
    public void loadsProductPageAndFillsPhone() throws Exception {
        WebView view = webView(activity);
        ShadowWebView web = shadowOf(view);
        assertEquals(base + "/h5/app?id=2", web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // 页面加载完成
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        TestServer.waitFor(() -> web.getLastEvaluatedJavascript() != null, 5000);
        // Index 1 selects the second input on the page, which is where product 2 takes the phone
        // number.
        assertEquals("javascript:document.getElementsByTagName('input')[1].value=\"" + TestServer.PHONE + "\";",
                web.getLastEvaluatedJavascript());
    }

    @Test
    public void downloadIsSavedAndInstalledThroughFileProvider() throws Exception {
        // An empty user agent and content disposition and a length of 0 are enough for the
        // listener. The saved file is still named after the product, 青木借.apk.
        shadowOf(webView(activity)).getDownloadListener()
                .onDownloadStart(base + "/download/app2.apk", "", "", "application/vnd.android.package-archive", 0);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        // Started activities are drained in a loop because other intents may be queued ahead of
        // the installer's ACTION_VIEW. The loop runs for up to 10 s until one is seen.
        TestServer.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null)
                if (Intent.ACTION_VIEW.equals(next.getAction()))
                    install[0] = next;
            return install[0] != null;
        }, 10000);
        File apk = new File(Environment.getExternalStorageDirectory(), "Android/data/com.eldera.android.dk/files/download/青木借.apk");
        assertTrue(apk.length() > 0);
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.eldera.android.dk.fileprovider", uri.getAuthority());
        assertEquals("青木借.apk", uri.getLastPathSegment());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The read-grant flag is what lets the receiving installer open the content URI.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // 下载框里的"猜你喜欢"(下载完框已关,再打开它): 第一次点就打开产品
        Dialog download = ShadowDialog.getLatestDialog();
        RecyclerView likes = download.findViewById(R.id.list);
        TestServer.waitFor(() -> ((QxqBaseRecyclerView2Adapter<?>) likes.getAdapter()).list.size() > 0, 5000);
        download.show();
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return likes.getChildCount() > 0;
        }, 5000);
        likes.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
    }

    @Test
    public void shareToWeChatHandsOverProductLink() throws Exception {
        // The log is cleared so that entry 0 for the ShareAction tag belongs to this share.
        ShadowLog.clear();
        activity.findViewById(R.id.share_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_btn).performClick();
        String log = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(log, log.startsWith("WEIXIN "));
        // The shared URL is the server's /share path with app_id=2, and the title and description
        // are the name and intro extras.
        assertTrue(log, log.contains("url=" + base + "/share?app_id=2 title=青木借 description=秒审秒批"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backAsksFirstThenReturnsToLoading() throws Exception {
        // Set true before pressing back, after which the test expects the confirm dialog.
        AppApplication.back_dialog_state = true;
        // 首页不在(别的测试留下的也关掉)
        android.app.Activity main;
        while ((main = AppManager.getAppManager().findActivity(MainActivity.class)) != null)
            AppManager.getAppManager().finishActivity(main);
        // onKeyDown is called directly with a BACK key-down event instead of going through the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您真的不再考虑一下了?", shadowOf(dialog).getMessage().toString());
        // 不考虑: 首页不在时回到启动页
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.eldera.android.dk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebSettings;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.utils.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Base URL returned by start(), used to build the product page URLs.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestServer.start().baseUrl();
        TestServer.login(RuntimeEnvironment.getApplication());
        AppApplication.isClickItem = false;
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void dataUriPageAndBridgeOpenProduct() throws Exception {
        // Page of product 3 on the test server, sent as the app_url query parameter of the deep
        // link.
        String page = base + "/h5/app?id=3";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .setData(Uri.parse("dk://web?app_name=" + Uri.encode("云朵分期") + "&app_id=3&app_url=" + Uri.encode(page)));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
        // 20 ms of looper time lets the posted page load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ShadowWebView web = shadowOf(InfoActivityTest.webView(activity));
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, InfoActivityTest.webView(activity).getSettings().getMixedContentMode());
        // 手机号只填进产品自己的页面, 作为字符串
        web.getWebViewClient().onPageFinished(null, "http://other.example/form");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getLastEvaluatedJavascript());
        web.getWebViewClient().onPageFinished(null, page);
        TestServer.waitFor(() -> web.getLastEvaluatedJavascript() != null, 5000);
        // The phone is inserted as a quoted JavaScript string into the first input on the page.
        assertEquals("javascript:document.getElementsByTagName('input')[0].value=\"" + TestServer.PHONE + "\";",
                web.getLastEvaluatedJavascript());

        WebViewActivity.JsToJava bridge = (WebViewActivity.JsToJava) web.getJavascriptInterface("jsListener");
        // 分享成功后执行页面的回调
        bridge.share("wx", "云朵分期", "秒审秒批", "", "share?app_id=3", "javascript:shared()");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:shared()", web.getLastLoadedUrl());

        // Opening product 5 through the bridge must start InfoActivity with app_id passed as the
        // string "5" and record "5" under look_app_ids.
        bridge.skipAppInfo(5, "松果贷", base + "/img/app5.png", base + "/h5/app?id=5", "身份证即可");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("app_id"));
        assertEquals(base + "/h5/app?id=5", next.getStringExtra("url"));
        assertEquals("5", Storage.getString(activity, "look_app_ids"));
    }

    @Test
    public void splashAdOpensItsPageFromMain() throws Exception {
        // Same extras a splash ad passes: app_name, app_url and app_id.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("app_name", "活动").putExtra("app_url", base + "/h5/app?id=1").putExtra("app_id", "1");
        // the home tab's arrows animate without end: no frames unless stepped
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, in).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base + "/h5/app?id=1", next.getStringExtra("app_url"));
        assertEquals("1", next.getStringExtra("app_id"));
        // Only destroy is called; the activity goes straight from setup to teardown.
        controller.destroy();
    }
}

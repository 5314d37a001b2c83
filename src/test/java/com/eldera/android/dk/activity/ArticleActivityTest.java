/*
 * Drives the loan-guide screen (ArticleActivity) and the article page (ArticleInfoActivity) under
 * Robolectric, against the in-process server that setUp starts and tearDown stops for each test.
 * openIndex builds the activity, finds the first tab's list inside the ViewPager's child fragment,
 * and waits until ten articles have arrived; most tests start from it. Replies and page loads
 * reach the app through the main looper. For that reason, waits go through TestServer.waitFor,
 * which idles that looper between checks, or through short explicit idles.
 */
package com.eldera.android.dk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eldera.android.dk.NotifiedCount;
import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.adapter.ArticleAdapter;
import com.eldera.android.dk.bean.ArticleModel;
import com.eldera.android.dk.login_share.QxqLoginShareUtil;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    /**
     * These three are set only by openIndex, so tests that skip it leave them null.
     */
    private ArticleActivity activity;
    private RecyclerView list;
    private ArticleAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // start() points AppApplication's domain fields at a fresh free port, so it has to run
        // before any activity here is built.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // stop() first waits until no HTTP reply, Glide load or main-looper work is pending, so
        // nothing from this test spills into the next setUp.
        TestServer.stop();
    }

    /** 打开贷款攻略,等第一个分类的第一页 */
    private void openIndex() throws Exception {
        activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        Fragment index = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>", so position 0 here is the first category's page.
        Fragment first = index.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":0");
        list = ((PullToRefreshRecyclerView) first.getView().findViewById(R.id.list)).getRefreshableView();
        adapter = (ArticleAdapter) list.getAdapter();
        // adapter.list holds articles only, while getItemCount also counts a footer row. Ten is
        // the size of the first page, as the page-two test shows with 12 articles and 13 items.
        TestServer.waitFor(() -> adapter.list.size() == 10, 5000);
    }

    @Test
    public void indexShowsATabPerCategoryAndTheFirstList() throws Exception {
        openIndex();
        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        // The index has one tab per category returned by the server, in the server's order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("贷款攻略", tabs.getTabAt(0).getText());
        assertEquals("行业资讯", tabs.getTabAt(1).getText());
        assertEquals("提前还款要注意什么", adapter.getItem(0).getCnt_title());
    }

    @Test
    public void rowOpensArticlePageWithItsUrl() throws Exception {
        openIndex();
        ArticleModel model = adapter.getItem(0);
        // The holder at position 0 exists because setup() has already laid out the list. Clicking
        // it should start the article page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleInfoActivity.class.getName(), next.getComponent().getClassName());
        // The row's model carries the server's URL for article id 12. The started intent must pass
        // exactly that string as its "url" extra.
        assertEquals(TestServer.server().baseUrl() + "/article/info?id=12", model.getCnt_url());
        assertEquals(model.getCnt_url(), next.getStringExtra("url"));

        // 文章页加载该链接,加载框等页面完成
        ArticleInfoActivity info = Robolectric.buildActivity(ArticleInfoActivity.class, next).setup().get();
        // This short idle lets the activity's posted load run before the WebView is read.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The WebView sits at child 0 of child 0 inside the webView1 container.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((ViewGroup) ((ViewGroup) info.findViewById(R.id.webView1)).getChildAt(0)).getChildAt(0));
        assertEquals(model.getCnt_url(), web.getLastLoadedUrl());
        // dlg is the loading dialog. The shadow WebView fires no page callbacks of its own, so the
        // test delivers onPageFinished by hand and then expects the dialog gone.
        assertTrue(info.dlg.isShowing());
        web.getWebViewClient().onPageFinished(null, model.getCnt_url());
        assertFalse(info.dlg.isShowing());
        // 站外链接交给浏览器
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "http://other.example/"));
        assertEquals("http://other.example/", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadMoreFetchesPageTwo() throws Exception {
        openIndex();
        // Scrolling far past the end reaches the last row, which loads page two. Its two extra
        // articles bring the list from 10 to 12.
        list.scrollBy(0, 100000);
        TestServer.waitFor(() -> adapter.list.size() == 12, 5000);
        assertEquals("新手借款必看:如何挑选正规口子", adapter.getItem(11).getCnt_title());
    }

    @Test
    public void pageTwoRowsAreAnnouncedAsInserted() throws Exception {
        openIndex();
        // The observer is registered after page one, so it starts at 11 (10 rows plus footer). It
        // must follow the insert notifications to reach the adapter's 13.
        NotifiedCount rows = new NotifiedCount(adapter);
        list.scrollBy(0, 100000);
        TestServer.waitFor(() -> adapter.list.size() == 12, 5000);
        // 10 rows and the loading footer, then 12 rows and the load-over footer
        assertEquals(13, adapter.getItemCount());
        // check fails if a notified changed range fell outside the tracked count, or if inserts
        // and removes do not add up to getItemCount.
        rows.check();
    }

    @Test
    public void shareHandsThePageLinkToTheSharePlatform() throws Exception {
        // The activity is opened without the list. The article URL is passed URL-encoded as the
        // url query parameter of the intent's data URI.
        String url = TestServer.server().baseUrl() + "/article/info?id=3";
        // 以带url参数的data URI打开
        Intent intent = new Intent().setData(Uri.parse("dk://article?url=" + Uri.encode(url)));
        ArticleInfoActivity info = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) ((ViewGroup) info.findViewById(R.id.webView1)).getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The bridge comes back as a plain Object, so getShareInfo is called by reflection. It
        // gets the URL, the title twice and an empty fourth string, just as page script would call
        // it.
        Object bridge = shadowOf(web).getJavascriptInterface("jsListener");
        bridge.getClass().getMethod("getShareInfo", String.class, String.class, String.class, String.class)
                .invoke(bridge, url, "一文读懂日利率与年化利率", "一文读懂日利率与年化利率", "");
        info.findViewById(R.id.share_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_btn).performClick();
        // The share action logs under the tag "ShareAction". Its first entry must name WEIXIN and
        // carry the URL and title the page handed over.
        String logged = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(logged, logged.startsWith("WEIXIN ") && logged.contains("url=" + url + " title=一文读懂日利率与年化利率"));
    }

    @Test
    @Config(qualifiers = "500dpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wechatShareTakesAThumbnailThatIsAlready150Pixels() throws Exception {
        // At 500dpi, with native graphics, the bundled share image really decodes to 150 pixels
        // wide. Nothing is asserted after share(1, …), so the test passes as long as that call
        // returns without throwing for such an image.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the bundled share image decodes to 150x150 on this screen
        assertEquals(150, BitmapFactory.decodeResource(host.getResources(), R.mipmap.share_image).getWidth());
        QxqLoginShareUtil.onBind(host).share(1, "一文读懂日利率与年化利率", "一文读懂日利率与年化利率",
                R.mipmap.share_image, TestServer.server().baseUrl() + "/article/info?id=3");
    }

    @Test
    public void backOnIndexClosesArticleActivity() throws Exception {
        // The back button is tested without openIndex, because it needs no list data.
        activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}

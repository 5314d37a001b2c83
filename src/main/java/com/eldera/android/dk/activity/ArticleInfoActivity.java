/*
 * Shows a web page in an X5WebView and lets the user share it. The URL comes from the launching
 * intent: either the url query parameter of its data URI, or a url extra. initLayout posts a
 * message that builds the web view 10 ms later on the handler. The page's JavaScript calls the
 * jsListener bridge to fill the share fields that showShareDialog later hands to
 * QxqLoginShareUtil, or to open a product's details. Leaving by back key or back button goes
 * through finshPage.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.login_share.QxqLoginShareCallBack;
import com.eldera.android.dk.login_share.QxqLoginShareUtil;
import com.eldera.android.dk.login_share.SHARE_TYPE;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.view.MyDialogBottom;
import com.eldera.android.dk.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ArticleInfoActivity extends BaseActivity {
    @BindView(R.id.webView1)
    ViewGroup mViewParent;

    private Context mContext;
    private X5WebView mWebView;
    private String url;

    private String share_url;
    private String share_title;
    private String share_message;
    private String share_image;

    private MyDialogBottom shareDialog;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_article_info;
    }

    @Override
    protected void initData() {
        mContext = getApplicationContext();
        Uri uri = getIntent().getData();
        // A data URI takes precedence: when one is present, the page comes from its url query
        // parameter and any url extra is ignored.
        if (uri != null) {
            url = uri.getQueryParameter("url");
        } else {
            url = getIntent().getStringExtra("url");
        }
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        setTcView(findViewById(R.id.tc_view));
        // Web view creation is deferred by 10 ms through mTestHandler rather than done inline;
        // onDestroy removes this message so it cannot fire later.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finshPage();
                break;
            case R.id.share_btn:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Handler bound to the creating thread's looper; it turns MSG_INIT_UI into initWebView, and
     * other message codes only get the default handling.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_UI:
                    initWebView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message code that requests web view setup; only handleMessage interprets it.
     */
    public static final int MSG_INIT_UI = 0;

    private void initWebView() {
        // The web view is created in code and added to fill the bound container, so mWebView stays
        // null until MSG_INIT_UI is handled.
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links for which openOutsideLink returns true are left to it. Every other link is
                // loaded in this same web view, and returning true keeps the default navigation
                // from loading it again.
                if (openOutsideLink(url))
                    return true;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes dlg, if set, each time a page finishes loading; showLoadingDialog is
                // called right after the first loadUrl.
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, final String s1, String s2, String s3, long l) {
            }
        });

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // The default user agent gets dk appended with no separator, so the resulting string ends
        // directly in dk.
        String ua = webSetting.getUserAgentString();
        ua += "dk";
        webSetting.setUserAgentString(ua);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Mixed content mode exists only from API 21; on those devices, HTTP resources inside an
        // HTTPS page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Images load automatically on API 19 and above; below that, automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        // Exposes a JsToJava instance to page scripts under the name jsListener.
        mWebView.addJavascriptInterface(new JsToJava(), "jsListener");
        mWebView.loadUrl(url);
        // The loading dialog opens after loadUrl has started, and onPageFinished closes it.
        showLoadingDialog(this, "加载中...");
    }

    /**
     * Bridge called from page JavaScript: getShareInfo stores share details for later use by
     * share, and skipAppInfo builds a ProductModel and opens its details through skipInfo.
     */
    class JsToJava {
        // HTML调用的方法必须加注解@JavascriptInterface,参数不能修改成String[]等高级类型
        @JavascriptInterface
        public void getShareInfo(String url, String title, String message, String image) {
            // These fields stay null until the page calls getShareInfo; share passes them on as
            // they are.
            share_url = url;
            share_title = title;
            share_message = message;
            share_image = image;
        }

        @JavascriptInterface
        public void skipAppInfo(int id, String title, String icon, String url, String intro) {
            // Copies the five arguments into a new ProductModel; the id arrives from JavaScript as
            // an int.
            ProductModel productModel = new ProductModel();
            productModel.setApp_id(id);
            productModel.setApp_title(title);
            productModel.setApp_icon(icon);
            productModel.setApp_url(url);
            productModel.setIntro(intro);
            skipInfo(productModel);
        }
    }

    private void showShareDialog() {
        // The dialog and its button listeners are built only on the first call and then reused;
        // later calls just show it again if it is not already showing.
        if (shareDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
            shareDialog = new MyDialogBottom(this, view,
                    R.style.MyDialog);
            // Touches outside the dialog do not close it, but the back key does.
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.setCancelable(true);

            view.findViewById(R.id.share_wx_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each share button starts the share first and then dismisses the dialog.
                    share(SHARE_TYPE.WEIXIN);
                    shareDialog.dismiss();
                }
            });
            view.findViewById(R.id.share_pyq_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_TYPE.WEIXIN_CIRCLE);
                    shareDialog.dismiss();
                }
            });
            view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
        }
        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void share(SHARE_TYPE type) {
        // Shares share_url with its title, message and image to the chosen target. The callback
        // leaves every outcome empty, so start, success, error and cancel all leave the screen
        // unchanged.
        QxqLoginShareUtil.onBind(this).shareToUrl(type, share_url, share_title, share_message, share_image, new QxqLoginShareCallBack() {
            @Override
            public void onStart(String type) {
            }

            @Override
            public void onComplete(String object) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancel(String type) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending MSG_INIT_UI messages are dropped first so initWebView cannot run after
        // destruction; mWebView is still null if that message never ran.
        if (mTestHandler != null) {
            mTestHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Only the back key is handled, through finshPage; other keys return false without calling
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finshPage();
            result = true;
        }

        return result;
    }

    private void finshPage() {
        // When AppManager finds no open MainActivity, LoadingActivity is started and this activity
        // is finished 200 ms later; otherwise it closes with the back animation.
        if (AppManager.getAppManager().findActivity(MainActivity.class) == null) {
            startAnimActivity(LoadingActivity.class, null, null);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppManager.getAppManager().finishActivity(ArticleInfoActivity.this);
                }
            }, 200);
        } else {
            backAnimActivity();
        }
    }

}

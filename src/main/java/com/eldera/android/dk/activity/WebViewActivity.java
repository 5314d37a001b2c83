/*
 * Hosts a single product page in an X5 web view, taking the product's name, URL and id from either
 * a launch URI's query parameters or intent extras. Setup runs in stages: initData reads those
 * values, and initLayout binds views and posts a message whose handler builds the web view and
 * loads the URL. While the page runs, the web view clients show load progress and fill a stored
 * phone number into the product's own pages. They also pass APK downloads to an HTTP downloader,
 * which shows a recommendation dialog and then launches the installer, and they expose sharing and
 * navigation to page scripts. Statistics calls tagged with the product id record opening, each
 * navigation and each download, and leaving optionally asks for confirmation before returning to
 * the main screen or a loading screen.
 */
package com.eldera.android.dk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.ProductAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.login_share.QxqLoginShareCallBack;
import com.eldera.android.dk.login_share.QxqLoginShareUtil;
import com.eldera.android.dk.login_share.SHARE_TYPE;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.MyDialog2;
import com.eldera.android.dk.view.X5WebView;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.download.OnDownLoadListener;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.DividerItemDecoration;
import com.ixneren.utils.QxqDialogUtil;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqToastUtil;
import com.ixneren.utils.QxqUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on BaseActivity calling setContentViewId, initData, initLayout and initListener; the
 * fields read later (app_name, app_url, app_id) must be filled by initData before initLayout posts
 * the web view setup.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Created in initWebView rather than inflated, so it stays null until the posted MSG_INIT_UI
     * message runs; onDestroy checks for null for that reason.
     */
    private X5WebView mWebView;
    private Context mContext;
    /**
     * Null when neither the URI nor the extras supply a value; statistics and getInputPosition
     * skip their requests whenever app_id is empty.
     */
    private String app_id, app_name, app_url;

    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;

    @BindView(R.id.webView1)
    ViewGroup mViewParent;

    @BindView(R.id.name)
    TextView tv_name;

    /**
     * Built lazily on the first download and reused afterwards, together with downloadPro and
     * adapter, which point into its view.
     */
    private MyDialog2 downloadDialog;
    private ProgressBar downloadPro;
    private ProductAdapter adapter;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        // The application context outlives this activity and is used for HTTP parameters, toasts,
        // storage, inflation and starting the installer.
        mContext = this.getApplicationContext();
        // A launch URI takes precedence: when one is present, its query parameters are the only
        // source, and the extras are ignored even if the parameters are missing.
        Uri uri = getIntent().getData();
        if (uri != null) {
            app_name = uri.getQueryParameter("app_name");
            app_url = uri.getQueryParameter("app_url");
            app_id = uri.getQueryParameter("app_id");
        } else {
            app_name = getIntent().getStringExtra("app_name");
            app_url = getIntent().getStringExtra("app_url");
            app_id = getIntent().getStringExtra("app_id");
        }
    }

    @Override
    protected void initLayout() {
        // Binding must come before tv_name is used on the next lines, and AppManager registration
        // lets finshPage and other screens find or finish this activity later.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        tv_name.setText(app_name);
        // Defers initWebView by 10 ms through mTestHandler, so the web view is built after
        // initLayout returns; onDestroy removes this message if the activity goes away first.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);

        // Records that the product was opened, using the app_id already read in initData.
        statistics("click_app");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired in initListener, and it takes the same exit path as the
        // hardware back key.
        switch (v.getId()) {
            case R.id.back_btn:
                finshPage();
                break;
        }
    }

    /**
     * The only message code mTestHandler handles; any other what value falls through to the
     * superclass with no effect.
     */
    public static final int MSG_INIT_UI = 0;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Added to the bound container with MATCH_PARENT in both directions so that the page fills
        // the webView1 area.
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view, and returning true stops the navigation
                // being handled elsewhere; each such link also sends a submit statistic.
                view.loadUrl(url);
                statistics("submit");

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The phone number is filled only when the finished page's host equals the host of
                // app_url, so pages reached on other hosts are left alone; TextUtils.equals also
                // counts two null hosts as equal.
                super.onPageFinished(view, url);
                // 手机号只填进本产品的页面
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(app_url).getHost()))
                    getInputPosition();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String html_title) {
                super.onReceivedTitle(webView, html_title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the top bar and dlg (when set) are dismissed; any lower value makes the
                // bar visible again if hidden and moves it, so a new navigation shows progress
                // from its first callback.
                if (newProgress == 100) {
                    if (myProgressBar != null) {
                        myProgressBar.setVisibility(View.GONE);
                    }
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                } else {
                    if (myProgressBar != null) {
                        if (View.GONE == myProgressBar.getVisibility()) {
                            myProgressBar.setVisibility(View.VISIBLE);
                        }
                        myProgressBar.setProgress(newProgress);
                    }
                }
            }
        });

        // Every download the page starts is fetched as app_name + ".apk", whatever the URL's own
        // file name or MIME type is.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long
                    contentLength) {
                // The dialog is shown before the download starts so that onLoading has a
                // downloadPro bar to update.
                showDownloadDialog();
                statistics("click_download");
                QxqHttpUtil.getInstance().downloadBuilder()
                        .setDownLoadUrl(url)
                        .setDownLoadFilePath("/Android/data/com.eldera.android.dk/files/download")
                        .setDownLoadFileName(app_name + ".apk")
                        .setDownLoadListener(new OnDownLoadListener() {

                            @Override
                            public void onSuccess(String response) {
                                if (downloadDialog != null)
                                    downloadDialog.dismiss();
                                // The installer looks for the file under QxqUtils.getSDPath() plus
                                // the same relative folder and name given to the builder above, so
                                // those two paths must stay in step.
                                installApk(new File(QxqUtils.getSDPath() + "/Android/data/com.eldera.android.dk/files/download", app_name + ".apk"));
                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure the downloader's message is shown as a long toast and
                                // the dialog is closed; no retry is made.
                                QxqToastUtil.getInstance(mContext).showLongToast(message);
                                if (downloadDialog != null)
                                    downloadDialog.dismiss();
                            }

                            @Override
                            public void onLoading(long total, long current) {
                                // Converts the byte counts to a percentage, for example current
                                // 512 of total 2048 gives 0.25 × 100 = 25; the float division
                                // keeps fractions that integer division would drop to 0.
                                int progress = (int) ((float) current / total * 100);
                                if (downloadPro != null)
                                    downloadPro.setProgress(progress);
                            }
                        }).startDownload();
            }
        });

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置此属性，可任意比例缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        //不允许多窗口
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);

        // Appends "dk" straight onto the default agent with no separator, so pages can tell this
        // app's requests apart by the agent's suffix.
        webSetting.setUserAgentString(webSetting.getUserAgentString()+"dk");

        webSetting.setGeolocationEnabled(true);//地理区域
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Mixed-content control exists only from Lollipop; on those versions an HTTPS page may not
        // load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        /**
         * 设置是否自动加载图片
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Images load automatically only on KitKat and later; older versions start with image
            // loading off.
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        //绑定java与js
        mWebView.addJavascriptInterface(new JsToJava(), "jsListener");
        // Loading comes last so that the clients, settings and the jsListener bridge are all in
        // place before the first request.
        mWebView.loadUrl(app_url);
    }

    /**
     * Page scripts reach these two methods as jsListener.share and jsListener.skipAppInfo; only
     * methods annotated with JavascriptInterface are exposed.
     */
    class JsToJava {

        @JavascriptInterface
        public void share(String type, String title, String message, String icon_url, String share_url, final String jsMethod) {
            // Only the exact value "wx" selects WEIXIN; any other value, null included, shares to
            // WEIXIN_CIRCLE.
            SHARE_TYPE share_type = TextUtils.equals(type, "wx") ? SHARE_TYPE.WEIXIN : SHARE_TYPE.WEIXIN_CIRCLE;
            // The script's share_url is appended to AppApplication.share_domain, so the page
            // passes a path rather than a full address.
            QxqLoginShareUtil.onBind(WebViewActivity.this)
                    .shareToUrl(share_type, AppApplication.share_domain + share_url, title, message, icon_url, new QxqLoginShareCallBack() {
                        @Override
                        public void onCancel(String message) {

                        }

                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onStart(String message) {

                        }

                        @Override
                        public void onComplete(String message) {
                            // On completion the page-supplied jsMethod string is passed to
                            // loadUrl, and only when it is not empty; cancel, error and start are
                            // ignored.
                            if (!TextUtils.isEmpty(jsMethod)) {
                                mWebView.loadUrl(jsMethod);
                            }
                        }
                    });
        }

        @JavascriptInterface
        public void skipAppInfo(int app_id, String app_title, String app_icon, String app_url, String intro) {
            // Nothing happens unless checkLogin returns true; the script's fields are copied into
            // a ProductModel and opened with skipInfo, the same route as a click in the download
            // dialog.
            if (checkLogin()) {
                ProductModel jx = new ProductModel();
                jx.setApp_id(app_id);
                jx.setApp_title(app_title);
                jx.setApp_icon(app_icon);
                jx.setApp_url(app_url);
                jx.setIntro(intro);
                skipInfo(jx);
            }
        }
    }

    /**
     * 分享方法
     */
    private void share(SHARE_TYPE share_type, String title, String message, String icon) {
        // Unlike the script bridge, this share always points at the share?app_id= page for the
        // current product.
        QxqLoginShareUtil.onBind(this).shareToUrl(share_type, AppApplication.share_domain + "share?app_id=" + app_id,
                title, message, icon, new QxqLoginShareCallBack() {
                    @Override
                    public void onCancel(String message) {

                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onStart(String message) {

                    }

                    @Override
                    public void onComplete(String message) {
                    }
                });
    }

    /**
     * 统计接口
     */
    private void statistics(String api_name) {
        // Fire-and-forget: both callbacks are empty, so a failed statistics request is not retried
        // and never reaches the user.
        if (!TextUtils.isEmpty(app_id)) {
            QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/statistics/" + api_name) + "&app_id=" + app_id,
                    new OnHttpCallBackListener() {
                        @Override
                        public void onComplete(String data) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }
    }

    /**
     * 获取输入框所在位置
     */
    private void getInputPosition() {
        if (!TextUtils.isEmpty(app_id)) {
            // The server answers with a one-based input number for this product; a missing field
            // or malformed JSON lands in the empty catch and nothing is filled.
            QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/app/input_num") + "&app_id=" + app_id,
                    new OnHttpCallBackListener() {
                        @Override
                        public void onComplete(String data) {
                            try {
                                int position = new JSONObject(data).getJSONObject("data").getInt("input");
                                String inputValue = Storage.getString(mContext, "phone");

                                // Converts the one-based number to a zero-based index, for example
                                // input 2 targets getElementsByTagName('input')[1];
                                // JSONObject.quote wraps the stored phone value in quotes and
                                // escapes it as a string literal.
                                String strJS = String.format("javascript:document.getElementsByTagName('input')[%d].value=%s;",
                                        position - 1, JSONObject.quote(inputValue));
                                mWebView.evaluateJavascript(strJS, null);
                            } catch (JSONException e) {

                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }
    }

    /**
     * 下载中提示框
     */
    @SuppressLint("InflateParams")
    private void showDownloadDialog() {
        // The dialog, its progress bar, list and adapter are built only on the first call; later
        // downloads reuse them and only refresh the list below.
        if (downloadDialog == null) {
            View downView = LayoutInflater.from(mContext).inflate(R.layout.dialog_download, null);

            // Width is the screen width less 40 dp and height is two thirds of the screen height,
            // for example 1920 px high gives 1280 px.
            downloadDialog = new MyDialog2(
                    this,
                    QxqUtils.getWidth(mContext) - QxqUtils.dip2px(mContext, 40),
                    QxqUtils.getHeight(mContext) * 2 / 3,
                    downView,
                    R.style.MyDialog);
            // Touching outside will not close it, while the back key still can, so a running
            // download is not hidden by a stray tap.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(true);

            downloadPro = downView.findViewById(R.id.pro);

            RecyclerView mRecyclerView = downView.findViewById(R.id.list);

            adapter = new ProductAdapter(mContext);
            adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Clicking a recommendation opens it through skipInfo, as skipAppInfo does for
                    // script calls; a null item is ignored.
                    ProductModel model = adapter.getItem(position);
                    if (model != null)
                        skipInfo(model);
                }

                @Override
                public boolean onItemLongClick(View v, int position) {
                    return false;
                }
            });

            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                    LinearLayoutManager.VERTICAL, R.color.main_bg));

            mRecyclerView.setAdapter(adapter);
        }

        // Requested on every call, so each download shows a fresh list; the dialog is shown before
        // this asynchronous answer arrives.
        QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/enjoy/like"), new OnHttpCallBackListener() {
            @Override
            public void onComplete(String data) {
                try {
                    JSONArray jsonArray = new JSONObject(data).getJSONObject("data").getJSONArray("list");
                    List<ProductModel> list = new ArrayList<>();
                    // At most the first three products are kept, for example 5 entries give 3 and
                    // 2 give 2; an empty list still reaches adapter.update and clears the rows.
                    int count = jsonArray.length() > 3 ? 3 : jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        list.add(Utils.jxJsonToProductModel(jsonArray.getJSONObject(i)));
                    }
                    adapter.update(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });

        // Showing only when not already visible lets a second download during the first reuse the
        // open dialog rather than stacking it.
        if (downloadDialog != null) {
            if (!downloadDialog.isShowing())
                downloadDialog.show();
        }
    }

    private void installApk(File file) {
        // A missing file is ignored silently, so a finished download that was saved elsewhere
        // produces no installer and no message.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The installer is started from the application context, which needs a new task to
            // launch an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From Android N a content URI from the fileprovider authority with a read grant is
            // used; older versions get a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.eldera.android.dk" +
                        ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android" +
                    ".package-archive");
            mContext.startActivity(intent);
        }
    }

    /* 防止内存泄漏 */
    @Override
    protected void onDestroy() {
        // Clears the shared click flag on every exit, including when the system destroys the
        // activity without finshPage running.
        AppApplication.isClickItem = false;
        if (mTestHandler != null) {
            // Drops a still-pending MSG_INIT_UI so initWebView cannot run after the activity is
            // destroyed.
            mTestHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
            //不用的时候就销毁，减少内存的使用
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finshPage();

            return true;
        }
        // Only the back key is consumed; every other key returns false and gets no default
        // activity handling from this method.
        return false;
    }

    private void finshPage() {
        // The confirmation dialog appears only when AppApplication.back_dialog_state is on and a
        // product id is known; otherwise leaving is immediate, and both paths end in the same
        // navigation.
        if (AppApplication.back_dialog_state && !TextUtils.isEmpty(app_id)) {
            QxqDialogUtil.getInstance().dialog()
                    .setSetCanceledOnTouchOutside(false)
                    .setSetCancelable(true)
                    .setTitle("提示")
                    .setMessage("您真的不再考虑一下了?")
                    .setBtn1Text("不考虑").setBtn1Listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AppApplication.isClickItem = false;

                    // If MainActivity is not in AppManager's stack, as after an external launch
                    // through a URI, the loading screen is opened first, and this activity is
                    // finished 200 ms later through AppManager.
                    if (AppManager.getAppManager().findActivity(MainActivity.class) == null) {
                        startAnimActivity(LoadingActivity.class, null, null);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppManager.getAppManager().finishActivity(WebViewActivity.this);
                            }
                        }, 200);
                    } else {
                        // With MainActivity still present, the activity simply goes back with its
                        // exit animation.
                        backAnimActivity();
                    }
                }
            }).setBtn2Text("留下来").setBtn2Listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).showDialog(this);
        } else {
            // Same exit as the confirmed path above, taken without asking.
            AppApplication.isClickItem = false;

            if (AppManager.getAppManager().findActivity(MainActivity.class) == null) {
                startAnimActivity(LoadingActivity.class, null, null);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppManager.getAppManager().finishActivity(WebViewActivity.this);
                    }
                }, 200);
            } else {
                backAnimActivity();
            }
        }
    }

    /**
     * Created on the main thread with the default constructor, so initWebView runs on the UI
     * thread as web view creation requires.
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
}

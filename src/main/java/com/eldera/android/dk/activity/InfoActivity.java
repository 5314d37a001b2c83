/*
 * Shows a detail page for one product passed in through Intent extras: a header with its logo and
 * name, a strip of icons from the shared search list, and an X5 web view that loads the product
 * URL. The web view is built just after layout, through a delayed handler message. When a page on
 * the product's own host finishes, the server says which input to fill and the stored phone number
 * is written into it by JavaScript. A download started in the page opens a progress dialog listing
 * recommended products, saves an APK and launches the installer, while actions are reported to a
 * statistics endpoint whenever app_id is set.
 */
package com.eldera.android.dk.activity;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.ProductAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.eventbean.ClickAppEnvent;
import com.eldera.android.dk.login_share.QxqLoginShareCallBack;
import com.eldera.android.dk.login_share.QxqLoginShareUtil;
import com.eldera.android.dk.login_share.SHARE_TYPE;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.MyDialog2;
import com.eldera.android.dk.view.MyDialogBottom;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页
 *
 */

public class InfoActivity extends BaseActivity {

    /**
     * The msg.what value that mTestHandler turns into a call to initWebView.
     */
    public final static int MSG_INIT_UI = 0;

    /**
     * Empty container that receives the web view created in code by initWebView, rather than a web
     * view inflated from the layout.
     */
    @BindView(R.id.webView1)
    ViewGroup mViewParent;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.logo)
    CircleImageView iv_logo;
    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.more_product_layout)
    LinearLayout more_product_layout;

    /**
     * Null until the delayed MSG_INIT_UI message runs initWebView, which is why onDestroy checks
     * it.
     */
    private X5WebView mWebView;
    private Context mContext;

    /**
     * Filled from Intent extras in initData, and any of these is null if its extra was absent.
     * app_id gates every server call, while app_url is both the first page loaded and the host
     * that phone filling is limited to.
     */
    private String app_id;
    private String app_logo;
    private String app_name;
    private String app_url;
    private String intro;

    /**
     * Pixel edge of each icon in the more-products strip. The 80 is only a default: initData
     * replaces it with screen width / 16, so a 1080 px wide screen gives 67 px.
     */
    private int more_image_w = 80;

    /**
     * Built on the first download and reused afterwards. downloadPro and adapter live inside this
     * dialog, so both stay null until showDownloadDialog first runs.
     */
    private MyDialog2 downloadDialog;
    private ProgressBar downloadPro;
    private ProductAdapter adapter;

    /**
     * Built on the first share tap and reused for later taps.
     */
    private MyDialogBottom shareDialog;

    /**
     * The no-arg constructor binds this handler to the looper of the thread creating the activity,
     * so initWebView runs on the UI thread once the message arrives.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_UI:
                    initWebView();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int setContentViewId() {
        return R.layout.activity_info;
    }

    @Override
    protected void initData() {
        // The application context is used for Glide, request params, the toast and starting the
        // installer, while the dialogs are given the activity itself.
        mContext = getApplicationContext();
        app_id = getIntent().getStringExtra("app_id");
        app_logo = getIntent().getStringExtra("logo");
        app_name = getIntent().getStringExtra("name");
        app_url = getIntent().getStringExtra("url");
        intro = getIntent().getStringExtra("intro");
        // Integer division by 16, e.g. 1080 / 16 = 67, so addMoreProduct sizes each icon to 67 ×
        // 67 px.
        more_image_w = QxqUtils.getWidth(mContext) / 16;

        // Posts the product name on the default EventBus as soon as the extras are read, before
        // any view is bound.
        EventBus.getDefault().post(new ClickAppEnvent(app_name));
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // The web view is created 10 ms later instead of inline, after the header and strip below
        // are set up; onDestroy clears this message if the page closes first.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);

        // Square logo of screen width / 14 per side, e.g. 1080 / 14 = 77 px.
        iv_logo.getLayoutParams().width = QxqUtils.getWidth(mContext) / 14;
        iv_logo.getLayoutParams().height = QxqUtils.getWidth(mContext) / 14;
        Glide.with(mContext)
                .load(app_logo)
                .centerCrop()
                .into(iv_logo);
        tv_name.setText(app_name);

        addMoreProduct();

        // Reports "click_app" for this product; statistics sends nothing when app_id is empty.
        statistics("click_app");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.more_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finshPage();
                break;
            case R.id.more_btn:
                // Opens the product list on its first tab through select_index 0.
                Intent in = new Intent(getApplicationContext(), NewProductActivity.class);
                in.putExtra("select_index", 0);
                startActivity(in);
                break;
            case R.id.share_btn:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the web view, wires its page, progress and download handlers, applies the settings,
     * and only then loads app_url so the settings hold for the first page.
     */
    private void initWebView() {
        mWebView = new X5WebView(this, null);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only http and https links are reloaded in this same view and counted as a
                // "submit" event. Any other scheme returns false and is left to the web view's
                // default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    webView.loadUrl(url);
                    statistics("submit");
                    return true;
                }
                return false;
            }

            // Runs after every finished load, redirects included. Hosts must match exactly, so a
            // subdomain of the product host or any other site reached by navigation never gets the
            // phone filled in.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 手机号只填进本产品的页面
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(app_url).getHost()))
                    getInputPosition();
            }
        });

        // The custom-view and title overrides only delegate to super; the real work is the
        // progress callback driving the top bar.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String html_title) {
                super.onReceivedTitle(webView, html_title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and dlg, if set, is dismissed. Below 100 the bar is shown
                // again if it was hidden, so each later navigation displays progress anew.
                if (newProgress == 100) {
                    if (myProgressBar != null) {
                        myProgressBar.setVisibility(android.view.View.GONE);
                    }
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                } else {
                    if (myProgressBar != null) {
                        if (android.view.View.GONE == myProgressBar.getVisibility()) {
                            myProgressBar.setVisibility(android.view.View.VISIBLE);
                        }
                        myProgressBar.setProgress(newProgress);
                    }
                }
            }
        });


        // 添加下载监听
        mWebView.setDownloadListener(new DownloadListener() {
            // Fires for any download link in the page. The MIME type, user-agent and length
            // arguments are ignored, and the file is saved as app_name plus ".apk" whatever the
            // server calls it.
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                showDownloadDialog();
                statistics("click_download");
                QxqHttpUtil.getInstance()
                        .downloadBuilder()
                        .setDownLoadUrl(url)
                        .setDownLoadFilePath("/Android/data/com.eldera.android.dk/files/download")
                        .setDownLoadFileName(app_name + ".apk")
                        .setDownLoadListener(new OnDownLoadListener() {
                            @Override
                            public void onSuccess(String fileName) {
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                                // installApk does nothing if the file is missing at that path.
                                installApk(new File(QxqUtils.getSDPath() + "/Android/data/com.eldera.android.dk/files/download", app_name + ".apk"));
                            }

                            @Override
                            public void onFailure(String error) {
                                QxqToastUtil.getInstance(mContext).showLongToast(error);
                                if (downloadDialog != null) {
                                    downloadDialog.dismiss();
                                }
                            }

                            @Override
                            public void onLoading(long total, long current) {
                                // Computed in float before truncating, e.g. 3,500,000 of
                                // 10,000,000 bytes gives 35; integer division would stay at 0
                                // until the download completed.
                                int pro = (int) (((float)current / (float)total) * 100);
                                if (downloadPro != null) {
                                    downloadPro.setProgress(pro);
                                }
                            }
                        })
                        .startDownload();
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

        String mWebViewUA = webSetting.getUserAgentString();
        // "dk" is appended with no separator, so a user agent ending "Safari/537.36" becomes
        // "Safari/537.36dk".
        mWebViewUA += "dk";
        webSetting.setUserAgentString(mWebViewUA);

        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // From API 21 an HTTPS page is not allowed to load HTTP sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Images load by themselves only from KitKat on; below that, automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        mWebView.loadUrl(app_url);
    }

    /**
     * @Intro 获取输入框位置
     */
    private void getInputPosition() {
        // Nothing is requested without app_id. The /app/input_num reply gives data.input, the
        // 1-based position of the phone field among the page's input elements, and a JSON error
        // just skips the fill.
        if (!TextUtils.isEmpty(app_id)) {
            QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/app/input_num") + "&app_id=" + app_id, new OnHttpCallBackListener() {
                @Override
                public void onComplete(String jsons) {
                    try {
                        int input = new JSONObject(jsons).getJSONObject("data").getInt("input");
                        String phone = Storage.getString(mContext, "phone");
                        // input - 1 turns the server's 1-based position into a DOM index, e.g.
                        // input 2 selects getElementsByTagName('input')[1]. JSONObject.quote turns
                        // the stored phone into a quoted, escaped string literal for the script.
                        final String strJS = String.format(
                                "javascript:document.getElementsByTagName('input')[%d].value=%s;",
                                input - 1, JSONObject.quote(phone));
                        // Runs the script in the current page without navigating, and the null
                        // callback discards its result.
                        mWebView.evaluateJavascript(strJS, null);
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onError(String jsons) {

                }
            });
        }
    }

    /**
     * @param action
     * @Intro 行为统计
     */
    private void statistics(final String action) {
        // Fire-and-forget GET to /statistics/ plus the action name; both replies are ignored, and
        // nothing is sent without app_id.
        if (!TextUtils.isEmpty(app_id)) {
            QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/statistics/" + action) + "&app_id=" + app_id, new OnHttpCallBackListener() {
                @Override
                public void onComplete(String jsons) {

                }

                @Override
                public void onError(String jsons) {

                }
            });
        }
    }

    private void addMoreProduct() {
        // The strip is drawn only when the shared list holds at least five items, and then it uses
        // just the first five; with fewer it stays empty.
        if (AppApplication.searchAppList.size() >= 5) {
            for (int i = 0; i < 5; i++) {
                ProductModel model = AppApplication.searchAppList.get(i);
                CircleImageView mImageView = new CircleImageView(mContext);
                mImageView.setBorderWidth(QxqUtils.dip2px(mContext, 1));
                mImageView.setBorderColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(more_image_w, more_image_w);
                if (i > 0) {
                    // Every icon after the first gets a negative 5 dp left margin so they overlap,
                    // and the white 1 dp border keeps each outline visible.
                    mParams.setMargins(-QxqUtils.dip2px(mContext, 5), 0, 0, 0);
                }
                mImageView.setLayoutParams(mParams);
                Glide.with(mContext)
                        .load(model.getApp_icon())
                        .centerCrop()
                        .into(mImageView);
                more_product_layout.addView(mImageView);
            }
        }
    }

    /**
     * 下载弹出框
     */
    private void showDownloadDialog() {
        // The first call inflates the layout and builds the dialog at screen width minus 40 dp;
        // later calls skip this and reuse the same views.
        if (downloadDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download, null);
            downloadDialog = new MyDialog2(
                    this,
                    QxqUtils.getWidth(mContext) - QxqUtils.dip2px(mContext, 40),
                    0,
                    view,
                    R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(true);

            downloadPro = view.findViewById(R.id.pro);
            RecyclerView mRecyclerView = view.findViewById(R.id.list);
            adapter = new ProductAdapter(mContext);
            adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                @Override
                public void onItemClick(View v, int position) {
                    ProductModel model = adapter.getItem(position);
                    if (model != null) {
                        skipInfo(model);
                    }
                }

                @Override
                public boolean onItemLongClick(View v, int position) {
                    return false;
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item增加、移除动画
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.main_bg));
            mRecyclerView.setAdapter(adapter);
        }

        // The recommended list is fetched again on every download, not just the first, and
        // replaces the adapter contents each time.
        QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/enjoy/like"), new OnHttpCallBackListener() {
            @Override
            public void onComplete(String jsons) {
                try {
                    JSONObject jsonData = new JSONObject(jsons).getJSONObject("data");
                    JSONArray jsons_arr = jsonData.getJSONArray("list");
                    List<ProductModel> temp_list = new ArrayList<ProductModel>();
                    // Keeps at most three items: a list of 7 shows 3, a list of 2 shows both.
                    int count = jsons_arr.length() > 3 ? 3 : jsons_arr.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject data = jsons_arr.getJSONObject(i);
                        ProductModel model = Utils.jxJsonToProductModel(data);
                        temp_list.add(model);
                    }
                    adapter.update(temp_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String jsons) {

            }

        });

        // Shown only if not already open, so a second download while it is visible does not show
        // it again.
        if (downloadDialog != null && !downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    /**
     * 安装APK
     * @param file
     */
    private void installApk(File file) {
        // Does nothing when the file does not exist.
        if (file.exists()) {
            Intent mIntent = new Intent("android.intent.action.VIEW");
            // NEW_TASK is needed because the installer is started from the application context
            // rather than from an activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri mUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
                mUri = FileProvider.getUriForFile(mContext
                        , "com.eldera.android.dk.fileprovider" //与manifest中provider的authorities一致
                        , file);
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                mUri = Uri.fromFile(file);
            }
            mIntent.setDataAndType(mUri, "application/vnd.android.package-archive");
            mContext.startActivity(mIntent);
        }
    }

    /**
     * 分享弹出框
     */
    private void showShareDialog() {
        // Built once; later calls only show it again if it is hidden.
        if (shareDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
            shareDialog = new MyDialogBottom(
                    this,
                    view,
                    R.style.MyDialog);

            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.setCancelable(true);

            view.findViewById(R.id.share_wx_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(SHARE_TYPE.WEIXIN);
                    // Each share button starts the share and closes the sheet straight away,
                    // without waiting for the share result.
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

    /**
     * 分享链接
     * @param typ
     */
    private void share(SHARE_TYPE typ) {
        // Shares share_domain + "share?app_id=" + app_id with the product name, intro and logo.
        // All four callbacks are empty, so the share result is never used.
        QxqLoginShareUtil.onBind(this)
                .shareToUrl(typ, AppApplication.share_domain + "share?app_id=" + app_id, app_name, intro, app_logo, new QxqLoginShareCallBack() {
                    @Override
                    public void onError(String err) {

                    }

                    @Override
                    public void onCancel(String canceledType) {

                    }

                    @Override
                    public void onStart(String startType) {

                    }

                    @Override
                    public void onComplete(String data) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending MSG_INIT_UI, so initWebView cannot run after destruction if the page
        // closes within the 10 ms delay.
        if (mTestHandler != null) {
            mTestHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        // Resets the shared isClickItem flag whenever this page is destroyed, whichever way it was
        // left.
        AppApplication.isClickItem = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to finshPage and consumed. Other keys return false without reaching
        // super, so this activity does no further handling of them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finshPage();
            return true;
        }

        return false;
    }

    /**
     * 退出页面
     */
    private void finshPage() {
        // back_dialog_state decides whether leaving needs confirmation; "不考虑" leaves and "留下来"
        // just closes the dialog. Leaving clears isClickItem, then either returns with
        // backAnimActivity or, when no MainActivity is tracked by AppManager, opens
        // LoadingActivity and finishes this page 200 ms later.
        if (AppApplication.back_dialog_state) {
            QxqDialogUtil.getInstance().dialog()
                    .setSetCanceledOnTouchOutside(false)
                    .setSetCancelable(true)
                    .setTitle("提示")
                    .setMessage("您真的不再考虑一下了?")
                    .setBtn1Text("不考虑")
                    .setBtn1Listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppApplication.isClickItem = false;
                            if (AppManager.getAppManager().findActivity(MainActivity.class) == null) {
                                startAnimActivity(LoadingActivity.class, null, null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppManager.getAppManager().finishActivity(InfoActivity.this);
                                    }
                                }, 200);
                            } else {
                                backAnimActivity();
                            }
                        }
                    })
                    .setBtn2Text("留下来")
                    .setBtn2Listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .showDialog(this);
        } else {
            // Same leave path as the dialog's first button, taken straight away when no
            // confirmation is needed.
            AppApplication.isClickItem = false;
            if (AppManager.getAppManager().findActivity(MainActivity.class) == null) {
                startAnimActivity(LoadingActivity.class, null, null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppManager.getAppManager().finishActivity(InfoActivity.this);
                    }
                }, 200);
            } else {
                backAnimActivity();
            }
        }
    }

}

/*
 * Shows one forum post as a web page in an X5WebView and adds a native comment bar with an emoji
 * panel, a font-size dialog and a report dialog. initData works out the post id and page URL, and
 * initLayout builds the emoji pager and posts a message so that initWebView runs a moment later
 * through mTestHandler. The page calls back into Java through the JsToJava bridge to share, open
 * other screens, like a comment or report content. Those actions reach the server as QxqHttpUtil
 * GET requests, and results go back into the page by loading javascript: URLs. Loading dialogs are
 * always dismissed through mTestHandler, and bridge-triggered requests also show them through it.
 */
package com.eldera.android.dk.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.EmoViewPagerAdapter;
import com.eldera.android.dk.adapter.EmoteAdapter;
import com.eldera.android.dk.adapter.SortAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.FaceText;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.bean.SortModel;
import com.eldera.android.dk.login_share.QxqLoginShareCallBack;
import com.eldera.android.dk.login_share.QxqLoginShareUtil;
import com.eldera.android.dk.login_share.SHARE_TYPE;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.utils.FaceTextUtils;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.EmoticonsEditText;
import com.eldera.android.dk.view.MyDialogBottom;
import com.eldera.android.dk.view.X5WebView;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqToastUtil;
import com.ixneren.utils.QxqUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSInfoActivity extends BaseActivity {

    /**
     * Message codes for mTestHandler: MSG_INIT_UI creates the web view, SHOW_LOADING shows a
     * loading dialog with msg.obj as its text, and DISMISS_LOADING closes it.
     */
    public static final int DISMISS_LOADING = 2;
    public static final int MSG_INIT_UI = 0;
    public static final int SHOW_LOADING = 1;

    /**
     * Created only when the MSG_INIT_UI message runs, so it is null until then; every javascript:
     * call below and onDestroy go through it.
     */
    private X5WebView mWebView;

    @BindView(R.id.webView1)
    ViewGroup mViewParent;

    @BindView(R.id.choose_emoji_btn)
    ImageView choose_emoji_btn;

    @BindView(R.id.comment_edit)
    EmoticonsEditText comment_edit;

    @BindView(R.id.ts_layout)
    LinearLayout ts_layout;

    @BindView(R.id.viewpager)
    ViewPager pager_emo;

    @BindView(R.id.emoji_layout)
    RelativeLayout emoji_layout;

    private InputMethodManager imm;

    private List<FaceText> emos = new ArrayList<>();                       //存放FaceText的集合
    private List<View> dots = new ArrayList<>();                           //小圆点的集合

    private Context mContext;
    /**
     * Post id taken from the launching Uri's "id" query parameter or, failing that, from the "id"
     * string extra; it is sent as bbs_id when a comment is posted.
     */
    private String bbs_id;

    private MyDialogBottom setFontSizeDialog,jubaoDialog;
    private ListView listView;
    private SortAdapter adapter;
    /**
     * The five report reasons shown by the report dialog; each SortModel id ("1" to "5") is what
     * jubaoCommit sends as type.
     */
    private List<SortModel> jubaoList = new ArrayList<>();

    /**
     * Page address built once in initData; initWebView appends a timestamp to it on each load.
     */
    private String app_url = "";

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread even when the message is sent from a bridge call or an
     * HTTP callback.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_UI:
                    initWebView();
                    break;
                case SHOW_LOADING:
                    showLoadingDialog(BBSInfoActivity.this, msg.obj.toString());
                    break;
                case DISMISS_LOADING:
                    // DISMISS_LOADING can arrive when no loading dialog exists, so the dismiss
                    // only happens if one is present.
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int setContentViewId() {
        return R.layout.activity_bbs_info;
    }

    @Override
    protected void initData() {
        mContext = getApplicationContext();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Reason ids run "1" through "5" in display order, so the list position clicked in
        // showJuBaoDialog maps straight to the id sent to the server.
        jubaoList.add(new SortModel("1", "垃圾广告"));
        jubaoList.add(new SortModel("2", "违规内容"));
        jubaoList.add(new SortModel("3", "恶意灌水"));
        jubaoList.add(new SortModel("4", "重复发帖"));
        jubaoList.add(new SortModel("5", "其他"));

        // A view Intent carrying a Uri takes priority; otherwise the id comes from an extra, as
        // set by JsToJava.skipBBSInfo.
        Uri uri = getIntent().getData();
        if (uri != null) {
            bbs_id = uri.getQueryParameter("id");
        } else
            bbs_id = getIntent().getStringExtra("id");
        // A missing id is sent as the literal text "null", and the stored login_key is URL-encoded
        // into sign; for id "42" the result is web_domain + "/bbs/home/info?id=42&sign=" followed
        // by the encoded key.
        app_url = AppApplication.web_domain + "/bbs/home/info?id=" + URLEncoder.encode(bbs_id == null ? "null" : bbs_id) +
                "&sign=" + URLEncoder.encode(Storage.getString(mContext, "login_key"));
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        // The emoji panel takes a third of the height QxqUtils.getHeight returns, for example 640
        // px when it returns 1920.
        emoji_layout.getLayoutParams().height = QxqUtils.getHeight(mContext) / 3;
        initEmoView();

        // Web view creation is deferred by 10 ms through the handler, so mWebView stays null until
        // the MSG_INIT_UI message is processed.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        findViewById(R.id.setting_btn).setOnClickListener(this);
        choose_emoji_btn.setOnClickListener(this);

        // Tapping or focusing the comment box closes the emoji panel, so the panel and the soft
        // keyboard are not both open.
        comment_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide_emoji_layout();
            }
        });
        comment_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hide_emoji_layout();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finshPage();
                break;
            // Toggles the emoji panel and its icon together; opening the panel also hides the soft
            // keyboard.
            case R.id.choose_emoji_btn:
                if (emoji_layout.getVisibility() == View.VISIBLE) {
                    choose_emoji_btn.setImageResource(R.mipmap.bbs_expression_normal_icon);
                    emoji_layout.setVisibility(View.GONE);
                } else {
                    choose_emoji_btn.setImageResource(R.mipmap.bbs_expression_pressed_icon);
                    emoji_layout.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 0);
                }
                break;
            case R.id.send_btn:
                // Posting requires login; checkLogin decides whether sendComment runs.
                if (checkLogin())
                    sendComment();
                break;
            case R.id.setting_btn:
                showSetFontSizeDialog();
                break;
        }
    }

    /**
     * No-op when the panel is already hidden, so the icon is only reset when the panel actually
     * closes.
     */
    private void hide_emoji_layout() {
        if (emoji_layout.getVisibility() == View.VISIBLE) {
            emoji_layout.setVisibility(View.GONE);
            choose_emoji_btn.setImageResource(R.mipmap.bbs_expression_normal_icon);
        }
    }

    private void initWebView() {
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Every link is handled here: openOutsideLink gets the first chance to consume it, and any
        // other URL is loaded in this same view, so navigation never leaves the activity's web
        // view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openOutsideLink(url))
                    return true;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String mimetype, long l) {
            }
        });
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);

        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // The agent string is the default one with "dk" appended directly, with no separator.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "dk");

        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page may not load HTTP sub-resources.
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // Images load automatically only on KitKat and later; on older versions automatic image
        // loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        // Exposes the JsToJava methods marked @JavascriptInterface to page scripts under the name
        // jsListener.
        mWebView.addJavascriptInterface(new JsToJava(), "jsListener");
        // The "&_t=" timestamp makes each load URL different, so a cached copy of the page address
        // is not reused.
        mWebView.loadUrl(app_url + "&_t=" + System.currentTimeMillis());
    }

    private void initEmoView() {
        // Shares FaceTextUtils' list rather than copying it; getGridView's subList calls need at
        // least 18 entries in it.
        emos = FaceTextUtils.faceTexts;
        List<View> views = new ArrayList<>();
        // Exactly two emoji pages are built, matching the two dots that getGridView creates.
        for (int i = 0; i < 2; ++i) {
            views.add(getGridView(i));
        }
        pager_emo.setAdapter(new EmoViewPagerAdapter(views));
        // The listener's oldPosition starts at 0, matching the first dot that getGridView
        // highlights.
        pager_emo.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 获取表情的gridview的子view
     */
    private View getGridView(final int page) {
        // Each call clears and rebuilds the two dots and replaces the dots list, so after
        // initEmoView the list holds the dots from the last call, which are the ones shown and the
        // ones MyPageChangeListener recolours.
        ts_layout.removeAllViews();
        dots = new ArrayList<>();

        //定义底部小点的布局
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pl.setMargins(5, 0, 5, 0);

        for (int j = 0; j < 2; j++) {
            LinearLayout dot = new LinearLayout(getApplicationContext());
            dot.setLayoutParams(pl);
            // The first dot starts highlighted because the pager opens on page 0.
            if (j == 0) {
                dot.setBackgroundResource(R.mipmap.index_viewpager_dian);
            } else {
                dot.setBackgroundResource(R.mipmap.index_viewpager_dian_default);
            }
            ts_layout.addView(dot);
            dots.add(dot);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.include_emo_gridview, null);
        final GridView gridview = view.findViewById(R.id.gridview);
        List<FaceText> list = new ArrayList<>();
        // Page 0 shows faces 0 to 17 and page 1 shows face 18 to the end of the list; any other
        // page number yields an empty grid.
        if (page == 0) {
            list.addAll(emos.subList(0, 18));
        } else if (page == 1) {
            list.addAll(emos.subList(18, emos.size()));
        }
        final EmoteAdapter gridAdapter = new EmoteAdapter(this, list);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                FaceText face = (FaceText) gridAdapter.getItem(position);
                String key = face.text.toString();
                try {
                    if (comment_edit != null && !TextUtils.isEmpty(key)) {
                        // Inserts the face text at the cursor; for text "ab" with the cursor at 1
                        // and a 4-character key, the result is "a", the key, then "b".
                        int start = comment_edit.getSelectionStart();
                        CharSequence content = comment_edit.getText().insert(start, key);
                        // setText resets the cursor, so the selection is then moved to start plus
                        // key length, 1 + 4 = 5 in that example, placing it just after the
                        // inserted key.
                        comment_edit.setText(content);
                        CharSequence info = comment_edit.getText();
                        if (info instanceof Spannable) {
                            Spannable spanText = (Spannable) info;
                            Selection.setSelection(spanText, start
                                    + key.length());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    //当ViewPager中页面的状态发生改变时调用
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Index of the currently highlighted dot, so only that dot and the newly selected one are
         * redrawn on each page change.
         */
        private int oldPosition = 0;

        //这个方法会在屏幕滚动过程中不断被调用
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            //改变小点的图片
            dots.get(oldPosition).setBackgroundResource(R.mipmap.index_viewpager_dian_default);
            // position must be below dots.size(), which holds for the two pages and two dots built
            // here.
            dots.get(position).setBackgroundResource(R.mipmap.index_viewpager_dian);
            oldPosition = position;
        }
        //当滑动状态改变时调用

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * 设置字体大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showSetFontSizeDialog() {
        // The dialog and its SeekBar listener are built on the first call only and reused on later
        // calls.
        if (setFontSizeDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bbsinfo_set_font_size, null);
            setFontSizeDialog = new MyDialogBottom(this, view, R.style.MyDialog);
            setFontSizeDialog.setCanceledOnTouchOutside(true); // 设置点击外部
            setFontSizeDialog.setCancelable(true); // 设置点击返回键
            SeekBar seekBar = view.findViewById(R.id.seekbar);

            //seekBar小球的背景色
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps the SeekBar progress to a scale sent to the page's setFontsize script:
                    // 1 or 2 gives 0.3, 3 or 4 gives 0.4, 5 gives 0.45, 6 gives 0.5, 7 or 8 gives
                    // 0.6, 9 or 10 gives 0.7, and 0 or anything above 10 keeps the default 0.3.
                    double size = 0.3;
                    if (progress > 0 && progress <= 2) {
                        size = 0.3;
                    } else if (progress > 2 && progress <= 4) {
                        size = 0.4;
                    } else if (progress > 4 && progress <= 5) {
                        size = 0.45;
                    } else if (progress > 5 && progress <= 6) {
                        size = 0.5;
                    } else if (progress > 6 && progress <= 8) {
                        size = 0.6;
                    } else if (progress > 8 && progress <= 10) {
                        size = 0.7;
                    }
                    // Runs in the page; with progress 7 the call is "javascript:setFontsize(0.6)".
                    mWebView.loadUrl("javascript:setFontsize(" + size + ")");
                }
            });
        }
        if (setFontSizeDialog != null && !setFontSizeDialog.isShowing()) {
            setFontSizeDialog.show();
        }
    }

    private void showJuBaoDialog(final int cate, final String id) {
        // Built once; it cannot be dismissed by touching outside or pressing back, so it closes
        // only through the cancel button or by picking a reason.
        if (jubaoDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_user_info, null);
            jubaoDialog = new MyDialogBottom(this, view, R.style.MyDialog);
            jubaoDialog.setCanceledOnTouchOutside(false); // 设置点击外部
            jubaoDialog.setCancelable(false); // 设置点击返回键
            ((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
            listView = view.findViewById(R.id.list);
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jubaoDialog.dismiss();
                }
            });
        }
        if (listView != null) {
            // The item listener is replaced on every call because it captures cate and id, so a
            // later report uses the new target and not the one from the first time the dialog was
            // opened.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    jubaoCommit(jubaoList.get(position).getId(), cate, id);
                    jubaoDialog.dismiss();
                }
            });
            // The adapter is created once and afterwards refreshed with the same jubaoList.
            if (adapter != null) {
                adapter.update(jubaoList);
            } else {
                adapter = new SortAdapter(mContext, jubaoList);
                listView.setAdapter(adapter);
            }
        }
        if (jubaoDialog != null && !jubaoDialog.isShowing()) {
            jubaoDialog.show();
        }
    }

    private void sendComment() {
        String content = comment_edit.getText().toString();
        // An empty comment only shows a toast; no request is sent.
        if (TextUtils.isEmpty(content)) {
            QxqToastUtil.getInstance(mContext).showLongToast("请输入评论内容!");
            return;
        } else {
            // The box is cleared and the panel and keyboard are closed before the request is sent.
            comment_edit.setText("");
            if (emoji_layout.getVisibility() == View.VISIBLE) {
                emoji_layout.setVisibility(View.GONE);
            }
            imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 0);

            // Called directly here because sendComment runs from a click on the UI thread; the
            // callbacks close the dialog through mTestHandler.
            showLoadingDialog(BBSInfoActivity.this, "发布中...");

            // Utils.getParams supplies the base URL for the path, to which the post id and the
            // URL-encoded comment text are appended.
            String url = Utils.getParams(mContext, "/bbs/post/comment") + "&bbs_id=" + bbs_id + "&content=" + URLEncoder.encode(content);
            QxqHttpUtil.getInstance().get(url, new OnHttpCallBackListener() {
                @Override
                public void onComplete(String result) {
                    mTestHandler.sendEmptyMessage(DISMISS_LOADING);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A code of 200 shows a fixed success toast; any other code shows the
                        // server's message field, and a body that is not the expected JSON shows a
                        // generic error toast.
                        if (jsonObject.getInt("code") == 200) {
                            QxqToastUtil.getInstance(mContext).showLongToast("小编正在加紧审核!");
                        } else {
                            QxqToastUtil.getInstance(mContext).showLongToast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        QxqToastUtil.getInstance(mContext).showLongToast("出错了!");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    mTestHandler.sendEmptyMessage(DISMISS_LOADING);
                    QxqToastUtil.getInstance(mContext).showLongToast("出错了!");
                }
            });
        }
    }

    private void commentZan(final String comment_id) {
        // The loading dialog is requested through the handler because commentZan is reached from
        // the JavaScript bridge, which does not run on the UI thread.
        Message message = new Message();
        message.what = SHOW_LOADING;
        message.obj = "点赞中...";
        mTestHandler.sendMessage(message);

        String url = Utils.getParams(mContext, "/bbs/comment/liked") + "&comment_id=" + comment_id;
        QxqHttpUtil.getInstance().get(url, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                mTestHandler.sendEmptyMessage(DISMISS_LOADING);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        String num = json.getString("liked");
                        // Hands the new like count back to the page; for comment_id 7 and liked 12
                        // it runs "javascript:zanComplete(7,12);".
                        mWebView.loadUrl("javascript:zanComplete(" + comment_id + "," + num + ");");
                    } else {
                        QxqToastUtil.getInstance(mContext).showLongToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    QxqToastUtil.getInstance(mContext).showLongToast("出错了!");
                }
            }

            @Override
            public void onError(String errorMsg) {
                mTestHandler.sendEmptyMessage(DISMISS_LOADING);
                QxqToastUtil.getInstance(mContext).showLongToast("出错了!");
            }
        });
    }

    /**
     * 提交举报
     */
    private void jubaoCommit(String type, final int cate, final String id) {
        // Shown through the handler, as in commentZan, so the dialog is always created on the UI
        // thread.
        Message message = new Message();
        message.what = SHOW_LOADING;
        message.obj = "举报中...";
        mTestHandler.sendMessage(message);

        // For reason "2", cate 1 and id "88" the appended part is "&type=2&cate=1&id=88"; id is
        // appended without encoding.
        String url = Utils.getParams(mContext, "/bbs/report") + "&type=" + type + "&cate=" + cate + "&id=" + id;
        QxqHttpUtil.getInstance().get(url, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                mTestHandler.sendEmptyMessage(DISMISS_LOADING);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        QxqToastUtil.getInstance(mContext).showLongToast("举报成功!");
                    } else
                        QxqToastUtil.getInstance(mContext).showLongToast(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    QxqToastUtil.getInstance(mContext).showLongToast("出错了!");
                }
            }

            @Override
            public void onError(String errorMsg) {
                mTestHandler.sendEmptyMessage(DISMISS_LOADING);
                QxqToastUtil.getInstance(mContext).showLongToast("出错了!");
            }
        });
    }

    /**
     * 定义接口方法
     */
    class JsToJava {
        /**
         * 分享
         */
        @JavascriptInterface
        public void share(String type, String title, String message, String share_image , String share_url, final String jsMethod) {
            // Only type "wx" selects WEIXIN; any other value, including null, shares to
            // WEIXIN_CIRCLE.
            SHARE_TYPE shareType;
            if(TextUtils.equals(type,"wx"))
                shareType = SHARE_TYPE.WEIXIN;
            else
                shareType = SHARE_TYPE.WEIXIN_CIRCLE;
            // The shared link is share_domain followed by the page-supplied share_url.
            QxqLoginShareUtil.onBind(BBSInfoActivity.this).shareToUrl(shareType, AppApplication.share_domain + share_url, title, message, share_image, new QxqLoginShareCallBack() {
                @Override
                public void onComplete(String s) {
                    // On success, the page-supplied jsMethod is loaded as a URL in the web view,
                    // so the page can pass a javascript: call to run once sharing completes.
                    if(!TextUtils.isEmpty(jsMethod))
                        mWebView.loadUrl(jsMethod);
                }

                @Override
                public void onStart(String s) {

                }

                @Override
                public void onError(String s) {

                }

                @Override
                public void onCancel(String s) {

                }
            });
        }

        /**
         * 跳转HTML5 WebView页面
         */
        @JavascriptInterface
        public void skipWebViewActivity(String title, String url) {
            // Opens WebViewActivity with the extras app_name and app_url set from the page's
            // arguments and app_id left empty.
            startAnimActivity(WebViewActivity.class, new String[]{"app_name", "app_url", "app_id"},
                    new String[]{title, url, ""});
        }

        /**
         * 跳转话题详情
         */
        @JavascriptInterface
        public void skipBBSInfo(String id) {
            // Opens a new instance of this activity; its initData reads this "id" extra because no
            // Uri is set.
            startAnimActivity(BBSInfoActivity.class, new String[]{"id"}, new String[]{id});
        }

        /**
         * 跳转话题列表
         */
        @JavascriptInterface
        public void skipBBSAllList() {
            startAnimActivity(BBSAllListActivity.class, null, null);
        }

        /**
         * 赞
         */
        @JavascriptInterface
        public void zan(String comment_id) {
            // Likes require login; commentZan then shows loading and reports the new count back to
            // the page.
            if (checkLogin())
                commentZan(comment_id);
        }

        /**
         * 举报
         */
        @JavascriptInterface
        public void jubao(final int cate, final String id) {
            // 桥接调用不在主线程, 弹框要回到主线程
            if (checkLogin())
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showJuBaoDialog(cate, id);
                    }
                });
        }

        /**
         * 弹出提示
         */
        @JavascriptInterface
        public void showToast(String message) {
            // Uses the application context, so it does not depend on this activity's window.
            QxqToastUtil.getInstance(mContext).showLongToast(message);
        }

        /**
         * 跳转应用详情
         */
        @JavascriptInterface
        public void skipAppInfo(int app_id ,String app_title, String app_icon,String app_url, String intro) {
            // Opening an app's details requires login; the page's fields are copied into a
            // ProductModel that skipInfo receives.
            if (checkLogin()) {
                ProductModel model = new ProductModel();
                model.setApp_id(app_id);
                model.setApp_title(app_title);
                model.setApp_icon(app_icon);
                model.setApp_url(app_url);
                model.setIntro(intro);
                skipInfo(model);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is null if the activity is destroyed before the MSG_INIT_UI message has
        // run, hence the check.
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back always goes through finshPage; every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finshPage();
            handled = true;
        }
        return handled;
    }

    private void finshPage() {
        // Clears AppApplication.isClickItem on every exit from this screen.
        AppApplication.isClickItem = false;
        // When AppManager tracks no MainActivity, LoadingActivity is started first and this
        // activity is finished 200 ms later; otherwise backAnimActivity closes it.
        if(AppManager.getAppManager().findActivity(MainActivity.class) == null){
            startAnimActivity(LoadingActivity.class, null,null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getAppManager().finishActivity(BBSInfoActivity.this);
                }
            },200);
        }else
            backAnimActivity();
    }
}

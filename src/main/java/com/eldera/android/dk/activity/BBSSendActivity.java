/*
 * Runs a screen for writing a forum post: a category, a title, and a body made of text blocks and
 * pictures in the order they appear on screen. Picking a picture turns the current body text into
 * an editable block and adds the picture below it, and both are recorded in ed_list. use_et tracks
 * which text field gets emoticons from the two-page grid, and it is null while the title is in
 * use. Send checks the category and title, then a background thread uploads each picture to OSS
 * and posts the text and picture URLs as a JSON array through commit. Upload failures and empty
 * bodies come back through handler, which turns Send back on; categories are fetched once into
 * type_list for the bottom dialog.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.EmoViewPagerAdapter;
import com.eldera.android.dk.adapter.EmoteAdapter;
import com.eldera.android.dk.adapter.SortAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.FaceText;
import com.eldera.android.dk.bean.SortModel;
import com.eldera.android.dk.utils.FaceTextUtils;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.EmoticonsEditText;
import com.eldera.android.dk.view.MyDialogBottom;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.photopick.ImageInfo;
import com.ixneren.photopick.ImageLoad;
import com.ixneren.photopick.PhotoPickResult;
import com.ixneren.photopick.QxqPhotoPickUtil;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqToastUtil;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Composes and submits one post; the layout, listeners and category request are set up through the
 * BaseActivity hooks initData, initLayout and initListener.
 */
public class BBSSendActivity extends BaseActivity {

    @BindView(R.id.type)
    TextView tv_type;
    @BindView(R.id.rtpe_right_image)
    ImageView rtpe_right_image;
    @BindView(R.id.title)
    EditText et_title;
    @BindView(R.id.content)
    EmoticonsEditText et_content;
    @BindView(R.id.content_layout)
    LinearLayout content_layout;
    @BindView(R.id.viewpager)
    ViewPager pager_emo;
    @BindView(R.id.ts_layout)
    LinearLayout ts_layout;
    @BindView(R.id.emoji_layout)
    RelativeLayout emoji_layout;
    @BindView(R.id.choose_emoji_btn)
    ImageView choose_emoji_btn;

    private MyDialogBottom dialog;
    private SortAdapter adapter;
    private List<FaceText> emos = new ArrayList<>();
    /**
     * Rebuilt by every getGridView call, so after initEmoView it holds the dots made by the last
     * call; MyPageChangeListener indexes into it by page number.
     */
    private List<View> dots = new ArrayList<>();
    private List<SortModel> type_list = new ArrayList<>();
    private ListView listView;
    private Context mContext;
    private InputMethodManager imm;
    /**
     * Field that receives emoticons: the body field or one of the frozen blocks; null means the
     * title is in use, and the grid then refuses the emoticon.
     */
    private EmoticonsEditText use_et;
    private OSS oss;
    /**
     * Mixed list in on-screen order: EditText entries are frozen text blocks, String entries are
     * local image paths. A send works on its own copy, send_list, in which the upload replaces the
     * paths with remote URLs.
     */
    private List<Object> ed_list = new ArrayList<>();
    /**
     * Snapshot of ed_list taken when Send is pressed; the upload thread swaps its local paths for
     * URLs in place.
     */
    private List<Object> send_list;
    /**
     * Stays empty until a category comes from the intent or the dialog; Send refuses to post while
     * it is empty.
     */
    private String type_id = "";
    private String type_name = "";

    @Override
    protected int setContentViewId() {
        return R.layout.activity_send_bbs;
    }

    @Override
    protected void initData() {
        // The application context is used for toasts, inflation and the HTTP helpers, none of
        // which need the activity.
        mContext = getApplicationContext();
        String endpoint = com.eldera.android.dk.AppApplication.oss_endpoint;
        // The provider gets upload credentials from the token URL, so no keys are held in the
        // client.
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(com.eldera.android.dk.AppApplication.oss_token_url);
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing extra becomes an empty string, so later TextUtils.isEmpty checks treat absent
        // and blank the same way.
        type_id = getIntent().getStringExtra("type_id") != null ? getIntent().getStringExtra("type_id") : "";
        type_name = getIntent().getStringExtra("type_name") != null ? getIntent().getStringExtra("type_name") : "";
    }

    @Override
    protected void initLayout() {
        // Binding must come first, because every line below uses the bound fields.
        ButterKnife.bind(this);
        // The emoticon panel takes a third of the screen height, for example 640 px on a 1920 px
        // screen.
        emoji_layout.getLayoutParams().height = QxqUtils.getHeight(mContext) / 3;
        initEmoView();
        use_et = et_content;

        // A category passed in by the caller is fixed: the label can't be tapped and its arrow is
        // hidden.
        if (!TextUtils.isEmpty(type_name)) {
            tv_type.setText(type_name);
            tv_type.setEnabled(false);
            rtpe_right_image.setVisibility(View.GONE);
        }
        // The fetch runs even when the category is fixed; until it returns, tapping the label only
        // shows a toast.
        getTypeList();
    }

    @Override
    protected void initListener() {
        tv_type.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.choose_image_btn).setOnClickListener(this);
        choose_emoji_btn.setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        // Both a click handler and a focus handler set the target, so it is updated whether the
        // field is tapped while it already has focus or gains focus some other way.
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                use_et = et_content;
                hide_emoji_layout();
            }
        });
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    use_et = et_content;
                    hide_emoji_layout();
                }
            }
        });
        et_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title takes no emoticons; a null target makes the grid show a toast instead
                // of inserting.
                use_et = null;
                hide_emoji_layout();
            }
        });
        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    use_et = null;
                    hide_emoji_layout();
                }
            }
        });
    }

    /**
     * Closes the panel and resets the button icon; it does nothing when the panel is already
     * hidden.
     */
    private void hide_emoji_layout() {
        if (emoji_layout.getVisibility() == View.VISIBLE) {
            emoji_layout.setVisibility(View.GONE);
            choose_emoji_btn.setImageResource(R.mipmap.bbs_expression_normal_icon);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                backAnimActivity();
                break;
            case R.id.choose_emoji_btn:
                // Toggles the panel; opening it also hides the soft keyboard so the two are not
                // shown together.
                if (emoji_layout.getVisibility() == View.VISIBLE) {
                    choose_emoji_btn.setImageResource(R.mipmap.bbs_expression_normal_icon);
                    emoji_layout.setVisibility(View.GONE);
                } else {
                    choose_emoji_btn.setImageResource(R.mipmap.bbs_expression_pressed_icon);
                    emoji_layout.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                }
                break;
            case R.id.type:
                // An empty list means the category request has not finished or failed to parse.
                if (type_list.size() == 0) {
                    QxqToastUtil.getInstance(mContext).showLongToast("模板加载失败!");
                } else {
                    showDialog();
                }
                break;
            case R.id.choose_image_btn:
                // Single-picture pick; the chosen path comes back through onActivityResult to
                // addContentView.
                QxqPhotoPickUtil.newInstance().startPhotoPickToOne(this, false);
                break;
            case R.id.send_btn:
                if (TextUtils.isEmpty(type_id)) {
                    QxqToastUtil.getInstance(mContext).showLongToast("发帖模块必选!");
                } else if (TextUtils.isEmpty(et_title.getText())) {
                    QxqToastUtil.getInstance(mContext).showLongToast("请输入标题!");
                } else {
                    // Uploads are blocking network calls, so they run off the main thread. Send stays
                    // disabled until the post is answered.
                    view.setEnabled(false);
                    // Copying keeps local paths in ed_list, so if the send fails and is retried,
                    // the pictures are uploaded again from their files.
                    send_list = new ArrayList<>(ed_list);
                    new Thread(runnable).start();
                }
                break;
        }
    }

    // Uploads the picked images to OSS, then posts text blocks and image URLs as a JSON array
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each uploaded path is swapped for its URL at the same index, keeping body order. A
            // failed upload stops the send and is reported.
            boolean upload_failed = false;
            // Replacing at index j with remove and add keeps the size unchanged, so the loop index
            // stays valid and the body order is kept.
            for (int j = 0; j < send_list.size(); j++) {
                Object obj = send_list.get(j);
                if (obj instanceof String) {
                    String local_path = obj.toString();
                    // The object key uses only the file name; for example "/sdcard/DCIM/a.jpg"
                    // becomes "daikuan_app/app/a.jpg".
                    String[] parts = local_path.split("/");
                    String img_name = parts[parts.length - 1];
                    String img_path = "daikuan_app/app/" + img_name;
                    try {
                        PutObjectRequest request = new PutObjectRequest("app-bucket", img_path, local_path);
                        // putObject blocks until OSS answers, which is why this runs on a worker
                        // thread.
                        oss.putObject(request);

                        send_list.remove(j);
                        // The public URL is the configured prefix followed by the object key.
                        send_list.add(j, com.eldera.android.dk.AppApplication.oss_public_url + img_path);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        upload_failed = true;
                    } catch (ServiceException e) {
                        upload_failed = true;
                        Log.e("RequestId", e.getRequestId());
                        Log.e("ErrorCode", e.getErrorCode());
                        Log.e("HostId", e.getHostId());
                        Log.e("RawMessage", e.getRawMessage());
                    }
                }
            }
            // One failed picture stops the send before anything is posted.
            if (upload_failed) {
                handler.sendEmptyMessage(1);
                return;
            }
            JSONArray bbs_data = new JSONArray();
            String image = "";
            // Text blocks add their current text. A string is kept only if it contains the public
            // URL prefix, which means it was uploaded; the first such URL also becomes the cover
            // image.
            for (Object obj : send_list) {
                if (obj instanceof EditText) {
                    EditText et = (EditText) obj;
                    bbs_data.put(et.getText().toString());
                } else {
                    if (obj.toString().indexOf(com.eldera.android.dk.AppApplication.oss_public_url) != -1) {
                        if (TextUtils.isEmpty(image)) {
                            image = obj.toString();
                        }
                        bbs_data.put(obj.toString());
                    }
                }
            }
            // Text still in the body field sits below every block on screen, so it goes last.
            if (!TextUtils.isEmpty(et_content.getText())) {
                bbs_data.put(et_content.getText().toString());
            }
            String contents = bbs_data.toString();
            if (bbs_data.length() > 0) {
                // JSONArray escapes a newline as the two characters backslash and n, so this turns
                // them into line breaks: ["a\nb"] is sent as ["a<br/>b"].
                commit(contents.replace("\\n", "<br/>"), image);
            } else {
                // Neither text nor pictures were found, so message 0 reports an empty body.
                handler.sendEmptyMessage(0);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick helper parses the result; only the single-picture callback is used, matching
        // startPhotoPickToOne.
        QxqPhotoPickUtil.newInstance().onActivityResult(requestCode, resultCode, data, new PhotoPickResult() {
            @Override
            public void OneImage(String path) {
                addContentView(path);
            }

            @Override
            public void ListImage(ArrayList<ImageInfo> img_list) {

            }
        });
    }


    /**
     * Builds two grid pages of emoticons and connects the pager to the dot indicator.
     */
    private void initEmoView() {
        emos = FaceTextUtils.faceTexts;
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < 2; i++) {
            views.add(getGridView(i));
        }
        EmoViewPagerAdapter vpAdapter = new EmoViewPagerAdapter(views);
        pager_emo.setAdapter(vpAdapter);
        pager_emo.setOnPageChangeListener(new MyPageChangeListener());

    }

    /**
     * Every call clears and rebuilds the dot row, so it always holds exactly two dots with the
     * first highlighted. Page 0 shows the first 18 faces and page 1 shows the rest.
     */
    private View getGridView(final int page) {
        ts_layout.removeAllViews();
        dots = new ArrayList<View>();
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = 5;
        pl.setMargins(padding, 0, padding, 0);
        for (int j = 0; j < 2; j++) {
            LinearLayout dot = new LinearLayout(getApplicationContext());
            dot.setLayoutParams(pl);
            if (j == 0) {
                dot.setBackgroundResource(R.mipmap.index_viewpager_dian);
            } else {
                dot.setBackgroundResource(R.mipmap.index_viewpager_dian_default);
            }
            ts_layout.addView(dot);

            dots.add(dot);
        }
        View view = LayoutInflater.from(this).inflate(
                R.layout.include_emo_gridview, null);
        GridView gridview = view.findViewById(R.id.gridview);
        List<FaceText> page_emos = new ArrayList<FaceText>();
        if (page == 0) {
            page_emos.addAll(emos.subList(0, 18));
        } else if (page == 1) {
            page_emos.addAll(emos.subList(18, emos.size()));
        }

        final EmoteAdapter gridAdapter = new EmoteAdapter(BBSSendActivity.this, page_emos);
        gridview.setAdapter(gridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (use_et != null) {
                    FaceText face = (FaceText) gridAdapter.getItem(position);

                    String text = face.text.toString();
                    try {
                        if (use_et != null && !TextUtils.isEmpty(text)) {
                            // Inserts at the cursor, sets the text again on the field, then moves
                            // the cursor past the insert; for example, with the cursor at 5, a
                            // 4-character face leaves it at 9. Any exception is swallowed, so a
                            // bad insert does nothing.
                            int start = use_et.getSelectionStart();
                            use_et.getText().insert(start, text);
                            use_et.setText(use_et.getText());
                            CharSequence info = use_et.getText();
                            if (info instanceof Spannable) {
                                Spannable spanText = (Spannable) info;
                                Selection.setSelection(spanText, start + text.length());
                            }
                        }


                    } catch (Exception e) {
                    }
                } else {
                    QxqToastUtil.getInstance(mContext).showLongToast("标题不能输入表情!");
                }

            }

        });

        return view;
    }

    /**
     * Expects {"data":{"list":[{"id":..,"name":..}]}}. Entries are appended to type_list in order,
     * and a parse error keeps the ones already added. A network error leaves the list as it is.
     */
    private void getTypeList() {
        QxqHttpUtil.getInstance().get(Utils.getParams(mContext, "/bbs/home/category"), new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        SortModel model = new SortModel();
                        model.setId(obj.getString("id"));
                        model.setName(obj.getString("name"));
                        type_list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * Moves the dot highlight from the previous page to the selected one; for example, selecting
     * page 1 after page 0 dims dot 0 and lights dot 1.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        int oldPosition = 0;

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        public void onPageSelected(int position) {
            dots.get(oldPosition).setBackgroundResource(R.mipmap.index_viewpager_dian_default);
            dots.get(position).setBackgroundResource(R.mipmap.index_viewpager_dian);
            oldPosition = position;
        }

    }

    /**
     * Pictures are shown as squares a third of the screen width wide, for example 360 px on a 1080
     * px screen.
     */
    private void addContentView(final String path) {
        final int itemWidth = getResources().getDisplayMetrics().widthPixels / 3;
        String content = et_content.getText().toString();
        // Non-empty body text is frozen into its own block placed before the picture, and the body
        // is then cleared. This keeps the text order matching the screen: earlier text, the
        // picture, then new text.
        if (!TextUtils.isEmpty(content)) {
            final View edit_view = LayoutInflater.from(mContext).inflate(R.layout.view_bbs_edit, null);
            final EmoticonsEditText et = edit_view.findViewById(R.id.content);
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        use_et = et;
                        hide_emoji_layout();
                    }
                }
            });
            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    use_et = et;
                    hide_emoji_layout();
                }
            });
            edit_view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing from both ed_list and the layout keeps the send order in line with
                    // what is shown.
                    ed_list.remove(et);
                    content_layout.removeView(edit_view);
                }
            });
            et.setText(content);
            ed_list.add(et);
            et_content.setText("");
            content_layout.addView(edit_view);
        }

        final View image_view = LayoutInflater.from(mContext).inflate(R.layout.view_bbs_image, null);
        image_view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops the first equal path, so if the same picture was added
                // twice, the first entry goes.
                ed_list.remove(path);
                content_layout.removeView(image_view);
            }
        });
        ImageView imageView = image_view.findViewById(R.id.image);
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemWidth;
        ImageLoad.getInstance().load(path, imageView, itemWidth, itemWidth);
        ed_list.add(path);
        content_layout.addView(image_view);

    }

    /**
     * Made on the main thread, so messages sent from the upload thread are handled where views can
     * be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Send is turned back on for either outcome, so the user can correct the post and
            // retry.
            findViewById(R.id.send_btn).setEnabled(true);
            // Message 0 means the body was empty, 1 that a picture failed to upload.
            if (msg.what == 0) {
                QxqToastUtil.getInstance(mContext).showLongToast("请输入帖子内容!");
            } else if (msg.what == 1) {
                QxqToastUtil.getInstance(mContext).showLongToast("图片上传失败!");
            }
        }
    };


    /**
     * Posts the category, title, cover image URL (empty when there are no pictures) and the JSON
     * body, signed with the stored login key.
     */
    private void commit(String data, String image) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type_id);
        map.put("title", et_title.getText().toString());
        map.put("image", image);
        map.put("content", data);
        map.put("sign", Storage.getString(mContext, "login_key"));
        QxqHttpUtil.getInstance().post("bbs/post", map, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Send is turned back on before parsing, so any reply allows another attempt. Code
                // 200 closes the screen; any other code shows the server's message.
                findViewById(R.id.send_btn).setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        QxqToastUtil.getInstance(mContext).showLongToast("发帖成功!");
                        backAnimActivity();
                    } else {
                        QxqToastUtil.getInstance(mContext).showLongToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    QxqToastUtil.getInstance(mContext).showLongToast("出错!");
                }
            }

            @Override
            public void onError(String error) {
                findViewById(R.id.send_btn).setEnabled(true);
                QxqToastUtil.getInstance(mContext).showLongToast(error);
            }
        });
    }

    /**
     * The dialog is built once and reused. The item listener and adapter are refreshed on every
     * show, so categories that arrived later appear.
     */
    private void showDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_user_info, null);
            dialog = new MyDialogBottom(BBSSendActivity.this, view, R.style.MyDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView title = view.findViewById(R.id.title);
            title.setVisibility(View.GONE);
            listView = view.findViewById(R.id.list);
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The chosen category sets both the label and the id that Send requires.
                    tv_type.setText(type_list.get(position).getName());
                    type_id = type_list.get(position).getId();
                    dialog.dismiss();
                }
            });

            if (adapter != null) {
                adapter.update(type_list);
            } else {
                adapter = new SortAdapter(mContext, type_list);
                listView.setAdapter(adapter);
            }
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}

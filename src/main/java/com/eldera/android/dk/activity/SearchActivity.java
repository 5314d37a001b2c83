/*
 * Search screen that filters an in-memory product list by title as the user types, and shows up to
 * three recent picks plus a hot list fetched from the server. Recent picks live in three Storage
 * string slots, each written as icon|title|url and rebuilt into chips by setHistroyList. Picking a
 * result opens it through skipInfo and records it with setHistroyData. Tapping a history or hot
 * chip only opens the product. The back key first hides the result list before it leaves the
 * screen.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.SearchAdapter;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqUtils;
import com.ixneren.views.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app搜索
 */

public class SearchActivity extends BaseActivity {
    @BindView(R.id.search_edit)
    EditText search_edit;

    @BindView(R.id.histroy_layout)
    ConstraintLayout histroy_layout;

    @BindView(R.id.search_list)
    ListView search_list;

    @BindView(R.id.histroy_search_list_layout)
    WarpLinearLayout histroy_search_list_layout;

    @BindView(R.id.hot_search_list_layout)
    WarpLinearLayout hot_search_list_layout;

    /**
     * Side length in pixels of each chip icon. The initial 80 is replaced in initData with one
     * fourteenth of QxqUtils.getWidth.
     */
    private int logo_w = 80;

    private Context mContext;

    private SearchAdapter adapter;

    private List<ProductModel> searchResults = new ArrayList<>();

    private QxqILoader.Options options;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_search;
    }


    @Override
    protected void initData() {
        mContext = getApplicationContext();

        logo_w = QxqUtils.getWidth(mContext)/14;

        // The same default image is passed for both drawable arguments, and QxqGlideType.CIRCLE is
        // the image type used for every chip icon.
        options = new QxqILoader.Options(R.mipmap.product_default_image,
                R.mipmap.product_default_image,
                QxqGlideType.CIRCLE);
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        setTcView(findViewById(R.id.tc_view));

        // The request is asynchronous, so hot chips appear only after the response arrives.
        hot_list();

        setHistroyList();
    }

    @Override
    protected void initListener() {
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are recorded in history only when chosen from the result list, not when a
                // chip is tapped.
                ProductModel model = adapter.getItem(position);
                if (model!=null){
                    skipInfo(model);
                    setHistroyData(model);
                }
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is cleared and refilled in place on each change. The adapter holds this
                // same list object, so notifyDataSetChanged is enough for it to see the new
                // contents.
                searchResults.clear();
                String str = s.toString();
                for (ProductModel model:AppApplication.searchAppList){
                    // Matching is a case-sensitive substring test with indexOf. For example,
                    // typing "ba" matches the title "Foobar".
                    if (model.getApp_title().indexOf(str)!=-1){
                        searchResults.add(model);
                    }
                }
                if (TextUtils.isEmpty(str)){
                    search_list.setVisibility(View.GONE);
                }else {
                    search_list.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty input and reused after that.
                    if (adapter == null) {
                        adapter = new SearchAdapter(mContext, searchResults);
                        search_list.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.delete_histroy_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_histroy_btn:
                // Empty strings mark a slot as unused, and setHistroyList and setHistroyData both
                // treat them that way.
                Storage.saveString(mContext,"search_histroy_str1","");
                Storage.saveString(mContext,"search_histroy_str2","");
                Storage.saveString(mContext,"search_histroy_str3","");
                histroy_layout.setVisibility(View.GONE);
                break;
            case R.id.cancel_btn:
                backAnimActivity();
                break;
        }
    }

    /**
     * Adds the model to history only if no slot already contains "|title|". Because entries are
     * stored as icon|title|url, the title sits between the two bars; for example, "a.png|Foo|u"
     * contains "|Foo|". When all three slots are full, entries shift toward slot 1, dropping the
     * old slot 1, and the new entry goes into slot 3. Otherwise the first empty slot is filled. A
     * repeat pick leaves the order unchanged and does not refresh the list.
     */
    private void setHistroyData(ProductModel model){
        String search_histroy_str1 = Storage.getString(mContext,"search_histroy_str1");
        String search_histroy_str2 = Storage.getString(mContext,"search_histroy_str2");
        String search_histroy_str3 = Storage.getString(mContext,"search_histroy_str3");

        //当全部保存的数据都没有此数据时保存
        if (search_histroy_str1.indexOf("|"+model.getApp_title()+"|")==-1&&
                search_histroy_str2.indexOf("|"+model.getApp_title()+"|")==-1&&
                search_histroy_str3.indexOf("|"+model.getApp_title()+"|")==-1){
            if (!TextUtils.isEmpty(search_histroy_str1)&&!TextUtils.isEmpty(search_histroy_str2)&&!TextUtils.isEmpty(search_histroy_str3)){ //全不为空
                Storage.saveString(mContext,"search_histroy_str1",search_histroy_str2);
                Storage.saveString(mContext,"search_histroy_str2",search_histroy_str3);
                Storage.saveString(mContext,"search_histroy_str3",model.getApp_icon()+"|"+model.getApp_title()+"|"+model.getApp_url());
            }else {
                if (TextUtils.isEmpty(search_histroy_str1)){
                    Storage.saveString(mContext,"search_histroy_str1",model.getApp_icon()+"|"+model.getApp_title()+"|"+model.getApp_url());
                }else if (TextUtils.isEmpty(search_histroy_str2)){
                    Storage.saveString(mContext,"search_histroy_str2",model.getApp_icon()+"|"+model.getApp_title()+"|"+model.getApp_url());
                }else if (TextUtils.isEmpty(search_histroy_str3)){
                    Storage.saveString(mContext,"search_histroy_str3",model.getApp_icon()+"|"+model.getApp_title()+"|"+model.getApp_url());
                }
            }
            setHistroyList();
        }
    }

    private void setHistroyList(){
        histroy_search_list_layout.removeAllViews();
        String search_histroy_str1 = Storage.getString(mContext,"search_histroy_str1");
        // split takes a regular expression, so the bar is escaped. An empty slot splits into one
        // empty element and is skipped by the checks below.
        String[]strs1 = search_histroy_str1.split("\\|");
        String search_histroy_str2 = Storage.getString(mContext,"search_histroy_str2");
        String[]strs2 = search_histroy_str2.split("\\|");
        String search_histroy_str3 = Storage.getString(mContext,"search_histroy_str3");
        String[]strs3 = search_histroy_str3.split("\\|");

        if (TextUtils.isEmpty(search_histroy_str1)&&
                TextUtils.isEmpty(search_histroy_str2)&&
                TextUtils.isEmpty(search_histroy_str3)){
            histroy_layout.setVisibility(View.GONE);
        }else {
            histroy_layout.setVisibility(View.VISIBLE);
        }

        // Only entries that split into exactly three parts become chips. Any other stored value is
        // skipped.
        if (!TextUtils.isEmpty(search_histroy_str1)&&strs1.length==3){
            ProductModel model = new ProductModel();
            model.setApp_icon(strs1[0]);
            model.setApp_title(strs1[1]);
            model.setApp_url(strs1[2]);
            histroy_search_list_layout.addView(getLayout(model));
        }
        if (!TextUtils.isEmpty(search_histroy_str2)&&strs2.length==3){
            ProductModel model = new ProductModel();
            model.setApp_icon(strs2[0]);
            model.setApp_title(strs2[1]);
            model.setApp_url(strs2[2]);
            histroy_search_list_layout.addView(getLayout(model));
        }
        if (!TextUtils.isEmpty(search_histroy_str3)&&strs3.length==3){
            ProductModel model = new ProductModel();
            model.setApp_icon(strs3[0]);
            model.setApp_title(strs3[1]);
            model.setApp_url(strs3[2]);
            histroy_search_list_layout.addView(getLayout(model));
        }
    }

    private void hot_list(){
        // The response must hold data.list as an array. If an item fails to parse, that item and
        // the ones after it are dropped, while the chips already added stay. onError leaves the
        // hot list empty.
        QxqHttpUtil.getInstance().get(Utils.getParams(mContext,"/search/hot"), new OnHttpCallBackListener() {
            @Override
            public void onComplete(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray array = data.getJSONArray("list");

                    for (int i=0;i<array.length();i++){
                        JSONObject jsonObject = array.getJSONObject(i);
                        ProductModel model = new ProductModel();
                        model.setApp_id(jsonObject.getInt("app_id"));
                        model.setApp_title(jsonObject.getString("app_title"));
                        model.setApp_icon(jsonObject.getString("app_icon"));
                        model.setApp_url(jsonObject.getString("app_url"));

                        hot_search_list_layout.addView(getLayout(model));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Each chip is a horizontal row with a circular icon and a 13sp title, wrapped in a
     * FrameLayout so the top and right 10dp margins act as FrameLayout params and space the chips
     * apart.
     */
    private View getLayout(final ProductModel model){
        int w_5dp = QxqUtils.dip2px(mContext,5);
        int w_10dp = QxqUtils.dip2px(mContext,10);

        FrameLayout frameLayout = new FrameLayout(mContext);

        LinearLayout layout = new LinearLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, w_10dp, w_10dp, 0);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(R.drawable.grey_kuang_5dp_yuanjiao_sty);
        layout.setPadding(w_10dp,w_5dp,w_10dp,w_5dp);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipInfo(model);
            }
        });

        ImageView imageView = new ImageView(mContext);
        // A square icon logo_w pixels on each side, so initData must run before any chip is built.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(logo_w,logo_w);
        imageView.setLayoutParams(params);
        QxqGlideLoaderUtil.getLoader().loadNet(imageView,model.getApp_icon(),options);

        TextView textView = new TextView(mContext);
        textView.setText(model.getApp_title());
        textView.setPadding(w_10dp,0,0,0);
        textView.setTextColor(getResources().getColor(R.color.grey_text_color));
        textView.setTextSize(13);


        layout.addView(imageView);
        layout.addView(textView);

        frameLayout.addView(layout);

        return frameLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press hides a visible result list. A press with the list hidden leaves
        // through backAnimActivity. Back is always consumed, and any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (search_list.getVisibility()==View.VISIBLE){
                search_list.setVisibility(View.GONE);
            }else {
                backAnimActivity();
            }
            return true;
        }else {
            return false;
        }
    }

}

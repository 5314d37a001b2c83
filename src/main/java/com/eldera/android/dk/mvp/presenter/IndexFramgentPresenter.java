/*
 * Drives the home screen. Each public get method starts one IndexFragmentModel request with this
 * presenter as the listener, and onComplete routes the reply by its tag to the matching view
 * setter. Every reply must be a JSON object whose data object holds a list array. Depending on the
 * tag, items become ProductModel, TypeModel or ArticleModel objects. The scroll request sends the
 * key that LoginPresenter stores under "login_key". Failures and parse errors leave the view
 * untouched.
 */
package com.eldera.android.dk.mvp.presenter;

import android.content.Context;

import com.eldera.android.dk.bean.ArticleModel;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.bean.TypeModel;
import com.eldera.android.dk.mvp.model.HttpRequestCallBackListener;
import com.eldera.android.dk.mvp.model.IndexFragmentModel;
import com.eldera.android.dk.mvp.view.IIndexFragmentView;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.base.QxqBasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFramgentPresenter extends QxqBasePresenter<IIndexFragmentView> implements HttpRequestCallBackListener {
    private Context mContext;
    private IIndexFragmentView mIndexView;
    private IndexFragmentModel mIndexModel;

    public IndexFramgentPresenter(Context context, IIndexFragmentView mainView) {
        mContext = context;
        mIndexView = mainView;
        mIndexModel = new IndexFragmentModel();
    }

    public void getScrollList(String channel) {
        // The sign is the value LoginPresenter saves under "login_key" after a successful login.
        String sign = Storage.getString(mContext, "login_key");
        mIndexModel.getScrollList(sign, channel, Utils.getChannelName(mContext), this);
    }

    public void getLikeList() {
        mIndexModel.getLikeList(mContext, this);
    }

    public void getTypeList() {
        mIndexModel.getTypeList(mContext, this);
    }

    public void getList() {
        mIndexModel.getList(mContext, this);
    }

    public void getArticleList() {
        mIndexModel.getNews(mContext, this);
    }

    public void getTopBannerList() {
        mIndexModel.getTopBannerList(mContext, this);
    }

    public void getSFZList() {
        // 9 is sent as type_id; the model tags the reply 9 regardless, and it lands in setSFZList.
        mIndexModel.getSFZList(mContext, 9, this);
    }

    public void getZMFList() {
        // Same request with type_id 10; the reply is tagged 10 and lands in setZMFList.
        mIndexModel.getZMFList(mContext, 10, this);
    }

    @Override
    public void onComplete(int type, String res) {

        // Errors while reading the envelope are swallowed here and the reply is dropped. Only
        // errors in the per-type parsing below get printed.
        JSONObject dataJson = null;
        try {
            JSONObject resJson = new JSONObject(res);
            dataJson = resJson.getJSONObject("data");
        } catch (JSONException e) {
            return;
        }

        // Tags are matched one branch at a time. A JSONException in any branch drops that whole
        // list and is printed, and an unknown tag does nothing.
        try {
            // Tag 0, the POSTed scroll list, goes to set_message_list.
            if (type == 0) {
                JSONArray listArray = dataJson.getJSONArray("list");
                List<ProductModel> list = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject item = listArray.getJSONObject(i);
                    ProductModel model = new ProductModel();
                    // The item's "msg" text is stored as intro3.
                    model.setIntro3(item.getString("msg"));
                    model.setApp_url(item.getString("app_url"));
                    model.setApp_icon(item.getString("app_icon"));
                    model.setApp_title(item.getString("app_title"));
                    model.setApp_id(item.getInt("app_id"));
                    model.setIntro(item.getString("intro"));
                    list.add(model);
                }
                mIndexView.set_message_list(list);
            } else if (type == 2) {
                JSONArray listArray = dataJson.getJSONArray("list");
                List<TypeModel> list = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject item = listArray.getJSONObject(i);
                    TypeModel model = new TypeModel();
                    model.setType(item.getInt("typeid"));
                    model.setName(item.getString("typename"));
                    model.setImage(item.getString("typeicon"));
                    model.setNum(item.getInt("num"));
                    // A nested info product is read only when num is exactly 1; for any other
                    // count, setModel is not called.
                    if (item.getInt("num") == 1) {
                        // If info is missing while num is 1, the whole menu list is dropped.
                        JSONObject info = item.getJSONObject("info");
                        ProductModel productModel = new ProductModel();
                        productModel.setApp_url(info.getString("app_url"));
                        productModel.setApp_icon(info.getString("app_icon"));
                        productModel.setApp_title(info.getString("app_title"));
                        productModel.setApp_id(info.getInt("app_id"));
                        productModel.setIntro(info.getString("intro"));
                        model.setModel(productModel);
                    }
                    list.add(model);
                }
                mIndexView.set_type_layout(list);
            } else if (type == 7) {
                // Tag 7, the article list: only id, title and href are read, which is fewer fields
                // than ArticleListPresenter reads.
                JSONArray listArray = dataJson.getJSONArray("list");
                List<ArticleModel> list = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject item = listArray.getJSONObject(i);
                    ArticleModel model = new ArticleModel();
                    model.setCnt_id(item.getInt("cnt_id"));
                    model.setCnt_title(item.getString("cnt_title"));
                    model.setCnt_url(item.getString("href"));
                    list.add(model);
                }
                mIndexView.set_article_list(list);
            } else if (type == 1 || type == 3 || type == 9 || type == 10) {
                // Tags 1, 3, 9 and 10 share one item parser, Utils.jxJsonToProductModel, and
                // differ only in which view method receives the list below.
                JSONArray listArray = dataJson.getJSONArray("list");
                List<ProductModel> list = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject item = listArray.getJSONObject(i);
                    list.add(Utils.jxJsonToProductModel(item));
                }
                if (type == 1) {
                    // Tag 1 comes from the like request.
                    mIndexView.set_exchange_layout(list);
                } else if (type == 3) {
                    mIndexView.update_list(list);
                } else if (type == 9) {
                    mIndexView.setSFZList(list);
                } else if (type == 10) {
                    mIndexView.setZMFList(list);
                }
            } else if (type == 8) {
                // Tag 8, the top banner: the image URL is read from "pic" into app_banner.
                JSONArray listArray = dataJson.getJSONArray("list");
                List<ProductModel> list = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    ProductModel model = new ProductModel();
                    JSONObject item = listArray.getJSONObject(i);
                    // A missing or non-numeric app_id in any item drops all banners.
                    model.setApp_id(item.getInt("app_id"));
                    model.setApp_title(item.getString("app_title"));
                    model.setApp_url(item.getString("app_url"));
                    model.setApp_banner(item.getString("pic"));
                    list.add(model);
                }
                mIndexView.set_top_banner(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request failures are ignored and reach no view method.
     */
    @Override
    public void onFail(String error) {

    }
}

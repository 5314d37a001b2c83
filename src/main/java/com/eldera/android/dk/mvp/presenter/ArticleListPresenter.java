/*
 * Loads an article page through ArticleListModel and turns the reply's data.list array into
 * ArticleModel objects for the view. getList starts the request, and onComplete is called back
 * with tag 0, parses the reply and calls updateList. Failed requests and malformed replies leave
 * the view unchanged.
 */
package com.eldera.android.dk.mvp.presenter;

import android.content.Context;

import com.eldera.android.dk.bean.ArticleModel;
import com.eldera.android.dk.mvp.model.ArticleListModel;
import com.eldera.android.dk.mvp.model.HttpRequestCallBackListener;
import com.eldera.android.dk.mvp.view.IArticleListView;
import com.ixneren.base.QxqBasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListPresenter extends QxqBasePresenter<IArticleListView> implements HttpRequestCallBackListener {
    private Context mContext;
    private IArticleListView mArticleListView;
    private ArticleListModel mArticleListModel;

    public ArticleListPresenter(Context context, IArticleListView articleListView) {
        mContext = context;
        mArticleListView = articleListView;
        mArticleListModel = new ArticleListModel();
    }

    public void getList(String type, int page) {
        // The presenter itself is the listener, so the reply comes back to onComplete below.
        mArticleListModel.getList(mContext, type, page, this);
    }

    @Override
    public void onComplete(int type, String res) {
        try {
            JSONObject resJson = new JSONObject(res);
            JSONObject dataJson = resJson.getJSONObject("data");
            // ArticleListModel only ever tags with 0; any other tag is ignored.
            if (type == 0) {
                JSONArray listArray = dataJson.getJSONArray("list");
                List<ArticleModel> list = new ArrayList<>();
                // An empty array still leads to an updateList call with an empty list.
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject item = listArray.getJSONObject(i);
                    ArticleModel model = new ArticleModel();
                    // getInt and getString throw when a key is missing, so one bad item drops the
                    // whole page.
                    model.setCnt_id(item.getInt("cnt_id"));
                    model.setCnt_nid(item.getInt("cnt_nid"));
                    model.setCnt_author(item.getString("cnt_author"));
                    model.setCnt_title(item.getString("cnt_title"));
                    model.setCnt_thumb(item.getString("cnt_thumb"));
                    // The article link is read from the "href" key.
                    model.setCnt_url(item.getString("href"));
                    list.add(model);
                }
                mArticleListView.updateList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String error) {

    }
}

/*
 * Presents product grids. getList and getSortProductList both end in updateList with parsed
 * products, while getSortList hands the raw "select" array to updateSortData. All three share
 * onComplete, which branches on the model's tag.
 */
package com.eldera.android.dk.mvp.presenter;

import android.content.Context;

import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.mvp.model.HttpRequestCallBackListener;
import com.eldera.android.dk.mvp.model.ProductGirdModel;
import com.eldera.android.dk.mvp.view.IProductGridView;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.base.QxqBasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductGridPresenter extends QxqBasePresenter<IProductGridView> implements HttpRequestCallBackListener {
    private Context mContext;
    private IProductGridView mProductView;
    private ProductGirdModel mProductModel;

    public ProductGridPresenter(Context context, IProductGridView productView) {
        mContext = context;
        mProductView = productView;
        mProductModel = new ProductGirdModel();
    }

    public void getList(String url) {
        mProductModel.getList(url, this);
    }

    public void getSortProductList(String type, String flag_url, int page) {
        mProductModel.getSortProductList(mContext, type, flag_url, page, this);
    }

    public void getSortList() {
        mProductModel.getSortList(mContext, this);
    }

    @Override
    public void onComplete(int type, String res) {
        try {
            JSONObject resJson = new JSONObject(res);
            // Every reply needs a data object; without one, neither branch runs and the view is
            // not updated.
            JSONObject dataJson = resJson.getJSONObject("data");

            // Tags 0 and 1 share the same parsing, so a URL-driven list and a sorted page both
            // reach the view through updateList.
            if (type == 0 || type == 1) {
                JSONArray listArray = dataJson.getJSONArray("list");
                List<ProductModel> list=new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject item = listArray.getJSONObject(i);
                    list.add(Utils.jxJsonToProductModel(item));
                }
                mProductView.updateList(list);
            } else if (type == 2) {
                // The sort options are passed as a JSONArray for the view to parse itself.
                mProductView.updateSortData(dataJson.getJSONArray("select"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request failures reach no view method.
     */
    @Override
    public void onFail(String error) {

    }
}

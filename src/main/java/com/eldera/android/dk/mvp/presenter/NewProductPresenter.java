/*
 * Loads new-product data and groups it by key for two different views. getList(type) sends type
 * through NewProductModel, and it comes back as the tag. Tag 0 splits today's products into four
 * time slots for an INewProduct2View. Tag 1 builds one flat list of the last three dated groups,
 * with header rows, for an INewProduct1View. The private getList helper turns one keyed array into
 * products.
 */
package com.eldera.android.dk.mvp.presenter;

import android.content.Context;

import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.mvp.model.HttpRequestCallBackListener;
import com.eldera.android.dk.mvp.model.NewProductModel;
import com.eldera.android.dk.mvp.view.INewProduct1View;
import com.eldera.android.dk.mvp.view.INewProduct2View;
import com.eldera.android.dk.mvp.view.IProductGridView;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.base.QxqBasePresenter;
import com.ixneren.utils.QxqUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProductPresenter extends QxqBasePresenter<IProductGridView> implements HttpRequestCallBackListener {
    private Context mContext;
    /**
     * Each constructor sets only one of the two view fields; the other stays null.
     */
    private INewProduct1View mNewProduct1View;
    private INewProduct2View mNewProduct2View;
    private NewProductModel mNewProductModel;

    public NewProductPresenter(Context context, INewProduct1View newProductView) {
        mContext = context;
        mNewProduct1View = newProductView;
        mNewProductModel = new NewProductModel();
    }

    public NewProductPresenter(Context context, INewProduct2View newProductView) {
        mContext = context;
        mNewProduct2View = newProductView;
        mNewProductModel = new NewProductModel();
    }

    /**
     * Call with 0 only on an instance built with an INewProduct2View, and with 1 only on one built
     * with an INewProduct1View. Otherwise the view field used in onComplete is null, and the
     * resulting NullPointerException is not caught.
     */
    public void getList(int type) {
        mNewProductModel.getList(mContext, type, this);
    }

    @Override
    public void onComplete(int type, String res) {
        try {
            JSONObject resJson = new JSONObject(res);
            JSONObject dataJson = resJson.getJSONObject("data");
            if (type == 0) {
                JSONObject listJson = dataJson.getJSONObject("list");
                JSONObject todayJson = listJson.getJSONObject("today");

                // These strings are keys of the today object; a missing slot yields an empty list
                // rather than an error.
                String time1 = "10:00";
                String time2 = "14:00";
                String time3 = "16:00";
                String time4 = "20:00";
                List<ProductModel> list1 = getList(todayJson, time1);
                List<ProductModel> list2 = getList(todayJson, time2);
                List<ProductModel> list3 = getList(todayJson, time3);
                List<ProductModel> list4 = getList(todayJson, time4);
                mNewProduct2View.setList(list1, list2, list3, list4);
            } else if (type == 1) {
                JSONObject listJson = dataJson.getJSONObject("list");
                JSONObject historyJson = listJson.getJSONObject("history_app");
                // The history keys are the strings QxqUtils.getDate returns for offsets -1, -2 and
                // -3.
                String time1 = QxqUtils.getDate(-1);
                String time2 = QxqUtils.getDate(-2);
                String time3 = QxqUtils.getDate(-3);
                List<ProductModel> list1 = getList(historyJson, time1);
                List<ProductModel> list2 = getList(historyJson, time2);
                List<ProductModel> list3 = getList(historyJson, time3);

                List<ProductModel> list = new ArrayList<>();
                // Each non-empty group is preceded by a header ProductModel(0, date). For example,
                // groups of 2, 0 and 1 items give a header, 2 items, a header and 1 item: five
                // rows in all.
                if (list1.size() > 0) {
                    list.add(new ProductModel(0, time1));
                    list.addAll(list1);
                }
                if (list2.size() > 0) {
                    list.add(new ProductModel(0, time2));
                    list.addAll(list2);
                }
                if (list3.size() > 0) {
                    list.add(new ProductModel(0, time3));
                    list.addAll(list3);
                }

                // num is read after the groups are built; if it is missing, setList is never
                // called.
                String num = listJson.getString("num");
                mNewProduct1View.setList(list, num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String error) {

    }

    /**
     * Returns an empty list when the key is absent or is not an array; if a later item fails to
     * parse, the items parsed so far are returned.
     */
    private List<ProductModel> getList(JSONObject jsonObject, String key) {
        List<ProductModel> list = new ArrayList<>();
        try {
            JSONArray listArray = jsonObject.getJSONArray(key);
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.getJSONObject(i);
                list.add(Utils.jxJsonToProductModel(item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}

/*
 * View contract for the product grid: sort and filter options arrive as raw JSON, and products as
 * a model list.
 */
package com.eldera.android.dk.mvp.view;

import com.eldera.android.dk.bean.ProductModel;

import org.json.JSONArray;

import java.util.List;

/**
 * 产品列表
 */
public interface IProductGridView {
    //排序和筛选数据
    void updateSortData(JSONArray array);

    void updateList(List<ProductModel> list);
}

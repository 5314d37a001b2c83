/*
 * One callback delivers four product lists at once, one for each time slot named above.
 */
package com.eldera.android.dk.mvp.view;

import com.eldera.android.dk.bean.ProductModel;

import java.util.List;

/**
 * 今日上新: 10:00/14:00/16:00/20:00 四场的列表
 */
public interface INewProduct2View {
    void setList(List<ProductModel> list1, List<ProductModel> list2, List<ProductModel> list3, List<ProductModel> list4);
}

/*
 * One callback delivers the product list together with a count string.
 */
package com.eldera.android.dk.mvp.view;

import com.eldera.android.dk.bean.ProductModel;

import java.util.List;

/**
 * 最新上线: 带日期标记的列表和新口子数量
 */
public interface INewProduct1View {
    void setList(List<ProductModel> list, String num);
}

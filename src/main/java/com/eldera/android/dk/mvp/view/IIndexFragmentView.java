/*
 * View contract for the home screen: each method receives one complete block of loaded data,
 * either a product list for a section, the category items or the article titles.
 */
package com.eldera.android.dk.mvp.view;

import com.eldera.android.dk.bean.ArticleModel;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.bean.TypeModel;

import java.util.List;

/**
 * 首页
 */
public interface IIndexFragmentView {
    //滚动消息
    void set_message_list(List<ProductModel> list);

    //猜你喜欢
    void set_exchange_layout(List<ProductModel> list);

    //分类
    void set_type_layout(List<TypeModel> list);

    //产品列表
    void update_list(List<ProductModel> list);

    //文章标题
    void set_article_list(List<ArticleModel> list);

    //顶部banner
    void set_top_banner(List<ProductModel> list);

    void setSFZList(List<ProductModel> list);

    void setZMFList(List<ProductModel> list);
}

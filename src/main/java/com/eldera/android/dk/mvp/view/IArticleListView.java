package com.eldera.android.dk.mvp.view;

import com.eldera.android.dk.bean.ArticleModel;

import java.util.List;

/**
 * 文章列表页
 */
public interface IArticleListView {
    /**
     * 一页文章数据返回
     */
    void updateList(List<ArticleModel> list);
}

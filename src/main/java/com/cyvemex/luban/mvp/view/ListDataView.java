package com.cyvemex.luban.mvp.view;

import com.cyvemex.luban.mvp.bean.BasePageModel;

/**
 * List screen receiving one page of items at a time.
 */
public interface ListDataView<ItemModel> extends StateView, BaseView {

    void showListData(BasePageModel<ItemModel> model);

    void onRefreshComplete();
}

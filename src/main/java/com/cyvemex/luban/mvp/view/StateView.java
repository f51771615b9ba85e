package com.cyvemex.luban.mvp.view;

/**
 * Screens that switch between error, empty-data and normal content states.
 */
public interface StateView {

    void showErrorView(String content);

    void showNoDataView(String text, int icon);

    void showContentView();

}

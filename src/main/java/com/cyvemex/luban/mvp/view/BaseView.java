package com.cyvemex.luban.mvp.view;

/**
 * Shared screen operations that most other view interfaces here extend.
 */
public interface BaseView {

    String getLogTag();

    void showToast(String content);

    void startProgressDialog();

    void startProgressDialog(String msg);

    void stopProgressDialog();

    boolean isNetworkConnected();

    void loginAgain();

    void backAction();

    void showNullToast();

}

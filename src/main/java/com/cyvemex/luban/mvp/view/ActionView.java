package com.cyvemex.luban.mvp.view;

/**
 * Screen for one action, with loading and empty states.
 */
public interface ActionView extends BaseView {

    void showLoading();

    void hideLoading();

    void showEmpty();

    String getActionText();
}

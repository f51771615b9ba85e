package com.cyvemex.luban.mvp.view;

/**
 * Screen whose refresh can be started from code.
 */
public interface RefreshView extends BaseView {

    void startRefresh();

}

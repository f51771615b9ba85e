package com.cyvemex.luban.mvp.view;

/**
 * Dialog screen: set the title and subtitle, then show or dismiss.
 */
public interface DialogView extends BaseView {

    void showDialogMessage(String title, String subTitle);

    void showDialog();

    void dismissDialog();
}

/*
 * Common contract that DataView, LoginView and NearbyBikesView all extend.
 */
package com.cyvemex.luban.mvp.view2;

public interface BaseView {
    void loginAgain();

    boolean isDetach();

    void onRequestFail(int errorCode, String msg);

    void onRequestFinish();
    String getLogTag();
}

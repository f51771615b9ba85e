/*
 * Receives configuration from ConfigPresenter: the raw JSON when it has changed, and its md5.
 */
package com.cyvemex.luban.mvp.view2;

public interface ConfigView {

    void showConfigJson(String json);

    void showConfigMd5(String md5);
}

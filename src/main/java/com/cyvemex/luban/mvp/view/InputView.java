package com.cyvemex.luban.mvp.view;

/**
 * Start screen: keeps the config JSON and its md5 from the config request.
 */
public interface InputView extends BaseView {

    void saveConfigJson(String json);

    void saveConfigMd5(String md5);

}

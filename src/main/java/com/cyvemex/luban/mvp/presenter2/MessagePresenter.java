/*
 * Asks a ConfigPresenter for configuration, passing the current digest. It hands the returned JSON
 * and its digest to the InputView for saving. Replies arrive through the ConfigView callbacks
 * showConfigJson and showConfigMd5.
 */
package com.cyvemex.luban.mvp.presenter2;

import com.cyvemex.luban.mvp.presenter.ConfigPresenter;
import com.cyvemex.luban.mvp.view.InputView;
import com.cyvemex.luban.mvp.view2.ConfigView;

public class MessagePresenter extends BasePresenter<InputView> implements ConfigView {

    private InputView view;
    private ConfigPresenter model;

    public MessagePresenter(InputView view) {
        this.view = view;
        model = new ConfigPresenter(this);
    }

    @Override
    public void showConfigJson(String json) {
        view.saveConfigJson(json);
    }

    @Override
    public void showConfigMd5(String md5) {
        view.saveConfigMd5(md5);
    }


    public void requestConfig(String md5){
        model.requestConfig(md5);
    }
}

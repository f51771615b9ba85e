package com.cyvemex.luban.mvp.presenter2;

import com.cyvemex.luban.mvp.view.ControlView;

/**
 * Every call forwards directly to the constructor view.
 */
public class LoadingPresenter extends BasePresenter<ControlView> {
    private ControlView view;

    public LoadingPresenter(ControlView mView){
        view = mView;
    }

    public void showLoading() {
        view.closePage();
    }

    public void hideLoading() {
        view.openManualInput();
    }
    public void refreshContent(){
        view.toggleFlashlight();
    }
}

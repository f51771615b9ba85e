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
        view.onStart();
    }

    public void hideLoading() {
        view.onPause2();
    }
    public void refreshContent(){
        view.onStop();
    }
}

/*
 * Relays page actions (close, open manual input, toggle the flashlight) to the ControlView passed
 * in, held strongly in its own field.
 */
package com.cyvemex.luban.mvp.presenter2;

import com.cyvemex.luban.mvp.view.ControlView;

public class LoadingPresenter extends BasePresenter<ControlView> {
    private ControlView view;

    public LoadingPresenter(ControlView view){
        this.view = view;
    }

    public void closePage() {
        view.closePage();
    }

    public void openManualInput() {
        view.openManualInput();
    }
    public void toggleFlashlight(){
        view.toggleFlashlight();
    }
}

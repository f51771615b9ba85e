package com.cyvemex.luban.mvp.view;

/**
 * The scan screen's controls, driven by LoadingPresenter.
 */
public interface ControlView {

    void closePage();

    void openManualInput();

    void toggleFlashlight();

}

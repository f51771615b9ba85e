package com.cyvemex.luban.mvp.view;

/**
 * The manual bike-id entry screen, driven by BikeIdInputPresenter: flashlight on/off, close, and
 * the typed bike id.
 */
public interface ActionView extends BaseView {

    void openFlashlight();

    void closeFlashlight();

    void closePage();

    String getBikeIdText();
}

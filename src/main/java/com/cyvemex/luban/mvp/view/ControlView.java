package com.cyvemex.luban.mvp.view;

/**
 * Lifecycle-named callbacks; onPause2 keeps its own name, distinct from onPause.
 */
public interface ControlView {

    void onStart();

    void onPause2();

    void onStop();

}

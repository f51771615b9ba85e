package com.cyvemex.luban.mvp.view;

/**
 * Input screen showing either the entered value or an error.
 */
public interface InputView extends BaseView {

    void showInput(String input);

    void showInputError(String err);

}

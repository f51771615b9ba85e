/*
 * Generic view for a presenter that shows a value, a message or the result of an action.
 */
package com.cyvemex.luban.mvp.view2;

/**
 * 处理业务数据用的
 */
public interface DataView<T> extends BaseView {
    void showMessage(String msg);

    void showData(T value);

    void showResult(String message, String path);
}

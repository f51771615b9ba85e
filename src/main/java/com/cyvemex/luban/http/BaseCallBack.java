/*
 * Turns raw request outcomes from JsonCallBack into calls on an optional BaseView, and drops them
 * once the view reports it is detached. A transport error becomes a DATA_RESPONSE_ERROR_1 failure.
 * A completed response is split by server code into auth expiry, failure or success, and success
 * is further checked against the generic type. Subclasses override onRequestSuccess and
 * onRequestFail; the base versions only notify the view, and every method tolerates a null view.
 */
package com.cyvemex.luban.http;

import android.util.Log;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.mvp.view2.BaseView;
import com.cyvemex.luban.utils.AppUtils;

public class BaseCallBack<T> extends JsonCallBack<T> {

    private BaseView mIBaseListener;

    public BaseCallBack() {

    }

    public BaseCallBack(BaseView baseListener) {
        mIBaseListener = baseListener;
    }

    public BaseCallBack(BaseView baseListener, Class type) {
        super(type);
        mIBaseListener = baseListener;
    }

    /**
     * False when there is no view, so callbacks without a view always deliver.
     */
    private boolean isDetach() {
        return mIBaseListener != null && mIBaseListener.isDetach();
    }

    public String getLogTag() {
        // Empty without a view. HttpTask prefixes its request tag with this value.
        return mIBaseListener != null ? mIBaseListener.getLogTag() : "";
    }

    public void onAuthExpire() {
        if (mIBaseListener != null) {
            mIBaseListener.loginAgain();
        }
    }

    @Override
    public void onErrorResponse(String error, String url) {
        // The parent handler runs first, even when the result is then dropped.
        super.onErrorResponse(error, url);

        if (isDetach()) {
            Log.d(TAG, url + "，request is cancel");
        } else {
            // Transport errors are reported with the error text as the message.
            this.onRequestFail(AppConstant.ServerCode.DATA_RESPONSE_ERROR_1, error);
        }
    }

    @Override
    public void onRequestComplete(int code, String msg, T data) {
        if (isDetach()) {
            Log.d(TAG, "request is cancel");
        } else if (AppConstant.ServerCode.AUTH_EXPIRE == code) {
            onAuthExpire();
        } else {
            Class<T> type = getGenericClass();
            if (AppConstant.ServerCode.SUCCESS != code) {
                Log.d(TAG, "request is fail");
                this.onRequestFail(code, msg);
            } else if (type != Void.class) {
                if (data != null) {
                    onRequestSuccess(data);
                    Log.d(TAG, "success，null != data，" + type);
                } else {
                    this.onRequestFail(AppConstant.ServerCode.DATA_RESPONSE_ERROR_2, AppUtils.getString(R.string.data_wrong));
                    Log.d(TAG, "fail，null == data，" + type);
                }
            } else if (type == Void.class) {
                onRequestSuccess(null);
                Log.d(TAG, "success，class == Void.class");
            } else {
                this.onRequestFail(code, AppUtils.getString(R.string.unknow_wrong) + msg);
                Log.d(TAG, "unknow error");
            }
        }
    }

    public void onRequestFail(int code, String msg) {
        if (mIBaseListener != null)
            mIBaseListener.onRequestFail(code, msg);
    }

    /**
     * Only tells the view the request finished and ignores the payload, so subclasses override
     * this to use the data.
     */
    public void onRequestSuccess(T data) {
        if (mIBaseListener != null) {
            mIBaseListener.onRequestFinish();
        }

    }

}

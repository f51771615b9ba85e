package com.cyvemex.luban.http;

import android.util.Log;

import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view2.BaseView;
import com.cyvemex.luban.utils.AppUtils;

/**
 * Routes response outcomes to an optional BaseView. With no view, results only reach the logs.
 */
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
     * Returns false when no view is set, so view-less callbacks still run their handlers.
     */
    private boolean isDetach() {
        return mIBaseListener != null && mIBaseListener.isDetach();
    }

    public String getLogTag() {
        return mIBaseListener != null ? mIBaseListener.getLogTag() : "";
    }

    public void onAuthExpire() {
        if (mIBaseListener != null) {
            mIBaseListener.loginAgain();
        }
    }

    @Override
    public void onErrorResponse(String status, String msg) {
        super.onErrorResponse(status, msg);

        if (isDetach()) {
            Log.d("JsonCallBack", msg + "，request is cancel");
        } else {
            // Transport errors are reported with code 1000 and the status string as the message.
            this.onRequestFail(1000, status);
        }
    }

    @Override
    public void onRequestComplete(int code, String msg, T data) {
        if (isDetach()) {
            Log.d("JsonCallBack", "request is cancel");
        } else if (401 == code) {
            onAuthExpire();
        } else {
            Class<T> type = getGenericClass();
            if (200 != code) {
                Log.d("JsonCallBack", "request is fail");
                this.onRequestFail(code, msg);
            } else if (type != Void.class) {
                if (data != null) {
                    onRequestSuccess(data);
                    Log.d("JsonCallBack", "success，null != data，" + type);
                } else {
                    // Code 1001 marks a 200 response that carried no data.
                    this.onRequestFail(1001, AppUtils.getString(R.string.data_wrong));
                    Log.d("JsonCallBack", "fail，null == data，" + type);
                }
            } else if (type == Void.class) {
                onRequestSuccess(null);
                Log.d("JsonCallBack", "success，class == Void.class");
            } else {
                this.onRequestFail(code, AppUtils.getString(R.string.unknow_wrong) + msg);
                Log.d("JsonCallBack", "unknow error");
            }
        }
    }

    public void onRequestFail(int code, String msg) {
        if (mIBaseListener != null)
            mIBaseListener.onRequestFail(code, msg);
    }

    /**
     * By default this only tells the view the request finished. Overrides should call super to
     * keep that.
     */
    public void onRequestSuccess(T data) {
        if (mIBaseListener != null) {
            mIBaseListener.onRequestFinish();
        }

    }

}

/*
 * Base for presenters that hold their view through a WeakReference, so a presenter does not keep
 * its screen alive. attachView stores the view and detachView drops it. Between those calls
 * getIView can still return null once the view is collected, so every helper checks for null
 * first. The shared helpers cast the view to BaseView, stop its progress dialog, and then show a
 * toast or start a new login. A failed cast is caught and printed.
 */
package com.cyvemex.luban.mvp.presenter2;

import java.lang.ref.WeakReference;

import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.mvp.view.BaseView;

public class BasePresenter<T> {
    protected WeakReference<T> weakReference;//弱引用

    public void attachView(T view){
        weakReference = new WeakReference<T>(view);
    }

    public void detachView(){
        if (weakReference != null){
            weakReference.clear();//清除弱引用
            weakReference = null;
        }
    }

    public T getIView(){
        return weakReference != null ? weakReference.get(): null;
    }

    public String getLogTag(){
        String tag = "";
        // Returns an empty tag when no view is attached. A view that is not a BaseView throws
        // ClassCastException, which is caught, so the empty tag comes back.
        if (getIView() == null){
            return tag;
        }
        try {
            BaseView baseView = (BaseView) getIView();
            if (baseView != null){
                tag = baseView.getLogTag();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tag;
    }
    //是否已解绑
    public boolean isDetach(){
        // True both after detachView and when the view was garbage collected while still attached.
        return weakReference == null || weakReference.get() == null;
    }
    public void loginAgain(){
        if (getIView() == null){
            return;
        }
        try {
            BaseView baseView = (BaseView) getIView();
            if (baseView != null){
                baseView.stopProgressDialog();
                baseView.loginAgain();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 请求失败友好提示
     */
    public void onRequestFail(int errorCode, String msg){
        if (getIView() == null){
            return;
        }
        try {
            BaseView baseView = (BaseView) getIView();
            if (baseView != null){
                baseView.stopProgressDialog();
                // Both branches show the message. In the else branch the appended "" turns a null
                // msg into the text "null".
                if (AppConstant.ServerCode.DATA_RESPONSE_ERROR_1 == errorCode){
                    baseView.showToast(msg);
                }else{
                    baseView.showToast(msg+"");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 请求结束,停止加载提示
     */
    public void onRequestFinish(){
        if (getIView() == null){
            return;
        }
        try {
            BaseView baseView = (BaseView) getIView();
            if (baseView != null){
                baseView.stopProgressDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

/*
 * Application-wide lifecycle hook that acts only on activities extending BaseAppCompatActivity: it
 * logs every lifecycle step with the activity's log tag. When such an activity is created, the
 * hook registers it with MessageManager; when the activity is destroyed, the hook unregisters it
 * and cancels its Volley requests. Registration on create and removal on destroy form a pair, and
 * request cancelling works only if requests were queued under that same log tag.
 */
package com.cyvemex.luban.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.message.MessageManager;

public class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks{

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // instanceof is false for null, so this check alone skips both null and unrelated
        // activities; every callback repeats it.
        if (activity != null && activity instanceof BaseAppCompatActivity){
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            if (baseActivity != null){
                Logger.d(baseActivity.getLogTag());
                MessageManager.getInstance().registerObserver(baseActivity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null && activity instanceof BaseAppCompatActivity){
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            if (baseActivity != null){
                Logger.d(baseActivity.getLogTag());
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null && activity instanceof BaseAppCompatActivity){
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            if (baseActivity != null){
                Logger.d(baseActivity.getLogTag());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null && activity instanceof BaseAppCompatActivity){
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            if (baseActivity != null){
                Logger.d(baseActivity.getLogTag());
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null && activity instanceof BaseAppCompatActivity){
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            if (baseActivity != null){
                Logger.d(baseActivity.getLogTag());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activity != null && activity instanceof BaseAppCompatActivity){
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            if (baseActivity != null){
                Logger.d(baseActivity.getLogTag());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null && activity instanceof BaseAppCompatActivity){
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            if (baseActivity != null){
                Logger.d(baseActivity.getLogTag());
                // Pairs with the registration made in onActivityCreated.
                MessageManager.getInstance().unRegisterObserver(baseActivity);
                // Cancels by the same string the activity logs with, so requests queued under any
                // other tag keep running.
                VolleyManager.getInstance().cancelWithTag(baseActivity.getLogTag());
            }
        }
    }
}

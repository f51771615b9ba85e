/*
 * Turns an internal URI into an Activity class name and starts it. The host plus path either names
 * the class directly or, when it holds a "$", pairs a package id from the shared RouteConfig with
 * a class simple name. Query parameters become string extras on the Intent in RouteOptions, which
 * also sets the request code, the transition and whether the caller finishes.
 */
package com.soltezo.app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.soltezo.app.util.FileUtils;

/**
 * 负责解析内部URI，并进行页面跳转
 */
public class ActivityRoute {
    private static String TAG = "ActivityRoute";
    private String uriPath;
    private String targetClass;
    private RouteOptions options;

    public ActivityRoute(RouteOptions options) {
        this.options = options;
    }

    /*
    * 解析URI，打开Activity
    * @param context
    * @param uri
    * */
    public void route(Context context, Uri uri) {

        // Host and path are joined, so host "main$HomeActivity" with an empty path gives
        // "main$HomeActivity" to resolve.
        uriPath = uri.getHost() + uri.getPath();
        if (uriPath.contains("$")) {
            String[] target = FileUtils.splitActionTarget(uriPath);
            if (target == null) {
                Log.w(TAG, "Unknown host[" + uri.getHost() + uri.getPath() + "]");
                return;
            }
            // The id maps through the config's packages table, so with "main" mapped to "a.b" the
            // class becomes "a.b.HomeActivity".
            String packageName = UriRouteManager.getInstance().getConfig().getPackages().get(target[0]);
            targetClass = packageName + "." + target[1];
        } else {
            targetClass = uriPath;
        }
        // The class is checked before the Intent is built, so an unknown name is logged and
        // nothing starts.
        if (!FileUtils.classExists(targetClass)) {
            Log.e(TAG, String.format("target activity is not found : %s",targetClass));
            return;
        }
        Intent intent = options.intent;
        intent.setClassName(context, targetClass);

        // Query values are written after any addExtra values, so a parameter with the same key
        // replaces them.
        for (String paramsName : uri.getQueryParameterNames()) {
            intent.putExtra(paramsName, uri.getQueryParameter(paramsName));
        }

        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent,options.requestCode);
            // Both default to -1, so a transition applies only when the caller set both ids.
            if (options.enterAnim>0&&options.exitAnim>0){
                ((Activity) context).overridePendingTransition(options.enterAnim, options.exitAnim);
            }
            if (options.finishAfter){
                ((Activity) context).finish();
            }
        } else {
            // A non-Activity context has no task to join, so the Activity must start in a task of
            // its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }
}

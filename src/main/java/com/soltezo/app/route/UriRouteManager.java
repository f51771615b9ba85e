/*
 * Process-wide holder of the active RouteConfig, which UriRoute and ActivityRoute read through
 * getInstance. loadConfig fills it from "uri_route_config.json", preferring a copy in the app's
 * files folder and falling back to the bundled asset. setScheme instead replaces it with an empty
 * config, and whichever runs last wins.
 */
package com.soltezo.app.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.soltezo.app.util.FileUtils;

public class UriRouteManager {
    private final String TAG = "UriRouteManager";
    private RouteConfig config;

    private UriRouteManager() {
    }

    public static UriRouteManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Read and JSON errors are rethrown as ActionException, and empty content yields null instead
     * of a config.
     */
    public RouteConfig parseConfig(InputStream inputStream) {
        RouteConfig _config = null;
        String data = null;
        try {
            data = FileUtils.readStreamToString(inputStream);
        } catch (IOException e) {
            throw new ActionException("Error reading route config: " + e.getMessage());
        }
        // 验证合法性
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                throw new ActionException("Error parsing route config: " + e.getMessage());
            }
            _config = new RouteConfig(jsonObject);
        }
        return _config;
    }

    /**
     * Discards any loaded packages and actions, leaving only the scheme.
     */
    public UriRouteManager setScheme(String scheme){
        config=new RouteConfig(scheme);
        return this;
    }

    public void loadConfig(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = FileUtils.openStorageFile(context, "uri_route_config.json");

            if (inputStream == null) {
                Log.w(TAG, "Not found external [uri_route_config.json], try to read from assets.");
                inputStream = FileUtils.openAssetStream(context, "uri_route_config.json");
            } else {
                Log.d(TAG, "Found external [uri_route_config.json].");
                try {
                    // Any failure of the stored copy, including a duplicate action name, falls
                    // through to the asset, so one bad file does not disable routing.
                    this.config = parseConfig(inputStream);
                    return;
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing external [uri_route_config.json], try to read from assets.");
                    // Closed here because the variable is reassigned, and the finally block closes
                    // only the current stream.
                    inputStream.close();
                    inputStream = FileUtils.openAssetStream(context, "uri_route_config.json");
                }
            }

            if (inputStream != null) {
                try {
                    this.config = parseConfig(inputStream);
                    Log.i(TAG, "read [uri_route_config.json] from assets successfully");
                    return;
                } catch (ActionException ae) {
                    Log.e(TAG, "Error parsing uri_route_config.json in assets!", ae);
                    // A bad asset is shown to the user as a toast, and config keeps its earlier
                    // value.
                    Toast.makeText(context, ae.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, "Not found [uri_route_config.json] in assets!");
            }
        } catch (Exception e) {
            // Stream open failures, such as a missing asset, end here and leave config unchanged.
            Log.e(TAG, "[uri_route_config.json] load failed", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public boolean isThirdPartyUri(Uri uri) {
       return  FileUtils.isThirdPartyScheme(uri.getScheme());
    }

    public RouteConfig getConfig(){
        return this.config;
    }

    public boolean isInternalUri(Uri uri) {
        // A null config means nothing is internal; case is ignored, so "APP" matches scheme "app".
        return config == null ? false : config.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    /**
     * The singleton is created on the first getInstance call, and class initialisation makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static final UriRouteManager INSTANCE = new UriRouteManager();
    }
}

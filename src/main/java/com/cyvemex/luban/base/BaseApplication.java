/*
 * Application singleton that holds process-wide state: the login token and cached user info in
 * shared preferences, the last known location, a reference to the map list view, and a tag-keyed
 * set of RefreshView observers. Setup runs only in the app's main process. There it publishes the
 * instance, loads the cached config, configures the location client, sets analytics options,
 * registers lifecycle callbacks and loads the URI router config. User info is read from its JSON
 * cache on first use and replaced only when its md5 changes. Each replacement refreshes every
 * registered observer and reapplies the balance, which is stored separately.
 */
package com.cyvemex.luban.base;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyvemex.luban.mvp.bean.UserInfoData;
import com.cyvemex.luban.mvp.view.BikeListView;
import com.cyvemex.luban.mvp.view.RefreshView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.SharedPreferenceUtils;
import com.soltezo.app.route.UriRouteManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends MultiDexApplication {

    public static final String TAG = "BaseApplication";
    /**
     * Set only in onCreate of the main process; in any other process getInstance returns null.
     */
    private static BaseApplication sInstance;

    private UserInfoData mUserInfoData;
    private BikeListView mapView;
    private ActivityLifecycleCallbacksAdapter mActivityLifecycleCallbacksAdapter;
    /**
     * Coordinate type handed to the location client option in initLocation.
     */
    private final String coorType = "bd09ll";
    public LocationClient mLocationClient = null;
    private LocationClientOption option = new LocationClientOption();
    LatLng lastLatLng;

    /**
     * Keyed by tag, so each tag holds at most one observer; updateUserInfoShow walks the map by
     * index.
     */
    private ArrayMap<String, RefreshView> mObserverMap
            = new ArrayMap<String, RefreshView>();

    public BaseApplication() {
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    private void initLifecycle() {
        mActivityLifecycleCallbacksAdapter = new ActivityLifecycleCallbacksAdapter();
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacksAdapter);
    }


    private void initLocation() {
        SDKInitializer.initialize(this);
        mLocationClient = new LocationClient(getApplicationContext());
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(coorType);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(0);
        option.setPriority(1);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);
    }

    private void initUMeng() {
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }


    private void readConfigFromCache() {
        // Defaults to an empty string. A missing or empty config leaves ConfigUtils untouched, and
        // malformed JSON is only printed.
        String configData = (String) SharedPreferenceUtils.get(this,
                AppConstant.CONFIG_DATA, "");
        try {
            if (!TextUtils.isEmpty(configData)) {
                JSONObject json = new JSONObject(configData);
                ConfigUtils.getInstance().setDataFromJson(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUserBalance() {
        // The balance has its own preference key, defaulting to "0.0", and it overwrites whatever
        // balance came with the user info. It is applied only when the user info has a balance
        // model.
        if (mUserInfoData != null && mUserInfoData.getBalanceMode() != null) {
            mUserInfoData.getBalanceMode().setBalance((String) SharedPreferenceUtils.get(this,
                    AppConstant.USER_BALANCE, "0.0"));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached, which is
        // before onCreate runs.
        MultiDex.install(this);
    }

    public void clearCache() {
        SharedPreferenceUtils.put(this,
                AppConstant.USER_TOKEN, "");
        SharedPreferenceUtils.put(this,
                AppConstant.USER_INFO_DATA, "");
        // Dropping the in-memory copy makes the next getUserInfoData call read the now-blank cache
        // again.
        this.mUserInfoData = null;
    }

    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    public BikeListView getMapView() {
        return mapView;
    }

    public String getToken() {
        String token = (String) SharedPreferenceUtils.get(this,
                AppConstant.USER_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return token;
    }

    public UserInfoData getUserInfoData() {
        // The first call loads the data from the cache and overlays the stored balance. Later
        // calls return the same instance until setUserInfoData or clearCache replaces it.
        if (mUserInfoData == null) {

            mUserInfoData = readUserInfoFromCache();
            setUserBalance();
        }
        return mUserInfoData;
    }

    public boolean isLogin() {
        // The user counts as logged in whenever any non-empty token is stored.
        return !AppUtils.isEmpty(getToken());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app also create this Application. Comparing the current process
        // name with the package name limits setup to the main process.
        if (getPackageName().equals(AppUtils.getCurProcessName(this))) {
            sInstance = this;

            readConfigFromCache();
            initLocation();

            initUMeng();
            initLifecycle();
            UriRouteManager.getInstance().setScheme("yoobike")
                    .loadConfig(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacksAdapter);
    }

    public UserInfoData readUserInfoFromCache() {
        String str = (String) SharedPreferenceUtils.get(this,
                AppConstant.USER_INFO_DATA, "");
        UserInfoData userInfoData = null;
        try {
            Gson gson = new Gson();
            userInfoData = gson.fromJson(str, UserInfoData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return userInfoData;
    }

    public void registerObserver(String tag, RefreshView view) {
        // The first registration for a tag wins. A second call with the same tag is ignored until
        // removeObserver frees that tag.
        if (mObserverMap.get(tag) == null) {
            mObserverMap.put(tag, view);
        }
    }

    public void removeObserver(String tag) {
        mObserverMap.remove(tag);
    }

    public void setLastLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
    }

    public void setToken(String token) {
        SharedPreferenceUtils.put(this,
                AppConstant.USER_TOKEN, token);
    }

    public void setUserInfoData(UserInfoData userInfoData) {
        // The data is replaced when nothing is cached, when the new value is null, or when the md5
        // differs. For example, a new object with the same md5 as the current one is dropped
        // without being persisted or sent to observers.
        if (mUserInfoData == null
                || userInfoData == null
                || !mUserInfoData.getMd5().equals(userInfoData.getMd5())) {
            this.mUserInfoData = userInfoData;
            if (userInfoData != null) {
                // A null value is stored as an empty string, which clears the cached entry.
                SharedPreferenceUtils.put(this,
                        AppConstant.USER_INFO_DATA, new Gson().toJson(userInfoData));
            } else {
                SharedPreferenceUtils.put(this,
                        AppConstant.USER_INFO_DATA, "");
            }
            updateUserInfoShow();
            // Runs after the observers refresh, so the balance from its own key overrides the one
            // inside the new data.
            setUserBalance();
        }
    }

    public void setUserInfoData(JSONObject response) {
        // Uses the same replacement rule as the other overload, with two differences: the change
        // is detected through isMd5Change, and the raw response string is persisted rather than a
        // re-serialised object.
        UserInfoData userInfoData = (UserInfoData) AppUtils.getObjectFormJson(response, UserInfoData.class);
        if (mUserInfoData == null
                || userInfoData == null
                || mUserInfoData.isMd5Change(userInfoData.getMd5())) {
            this.mUserInfoData = userInfoData;
            SharedPreferenceUtils.put(this,
                    AppConstant.USER_INFO_DATA, response.toString());
            updateUserInfoShow();
            setUserBalance();
        } else {
            // Reached only when both the old and the new data exist and the md5 has not changed.
            Logger.e(TAG, "cache not change oldmd5=" + mUserInfoData.getMd5()
                    + ",newmd5=" + userInfoData.getMd5());
        }

    }

    public void setMapView(BikeListView mapView) {
        this.mapView = mapView;
    }

    public void updateUserInfoShow() {
        // Calls startRefresh on every registered observer, in map order.
        for (int i = 0; i < mObserverMap.size(); i++) {
            mObserverMap.valueAt(i).startRefresh();
        }
    }
}

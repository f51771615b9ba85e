/*
 * Holds the current config in one eagerly created instance shared across the app. Setters replace
 * it wholesale. getConfigData fills missing parts with defaults, so every accessor can chain into
 * getConstConfig without null checks.
 */
package com.cyvemex.luban.utils;

import com.cyvemex.luban.mvp.bean.ActivityInfoData;
import com.cyvemex.luban.mvp.bean.ConfigData;
import com.cyvemex.luban.mvp.bean.ConstConfigModel;
import com.cyvemex.luban.mvp.bean.VersionData;

import org.json.JSONObject;

import java.util.List;

/**
 * In-memory holder of the server config (from /getConfig, the login result or the cached
 * config_data entry) and of the last version info.
 */
public class ConfigUtils {
    private static final ConfigUtils INSTANCE = new ConfigUtils();

    private ConfigData mConfigData;
    private VersionData mVersionData;

    private ConfigUtils() {
    }

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public void setData(ConfigData data) {
        mConfigData = data;
    }

    /**
     * config_data holds either a full config body or, after a login, only its constConfig part.
     * A bare constConfig is wrapped in a new ConfigData. JSON Gson cannot map leaves the data as
     * it was.
     */
    public void setDataFromJson(JSONObject json) {
        // The key decides the shape: a full body nests constConfig, while a bare one has its
        // fields at top level.
        if (json.has("constConfig")) {
            ConfigData data = (ConfigData) AppUtils.getObjectFormJson(json, ConfigData.class);
            if (data != null) {
                mConfigData = data;
            }
        } else {
            ConstConfigModel constConfig = (ConstConfigModel) AppUtils.getObjectFormJson(json, ConstConfigModel.class);
            if (constConfig != null) {
                ConfigData data = new ConfigData();
                data.setConstConfig(constConfig);
                // Replaces any earlier config, including the parts beyond constConfig.
                mConfigData = data;
            }
        }
    }

    /**
     * Never null: before any config arrives this is an empty ConfigData with default constants.
     */
    public ConfigData getConfigData() {
        if (mConfigData == null) {
            // Created once and kept, so later calls return this same object until a setter
            // replaces it.
            mConfigData = new ConfigData();
        }
        if (mConfigData.getConstConfig() == null) {
            mConfigData.setConstConfig(new ConstConfigModel());
        }
        return mConfigData;
    }

    public List<ActivityInfoData> getActivities() {
        // Cannot hit a null config or constConfig, since getConfigData fills both levels.
        return getConfigData().getConstConfig().getActivities();
    }

    public String getBikeShowLimit() {
        return getConfigData().getConstConfig().getBikeShowLimit();
    }

    public void setVersionData(VersionData versionData) {
        mVersionData = versionData;
    }
}

/*
 * Root of the app configuration, parsed from JSON with Gson. It holds constants, web page links, a
 * checksum, an update flag and hotfix info.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ConfigData {
    @SerializedName("constConfig")
    private ConstConfigModel mConstConfig = new ConstConfigModel();
    @SerializedName("h5Pages")
    private H5PagesModel mH5Pages;
    @SerializedName("md5")
    private String mMd5;
    @SerializedName("needUpdate")
    private String mNeedUpdate;
    /**
     * Has no SerializedName, so Gson matches the JSON key "hotfix" by the field name. It defaults
     * to an empty model.
     */
    private HotfixModel hotfix = new HotfixModel();

    public static ConfigData objectFromData(String json) {
        // Gson returns null for null or empty input and throws on malformed JSON.
        return new Gson().fromJson(json, ConfigData.class);
    }

    public ConstConfigModel getConstConfig() {
        return this.mConstConfig;
    }

    public H5PagesModel getH5Pages() {
        return this.mH5Pages;
    }

    public HotfixModel getHotfixModel() {
        return this.hotfix;
    }

    public int getLocationIntervalTime() {
        // 60000 ms is used only when the constants are missing; otherwise the constants' own
        // parsing and default apply.
        return this.mConstConfig != null ? this.mConstConfig.getLocationIntervalTime() : 60000;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public String getNeedUpdate() {
        return this.mNeedUpdate;
    }

    public void setConstConfig(ConstConfigModel constConfigModel) {
        this.mConstConfig = constConfigModel;
    }

    public void setH5Pages(H5PagesModel h5PagesModel) {
        this.mH5Pages = h5PagesModel;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    public void setNeedUpdate(String needUpdate) {
        this.mNeedUpdate = needUpdate;
    }
}

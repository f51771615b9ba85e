/*
 * Result of a login: the session token, the user's profile and a configuration snapshot, each null
 * until it is set.
 */
package com.cyvemex.luban.mvp.bean;

public class LoginResultData {
    /**
     * Uses the same ConfigData model as the standalone configuration, so its defaults and the
     * location-interval fallback apply here too.
     */
    private ConfigData config;
    private String token;
    private UserInfoData userInfo;

    public ConfigData getConfig() {
        return this.config;
    }

    public String getToken() {
        return this.token;
    }

    public UserInfoData getUserInfo() {
        return this.userInfo;
    }

    public void setConfig(ConfigData configData) {
        this.config = configData;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfoData userInfoData) {
        this.userInfo = userInfoData;
    }
}

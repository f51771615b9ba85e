/*
 * Server-sent constants: activities, rental tips, user guides, fault options, trouble content and
 * timing values. Most are kept as raw strings and converted when read.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

import com.cyvemex.luban.utils.TypeUtil;

import java.util.ArrayList;

public class ConstConfigModel {
    private ArrayList<ActivityInfoData> activities;
    private String activityMd5;
    private String bikeShowLimit = "0.00";
    private String countDown;
    private ArrayList<FaultMessageData> faultListBeforeRide;
    private String imgGuide;
    private String isActivityShow;
    private String locationTime;
    private String rentBikeTips1;
    private String rentBikeTips2;
    private ArrayList<TroubleContentModel> troubleContentList;
    private ArrayList<String> userGuides;
    private String userRegisterTime = "";

    public ArrayList<ActivityInfoData> getActivities() {
        return this.activities;
    }

    public String getActivityMd5() {
        return this.activityMd5;
    }

    public String getBikeShowLimit() {
        return this.bikeShowLimit;
    }

    public String getCountDown() {
        return this.countDown;
    }

    public String getImgGuide() {
        return this.imgGuide;
    }

    public int getLocationIntervalTime() {
        // locationTime is in seconds and the result is in milliseconds. For example, "30" gives
        // 30000, and TypeUtil's fallback of 60 gives 60000, which matches ConfigData's default.
        return TypeUtil.parseInt(this.locationTime, 60) * 1000;
    }

    public String getRentBikeTips1() {
        return this.rentBikeTips1;
    }

    public String getRentBikeTips2() {
        return this.rentBikeTips2;
    }

    public ArrayList<TroubleContentModel> getTroubleContentList() {
        return this.troubleContentList;
    }

    public ArrayList<String> getUserGuides() {
        return this.userGuides;
    }

    public String getUserRegisterTime() {
        return this.userRegisterTime;
    }

    public boolean isActivityShow() {
        // Only the exact string "1" turns the activity display on.
        return !TextUtils.isEmpty(this.isActivityShow) && this.isActivityShow.equals("1");
    }

    public void setTroubleContentList(ArrayList<TroubleContentModel> troubleContentList) {
        this.troubleContentList = troubleContentList;
    }
}

/*
 * Holds one ride order's summary as strings: trace image, distance, time, speed, carbon and
 * calorie figures, the bike id and a comment list. All of these are read through getters only. Two
 * flag strings are turned into booleans by isEvaluated and isShowPhotoUpload, which return true
 * only for the exact text "1".
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class OrderDetailData {

    private String isShowPhotoUpload;//是否展示照片上传
    private String traceImageUrl;//轨迹图
    private String carbonEmission;//碳减排
    private String totalDistance;//总路程
    private String totalTimeStr;//总骑行时间
    private String speed;//平均速度
    private ArrayList<CommentData> commentList;
    private String totalTime;//总骑行时间
    private String calorie;//卡路里
    private String bikeId;//车id

    /**
     * Starts as empty so isEvaluated reads false until a value is present. Null, empty and any
     * text other than "1", such as "0" or "true", all give false.
     */
    private String evaluated = "";//车辆是否已评价

    public boolean isEvaluated() {
        return !TextUtils.isEmpty(evaluated) && "1".equals(evaluated);
    }

    public String getEvaluated() {
        return evaluated;
    }

    public String getIsShowPhotoUpload() {
        return isShowPhotoUpload;
    }

    public String getTraceImageUrl() {
        return traceImageUrl;
    }

    public String getCarbonEmission() {
        return carbonEmission;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public String getTotalTimeStr() {
        return totalTimeStr;
    }

    public String getSpeed() {
        return speed;
    }

    public ArrayList<CommentData> getCommentList() {
        return commentList;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getBikeId() {
        return bikeId;
    }

    public boolean isShowPhotoUpload(){
        return !TextUtils.isEmpty(isShowPhotoUpload) && "1".equals(isShowPhotoUpload);
    }
}

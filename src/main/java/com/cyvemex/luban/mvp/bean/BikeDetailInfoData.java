/*
 * Top level of a bike detail response: a storage flag kept as raw text, and the titled groups read
 * from the "groupList" key.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BikeDetailInfoData {
    private String canStorage;
    @SerializedName("groupList")
    private ArrayList<BikeDetailContentData> groupList;

    public String getCanStorage() {
        return this.canStorage;
    }

    public ArrayList<BikeDetailContentData> getGroupList() {
        return this.groupList;
    }
}

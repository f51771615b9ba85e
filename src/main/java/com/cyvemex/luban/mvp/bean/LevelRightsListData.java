/*
 * Holds the level entries read from the JSON key "list"; the list is null until it is set or
 * parsed.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelRightsListData {
    @SerializedName("list")
    private List<LevelItemData> mList;

    public List<LevelItemData> getList() {
        return this.mList;
    }

    public void setList(List<LevelItemData> list) {
        this.mList = list;
    }
}

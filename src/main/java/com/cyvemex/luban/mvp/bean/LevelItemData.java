/*
 * One membership level with its list of benefit texts, mapped from the "level" and "equity" keys.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelItemData {
    @SerializedName("equity")
    private List<String> mEquity;
    @SerializedName("level")
    private String mLevel;

    /**
     * The list is stored as given, not copied, so later changes the caller makes show through
     * getEquity.
     */
    public LevelItemData(String level, List<String> equity) {
        this.mLevel = level;
        this.mEquity = equity;
    }

    public List<String> getEquity() {
        return this.mEquity;
    }

    public String getLevel() {
        return this.mLevel;
    }

    public void setEquity(List<String> equity) {
        this.mEquity = equity;
    }

    public void setLevel(String level) {
        this.mLevel = level;
    }
}

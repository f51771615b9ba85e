/*
 * One titled group of detail items, read from the JSON keys "title" and "list". It has no setters,
 * so its values come only from deserialization.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BikeDetailContentData {
    @SerializedName("list")
    private ArrayList<ItemData> itemList;
    @SerializedName("title")
    private String title;

    public ArrayList<ItemData> getItemList() {
        return this.itemList;
    }

    public String getTitle() {
        return this.title;
    }
}

/*
 * Gson fills both private fields from the JSON keys "key" and "value"; with no setters, parsing is
 * the only source of values.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One key/value row of a bike detail group.
 */
public class ItemData {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}

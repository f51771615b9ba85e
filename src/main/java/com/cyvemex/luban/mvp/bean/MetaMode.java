/*
 * Gson reads code and message from the reply's meta object; a missing code stays at the int
 * default 0, which is neither of the values named below.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The "meta" object of every server reply: code 200 is success, 401 an expired login.
 */
public class MetaMode {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}

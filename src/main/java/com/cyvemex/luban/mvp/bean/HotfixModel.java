/*
 * Location and checksum of a hotfix package. isMd5Same is false for a null or empty argument even
 * when md5 is also empty.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

public class HotfixModel {
    public String md5;
    public String url;

    public boolean isMd5Null() {
        return TextUtils.isEmpty(this.md5);
    }

    public boolean isMd5Same(String otherMd5) {
        return !TextUtils.isEmpty(otherMd5) && otherMd5.equals(this.md5);
    }
}

/*
 * Holds the user's name, a digest string and a balance object. The balance getter never hands out
 * null, and isMd5Change compares a new digest with the stored one.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

public class UserInfoData {

    private String userName = "";
    private String md5 = "";

    private BalanceMode balanceMode = new BalanceMode();//余额


    public BalanceMode getBalanceMode() {
        // If the field was set to null, a fresh BalanceMode is created and stored, so callers can
        // chain calls on the result.
        if (balanceMode == null) {
            balanceMode = new BalanceMode();
        }
        return balanceMode;
    }

    public String getMd5() {
        return md5;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isMd5Change(String md5) {
        // Reports a change when no digest is stored (null or empty) or when the given one differs.
        // For example, stored "a" against "a" returns false, and stored "a" against "b" returns
        // true.
        return TextUtils.isEmpty(this.md5) || !this.md5.equals(md5);
    }
}

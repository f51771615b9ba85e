/*
 * Only a status of exactly "1" means a code was added; null, empty and any other value read as not
 * added.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

public class BenefitCodeStatusData {
    private String status;

    public boolean isCodeAdded() {
        return !TextUtils.isEmpty(this.status) && "1".equals(this.status);
    }
}

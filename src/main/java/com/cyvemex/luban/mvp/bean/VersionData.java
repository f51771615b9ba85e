/*
 * Describes an available app update: version text, description and download URL. isForcibly
 * reports a forced update only when the flag is exactly "1"; null, empty or other text means an
 * optional update.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

public class VersionData {

    private String desc;//更新内容
    private String isForcibly;//0否1是强制更新
    private String version;//版本号
    private String updateUrl;//下载地址；

    public String getDesc() {
        return desc;
    }

    public boolean isForcibly() {
        return !TextUtils.isEmpty(isForcibly) && "1".equals(isForcibly);
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }
}

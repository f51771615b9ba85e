/*
 * Holds one promotional activity entry, with an image, a link, an id and share settings, and turns
 * its string fields into two boolean checks.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

import com.cyvemex.luban.utils.TypeUtil;

public class ActivityInfoData {
    private String id;
    private String imgUrl;
    private String isShareSupport;
    private ShareInfoModel shareInfo;
    private String url;

    /**
     * Sets only the image, so id, url and the share fields stay null and isShareSupport reports
     * false.
     */
    public ActivityInfoData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public ShareInfoModel getShareInfo() {
        return this.shareInfo;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isNewUserActivity() {
        // The id is compared as a number, not as text, with 1.
        return 1.0f == TypeUtil.parseFloat(this.id);
    }

    public boolean isShareSupport() {
        // A null or empty flag gives false before any parsing. Otherwise a flag that parses to a
        // positive integer enables sharing, so "2" counts but "0" does not.
        return !TextUtils.isEmpty(this.isShareSupport) && TypeUtil.parseInt(this.isShareSupport) > 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsShareSupport(String isShareSupport) {
        this.isShareSupport = isShareSupport;
    }

    public void setShareInfo(ShareInfoModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

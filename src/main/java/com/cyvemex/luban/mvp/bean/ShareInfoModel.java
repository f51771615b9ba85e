/*
 * Describes something to share: title, subtitle, body text, target URL, icon image URL and invite
 * code. Gson maps the JSON keys in @SerializedName onto these fields. isEmpty decides whether the
 * model has enough to be shared at all.
 */
package com.cyvemex.luban.mvp.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ShareInfoModel {
    @SerializedName("content")
    private String mContent;//分享内容
    @SerializedName("title")
    private String mTitle;// 分享标题
    @SerializedName("url")
    private String mUrl;// 分享地址
    @SerializedName("imgUrl")
    private String mImgUrl;//分享图标地址
    @SerializedName("inviteCode")
    private String mInviteCode;//邀请码

    @SerializedName("subtitle")
    private String subtitle;//分享副标题

    private boolean re;

    public String getContent() {
        return mContent;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    //是否是空
    public boolean isEmpty(){
        // Only the title and URL count. If either is null or empty the model is empty even when
        // content or image are set; for example, a title with a null URL returns true.
        return TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mUrl);
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setInviteCode(String inviteCode) {
        mInviteCode = inviteCode;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}

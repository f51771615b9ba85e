/*
 * Carries the server's reply to a payment request: a trade number, a flag string for a third-party
 * payment step, and a nested WeChat parameter object. Gson maps the JSON keys named in
 * @SerializedName onto the m-prefixed fields, so the key strings, not the field names, must match
 * the server JSON. WechatDtoModel adds static helpers that decode either a whole JSON string or
 * the value stored under one key, into a single model or a list.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResultData {

    @SerializedName("wechatDto")
    private WechatDtoModel mWechatDto;
    @SerializedName("outTradNo")
    private String mOutTradNo;

    /**
     * Kept as raw text; nothing here converts it to a boolean, so callers compare the string
     * themselves.
     */
    @SerializedName("isNeedThirdPay")
    private String isNeedThirdPay;

    public String getIsNeedThirdPay() {
        return isNeedThirdPay;
    }

    public String getOutTradNo() {
        return mOutTradNo;
    }

    public WechatDtoModel getWechatDto() {
        return mWechatDto;
    }

    public void setOutTradNo(String outTradNo) {
        mOutTradNo = outTradNo;
    }

    public void setWechatDto(WechatDtoModel wechatTradeDto) {
        mWechatDto = wechatTradeDto;
    }

    /**
     * Holds WeChat payment parameters (app id, nonce, timestamp, package, sign type, prepay id,
     * signature) plus order and payment ids, all kept as strings exactly as received.
     */
    public static class WechatDtoModel {

        @SerializedName("orderId")
        private String mOrderId;
        @SerializedName("nonceStr")
        private String mNonceStr;
        @SerializedName("appId")
        private String mAppId;
        @SerializedName("timeStamp")
        private String mTimeStamp;
        @SerializedName("packageStr")
        private String mPackageStr;
        @SerializedName("signType")
        private String mSignType;
        @SerializedName("prepayId")
        private String mPrepayId;
        @SerializedName("paySign")
        private String mPaySign;
        @SerializedName("paymentId")
        private String mPaymentId;

        /**
         * Decodes str as a JSON array of models. A null input yields null, and malformed JSON
         * throws from Gson instead of returning an empty list.
         */
        public static List<WechatDtoModel> arrayWechatDtoModelFromData(String str) {

            // The anonymous TypeToken subclass keeps the generic ArrayList<WechatDtoModel> type at
            // runtime, so Gson builds model objects rather than generic maps.
            Type listType = new TypeToken<ArrayList<WechatDtoModel>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Parses str as a JSON object, reads the value under key as a string, then decodes that
         * string as a list. If str is not a JSON object or key is absent, the JSONException is
         * printed and an empty list is returned instead of null.
         */
        public static List<WechatDtoModel> arrayWechatDtoModelFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<WechatDtoModel>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * Decodes str as one model object. Unlike the keyed variant, no exception is caught here.
         */
        public static WechatDtoModel objectFromData(String str) {

            return new Gson().fromJson(str, WechatDtoModel.class);
        }

        /**
         * Same lookup as the keyed list variant, but a JSON failure returns null, so callers must
         * check the result.
         */
        public static WechatDtoModel objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), WechatDtoModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getNonceStr() {
            return mNonceStr;
        }

        public String getOrderId() {
            return mOrderId;
        }

        public String getPackageStr() {
            return mPackageStr;
        }

        public String getPaySign() {
            return mPaySign;
        }

        public String getPaymentId() {
            return mPaymentId;
        }

        public String getPrepayId() {
            return mPrepayId;
        }

        public String getSignType() {
            return mSignType;
        }

        public String getTimeStamp() {
            return mTimeStamp;
        }

        public void setAppId(String appId) {
            mAppId = appId;
        }

        public void setNonceStr(String nonceStr) {
            mNonceStr = nonceStr;
        }

        public void setOrderId(String orderId) {
            mOrderId = orderId;
        }

        public void setPackageStr(String packageStr) {
            mPackageStr = packageStr;
        }

        public void setPaySign(String paySign) {
            mPaySign = paySign;
        }

        public void setPaymentId(String paymentId) {
            mPaymentId = paymentId;
        }

        public void setPrepayId(String prepayId) {
            mPrepayId = prepayId;
        }

        public void setSignType(String signType) {
            mSignType = signType;
        }

        public void setTimeStamp(String timeStamp) {
            mTimeStamp = timeStamp;
        }
    }
}

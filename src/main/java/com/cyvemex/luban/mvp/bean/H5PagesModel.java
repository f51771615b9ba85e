/*
 * Web page addresses from the configuration, one for each help, legal or service screen. Each is
 * read from the JSON key in its SerializedName annotation, so renaming a field leaves parsing
 * unchanged, but editing an annotation changes which key is read. Only six of the pages have
 * setters.
 */
package com.cyvemex.luban.mvp.bean;

import com.google.gson.annotations.SerializedName;

public class H5PagesModel {
    @SerializedName("aboutBikeH5")
    private String aboutBikeH5;
    @SerializedName("aboutUsH5")
    private String mAboutUsH5;
    /**
     * Gson matches keys case-sensitively, so the JSON must use this exact capitalization.
     */
    @SerializedName("agreeMentH5")
    private String agreeMentH5;
    @SerializedName("carReturnH5")
    private String carReturnH5;
    /**
     * The key keeps this exact spelling, and the field, getter and setter use the same spelling.
     */
    @SerializedName("contanctUsH5")
    private String mContanctUsH5;
    @SerializedName("couponHelpH5")
    private String couponHelpH5;
    @SerializedName("creditScoreRuleH5")
    private String creditScoreRuleH5;
    @SerializedName("depositNoteH5")
    private String depositNoteH5;
    @SerializedName("downgradeDescH5")
    private String mDowngradeDescH5;
    /**
     * The field and getter drop the H5 suffix, but the key still carries it.
     */
    @SerializedName("feeInterpretationH5")
    private String mFeeInterpretation;
    @SerializedName("findCarFaultH5")
    private String findCarFaultH5;
    @SerializedName("noFindCarH5")
    private String noFindCarH5;
    @SerializedName("openAreaH5")
    private String mOpenAreaH5;
    @SerializedName("problemH5")
    private String mProblemH5;
    /**
     * The field name differs from its key, and the annotation alone decides which key is read.
     */
    @SerializedName("qibeiScoreHelpH5")
    private String cyvemexScoreHelpH5;
    @SerializedName("rechargeExpH5")
    private String rechargeExpH5;
    @SerializedName("reportParkedH5")
    private String reportParkedH5;
    @SerializedName("tariffPackagesH5")
    private String tariffPackagesH5;
    /**
     * Here and in the next key, "unLock" must match the JSON's capitalization exactly.
     */
    @SerializedName("unLockFailedH5")
    private String unLockFailedH5;
    @SerializedName("unLockGuideH5")
    private String unLockGuideH5;
    @SerializedName("upgradeDescH5")
    private String mUpgradeDescH5;
    @SerializedName("useHelperH5")
    private String mUseHelperH5;

    public String getAboutBikeH5() {
        return this.aboutBikeH5;
    }

    public String getAboutUsH5() {
        return this.mAboutUsH5;
    }

    public String getAgreeMentH5() {
        return this.agreeMentH5;
    }

    public String getCarReturnH5() {
        return this.carReturnH5;
    }

    public String getContanctUsH5() {
        return this.mContanctUsH5;
    }

    public String getCouponHelpH5() {
        return this.couponHelpH5;
    }

    public String getCreditScoreRuleH5() {
        return this.creditScoreRuleH5;
    }

    public String getDepositNoteH5() {
        return this.depositNoteH5;
    }

    public String getDowngradeDescH5() {
        return this.mDowngradeDescH5;
    }

    public String getFeeInterpretation() {
        return this.mFeeInterpretation;
    }

    public String getFindCarFaultH5() {
        return this.findCarFaultH5;
    }

    public String getNoFindCarH5() {
        return this.noFindCarH5;
    }

    public String getOpenAreaH5() {
        return this.mOpenAreaH5;
    }

    public String getProblemH5() {
        return this.mProblemH5;
    }

    public String getCyvemexScoreHelpH5() {
        return this.cyvemexScoreHelpH5;
    }

    public String getRechargeExpH5() {
        return this.rechargeExpH5;
    }

    public String getReportParkedH5() {
        return this.reportParkedH5;
    }

    public String getTariffPackagesH5() {
        return this.tariffPackagesH5;
    }

    public String getUnLockFailedH5() {
        return this.unLockFailedH5;
    }

    public String getUnLockGuideH5() {
        return this.unLockGuideH5;
    }

    public String getUpgradeDescH5() {
        return this.mUpgradeDescH5;
    }

    public String getUseHelperH5() {
        return this.mUseHelperH5;
    }

    /**
     * These six setters let code outside parsing replace a page address, while the other pages
     * change only through deserialization.
     */
    public void setAboutUsH5(String aboutUsH5) {
        this.mAboutUsH5 = aboutUsH5;
    }

    public void setContanctUsH5(String contanctUsH5) {
        this.mContanctUsH5 = contanctUsH5;
    }

    public void setFeeInterpretation(String feeInterpretation) {
        this.mFeeInterpretation = feeInterpretation;
    }

    public void setOpenAreaH5(String openAreaH5) {
        this.mOpenAreaH5 = openAreaH5;
    }

    public void setProblemH5(String problemH5) {
        this.mProblemH5 = problemH5;
    }

    public void setUseHelperH5(String useHelperH5) {
        this.mUseHelperH5 = useHelperH5;
    }
}

/*
 * Holds the server base URL and the endpoint paths the app's requests use. Each path begins with a
 * slash while BASE_URL ends without one, so joining base and path gives a single separator.
 * Several paths appear under more than one name, and changing one constant leaves its twin as it
 * was.
 */
package com.cyvemex.luban.base;

public class APIConstant {

    /**
     * Public and not final, so it can be reassigned at run time; getBaseUrl returns whatever value
     * it holds at the moment of the call.
     */
    public static String BASE_URL = "https://console-api.example/console/operator";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Same path as URL_GET_CONFIG further down.
     */
    public static final String GET_URL_CONFIG = "/getConfig";
    public static final String URL_LOGIN = "/login";
    public static final String URL_REPORT_LOCATION = "/reportLocation";
    public static final String URL_REGISTER = "/register";
    public static final String URL_SEND_SMS = "/sendSms";
    public static final String URL_RESETPWD = "/resetPwd";
    /*返回车辆*/
    public static final String URL_RETURN_BIKE = "/returnBike";
    /**
     * Holds the rent-bike status update path; it differs from URL_GET_TRIP_DETAIL below only in
     * the case of its final letter, so the two names are easy to confuse.
     */
    public static final String URL_GET_TRIP_DETAIl = "/updateRentBikeStatus";

    /**
     * Same path as URL_TRIP_PAY.
     */
    public static final String URL_POST_SUBMIT_ORDER = "/tripPay";

    public static final String URL_BIKE_DETAIL = "/scanBikeInfo";

    /*获取用户信息*/
    public static final String URL_GET_USER_INFO = "/getUserInfo";

    public static final String URL_GET_USER_BALANCE = "/getAccountInfo";

    /*查询钱包明细*/
    public static final String URL_GET_WALLET_DETAILLIST = "/getWalletDetailList";

    /*设备注册*/
    public static final String URL_SUBMIT_DEVICE_ID = "/submitDeviceId";
    /**
     * Device operations share the /device prefix: storage in and out, transport, reset, downline,
     * interpose, activation and beep.
     */
    public static final String URL_IN_STORAGE = "/device/inStorage";
    public static final String URL_OUT_STORAGE = "/device/outStorage";

    public static final String URL_BIKE_TRANS = "/device/transport";
    public static final String URL_BIKE_RESET = "/device/reset";
    public static final String URL_BIKE_DOWNLINE = "/device/downline";
    public static final String URL_BIKE_INTERPOSE = "/device/interpose";
    public static final String URL_ACTIVITE = "/device/active";
    public static final String URL_BIKE_BEEP = "/device/beep";

    /**
     * These two also sit under /device, for recycling and unlocking a bike.
     */
    public static final String URL_BIKE_RECYCLE = "/device/recycle";
    public static final String URL_BIKE_UNLOCK = "/device/unlock";

    /*维修报告*/
    public static final String URL_POST_FAULT_REPORT = "/troubleReport";

    /*实名认证*/
    public static final String URL_SUBMIT_ID_CARD_AUTH = "/submitIdCardAuth";
    /*上传图片*/
    public static final String URL_SUBMIT_PHOTO = "/submitIdentityCardPhoto";

    /*支付|取消支付*/
    public static final String URL_GET_ORDER_DETAIL = "/getTripPayInfo";
    /**
     * Unlike the single-segment paths around it, this path and URL_MODIFY_PASSWORD have two
     * segments.
     */
    public static final String URL_POST_FUND_DETAIL = "/service/bills";
    public static final String URL_POST_ENSURE_ORDER = "/confirmTripComplete";
    public static final String URL_TRIP_PAY = "/tripPay";
    public static final String URL_GET_TRIP_OVER = "/getTripResultById";
    /*修改手机号码*/
    public static final String URL_MODIFY_PHONE_CODE = "/modifyPhone";

    /*密码修改*/
    public static final String URL_MODIFY_PASSWORD = "/password/modify";

    /*修改姓名*/
    public static final String URL_MODIFY_USER_NAME = "/modifyUserName";

    public static final String URL_GET_NEAR_BIKE = "/getBikesNearBy";

    /*查询进行中行程*/
    public static final String URL_GET_TRIP_DETAIL = "/getTripDetailById";

    /*根据行程id查询行程消费*/
    public static final String URL_GET_TRIPCONSUME_BY_ID = "/getTripConsumeById";

    /**
     * LOGIN_OUT_URL and URL_LOGOUT hold the same /logout path.
     */
    public static final String LOGIN_OUT_URL = "/logout";
    public static final String URL_LOGOUT = "/logout";
    /*获取店员状态*/
    public static final String URL_ACCOUNT_STATUS = "/getAccountStatus";
    /*提交实名认证*/
    public static final String URL_SUBMIT_ZHIMA_AUTH = "/submitZhimaAuth";
    /*获取实名认证结果*/
    public static final String URL_GETAUTHRESULT = "/getAuthResult";
    /*店员充值*/
    public static final String URL_ACCOUNT_RECHARGE = "/accountRecharge";
    /*扫码租车*/
    public static final String URL_GET_RENT_CODE = "/rentBikeByCode";
    /*获取店员消费优惠券信息*/
    public static final String URL_GET_MY_COUPONCODE = "/getCouponInfo";
    /*获取待处理订单*/
    public static final String URL_GET_UNFINISH_ORDER = "/getUnfinishTrip";
    /*获取邀请奖励*/
    public static final String URL_GET_INVITE_REWARD = "/getInviteInfo";
    /*获取邀请详情*/
    public static final String URL_GET_INVITE_DETAIL = "/getInviteDetail";
    /*获取保障情况*/
    public static final String URL_LEVEL_EQUITY = "/levelEquity";
    /*获取优待码使用状态*/
    public static final String URL_GET_BENEFIT_CODE_STATUS = "/getBenefitCodeStatus";
    /*添加优待码*/
    public static final String URL_GET_INVITE_CODE = "/addBenefitCode";
    /*获取押金信息*/
    public static final String URL_GET_DEPOSIT_INFO = "/getDepositInfo";
    /*获取店员免费骑行详情*/
    public static final String URL_GET_FREE_RIDE = "/getFreeActivityInfo";
    /*获取店员邀请记录*/
    public static final String URL_INVITE_REWARD_LIST = "/getInviteRewardList";
    /*提交停车照片*/
    public static final String URL_POST_STOP_BIKE_PHOTO = "/submitBikeParkPhoto";
    /*获取店员退还押金的接口*/
    public static final String URL_DEPOSIT_REFUND = "/depositRefund";
    /*获取配置信息*/
    public static final String URL_GET_CONFIG = "/getConfig";
    /*提交建议反馈*/
    public static final String URL_POST_USER_FEEDBACK = "/suggestFeedback";
    /*评论接口*/
    public static final String COMMENT_ADD = "/addTripComment";
    /*版本更新*/
    public static final String VERSION_UPDATE = "/getVersionInfo";

}

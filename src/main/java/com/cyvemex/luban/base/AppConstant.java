/*
 * Central constants: request parameter and storage key names, status and payment codes exchanged
 * with the server, statistic event names, bundle keys and fixed photo file paths. Only
 * getPayTypeDesc does work, translating a PayType code into a PayTypeDesc code. Several names
 * share a value, so two keys can address the same parameter or stored entry.
 */
package com.cyvemex.luban.base;

import android.text.TextUtils;

import com.cyvemex.luban.utils.SDCardUtils;

import java.io.File;

public class AppConstant {

    /**
     * Intent action string; the sender and receiver of the broadcast must use this exact text.
     */
    public static final String ACTION_INTENT_RETURN_RECEIVER = "com.cyvemex.luban.Return.receiver";

    public static final String APPKEY = "appkey";
    public static final String AMOUNT = "amount";
    /**
     * BLUETOOTH_PASSWORD and PASSWORD both hold password, so a map keyed by both keeps only one
     * value.
     */
    public static final String BLUETOOTH_PASSWORD = "password";
    public static final String BLUETOOTH_SECRET_KEY = "secret_key";
    /**
     * BIKE_ID uses the underscore form, while BIKE_ID_NEW and BIKEID below both hold the
     * camel-case bikeId.
     */
    public static final String BIKE_ID = "bike_id";
    public static final String BIKE_ID_NEW = "bikeId";
    public static final String CONFIG_DATA = "config_data";
    public static final String CONFIG_IS_FIRST_GUIDE_SEEN = "config_is_first_guide_seen";
    /**
     * CODE and INVITE_CODE both hold code.
     */
    public static final String CODE = "code";
    public static final String COUPONID = "couponId";
    public static final String COMMENT_IDS = "commentIds";
    public static final String COMMENT_LEVEL = "commentLevel";
    public static final String COMMENT_MARK = "remark";
    public static final String CONTENT = "content";
    public static final String GET_SCAN_CODE = "get_scan_code";
    public static final String FIRST_LOADING = "first_loading";
    public static final String FROM_ACTIVITY = "from_activity";
    public static final String HAS_NEW_ACTIVITY = "has_new_activity";
    public static final String IMEI = "imei";
    public static final String INIT_PASSWORD = "123456";
    public static final String INVITE_CODE = "code";
    public static final String IS_RESET = "isReset";
    public static final String IS_INIT_PASSWORD = "is_init_password";
    public static final String LATITUDE = "latitude";
    public static final String LOGIN_TAG = "login_tag";
    public static final String LONGITUDE = "longitude";
    public static final String LOGIN_OUT = "login_out";
    public static final String MODEL = "model";
    public static final String MOBILE_MODE = "mobileType";
    public static final String MODIFY_PHONE_TAG = "modify_phone_tag";

    public static final String PASSWORD = "password";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String PUSH_DEVICE_ID = "push_device_id";
    public static final String PUSH_DEVICE_ID_CHANGED = "push_device_id_changed";
    public static final String PAGE_NUM = "pageNum";
    public static final String PAGE_SIZE = "pageSize";
    public static final String RENT_PUSH_MESSAGE = "rent_push_message";
    public static final String SYSTEM_VERSION = "sysVersion";
    public static final String SOURCE = "source";
    public static final String SCAN_CODE = "scan_code";
    /**
     * Differs from BundleKey.TRIP_ID, which uses the underscore form trip_id.
     */
    public static final String TRIP_ID = "tripId";
    public static final String USERNAME = "username";
    // 用户信息
    public static final String USER_NAME = "user_name";
    public static final String USER_BALANCE = "user_balance";
    public static final String USER_INFO_DATA = "user_info_data";
    public static final String USER_TOKEN = "user_token";
    public static final String VALIDATE_CODE_TAG = "valid_code_tag";
    public static final String VERSION = "version";
    public static final String OLD_PASSWORD = "oldPassword";
    public static final String NEW_PASSWORD = "newPassword";
    public static final String NEW_USER_NAME = "newUserName";
    public static final String QRCODE = "qrCode";
    public static final String TYPE = "type";
    public static final String TROUBLECONTENT = "troubleContent";
    public static final String BIKEID = "bikeId";
    public static final String REAL_NAME = "realName";
    public static final String ID_CARD = "identityCard";
    public static final String PHOTO = "photo";
    public static final String WEB_URL = "webUrl";
    public static final String MD5 = "md5";
    public static final String ORDER_STATUS = "order_status";

    public static final String PATCH_CRASH_COUNT = "patch_crash_count";
    public static final String PICTURE = "preImage";
    public static final String AFTER_PICTURE = "postImage";
    public static final String ACTIVITY_MD5 = "activity_md5";
    public static final String PAYTYPE = "payType";
    public static final String PAYWAY = "payWay";
    public static final String SIGN = "sign";
    public static final String TIMESTAMP = "timestamp";

    public static final String TOKEN = "token";

    /**
     * Storage flags are the strings 1 for in and 0 for out, not booleans.
     */
    public interface CanStorage{
        String IN_STORAGE = "1";
        String OUT_STORAGE = "0";
    }

    public interface MarketActivity{
        int NEW_USER = 1;
    }

    public interface LockType{
        String MECHANICAL = "1";
        String INTELLIGENT = "2";
        String ELECTROMECHANICAL = "3";
    }

    /**
     * Event names for usage statistics; SCAN_CODE here has the same text as the outer
     * AppConstant.SCAN_CODE key.
     */
    public interface Statistic{
        /*首页菜单中间单车按钮点击*/
        String BIKE_ICON = "bike_icon";
        /*手动扫码点击*/
        String HAND_SCAN_CODE = "hand_scan_code";
        /*手动扫码中开灯点击*/
        String OPEN_LIGHT_IN_HAND_SCAN_CODE = "open_light_in_hand_scan_code";
        /*扫码中开灯点击*/
        String OPEN_LIGHT_IN_SCAN_CODE = "open_light_in_scan_code";
        /*扫码点击*/
        String SCAN_CODE = "scan_code";
        /*地图定位点击*/
        String MAP_LOCATION = "map_location";
        /*地图刷新点击*/
        String MAP_REFRESH = "map_refresh";
        /*问号弹窗显示*/
        String SHOW_FAULT_REPORT_AND_HELP_POPUP = "show_question_popup";
        /*故障上报点击*/
        String FAULT_REPORT = "fault_report";
        /*用户中心点击*/
        String USER_CENTER = "user_center";
    }

    /**
     * Each path is built once, when the enum is first loaded, from SDCardUtils.getSDCardPath()
     * with the file name appended and no separator added. If that call returned /sdcard/,
     * SAVE_BEFORE_PATH would be /sdcard/BikePhoto/before_photo.jpg. A later change in the storage
     * path is not picked up.
     */
    public enum PicPath{
        BEFORE_PATH(SDCardUtils.getSDCardPath() + "before_photo.jpg"),
        AFTER_PATH(SDCardUtils.getSDCardPath() + "after_photo.jpg"),
        SAVE_BEFORE_PATH(SDCardUtils.getSDCardPath() +
                "BikePhoto" + File.separator + "before_photo.jpg"),
        SAVE_AFTER_PATH(SDCardUtils.getSDCardPath() +
                "BikePhoto" + File.separator + "after_photo.jpg");
        private String picPathStr;

        PicPath(String picPathStr) {
            this.picPathStr = picPathStr;
        }

        public String getPicPathStr() {
            return picPathStr;
        }
    }

    public interface BundleKey{
        String DESC = "desc";
        String FROM = "from";
        String REFRESH_ENABLE = "refresh_enable";
        String SHARE_INFO = "share_info";
        String TRIP_ID = "trip_id";
    }

    public interface OpenStatus{
        String WAIT_AUTH = "1";
        String WAIT_PAY_AUTH_SUCCESS = "2";
        String WAIT_PAY_AUTH_FAIL = "3";
        String OPEN = "4";
        String OPEN_SKIP_AUTH = "5";
    }

    public interface OrderStatus {
        /*行程中*/
        String TRIPING = "100";
        /*待付款*/
        String NEED_PAY = "200";
        /*免费待评价*/
        String NEED_FREE_PAY = "201";
    }

    /**
     * Server-side payment codes; getPayTypeDesc maps each one to its PayTypeDesc counterpart, for
     * example WEIXIN 100 to 1.
     */
    public interface PayType {
        /*支付宝*/
        String ALI = "200";
        /*免费活动*/
        String FREE = "0";
        /*微信*/
        String WEIXIN = "100";
        /*钱包*/
        String WALLET = "300";
    }

    /**
     * FREE maps to an empty string, so TextUtils.isEmpty on a result cannot tell a free payment
     * from a missing value.
     */
    public interface PayTypeDesc {
        /*支付宝*/
        String ALI = "2";
        /*免费活动*/
        String FREE = "";
        /*微信*/
        String WEIXIN = "1";
        /*钱包*/
        String WALLET = "3";
        /*未知*/
        String UNKNOW = "4";
    }

    /**
     * Unlike most groups here these are ints: 200 and 401 reuse HTTP status numbers, while the
     * four- and five-digit values are codes of the server's own.
     */
    public interface ServerCode {
        int SUCCESS = 200;
        /*401登录过期（需要重新登录）*/
        int AUTH_EXPIRE = 401;
        /*支付订单重复*/
        int ORDER_REPEAT_PAY = 40313;
        /*芝麻信用重复授权*/
        int ZHIMA_REPEAT_AUTH = 40216;
        /*数据返回错误*/
        int DATA_RESPONSE_ERROR_1 = 1000;
        /*数据返回错误*/
        int DATA_RESPONSE_ERROR_2 = 1001;
    }

    public interface SmsCodeType {
        /*注册*/
        String REGISTER = "1";
    }

    /**
     * 获取支付描述
     *
     * @param payType 支付类型
     * @return 返回支付描述
     */
    public static String getPayTypeDesc(String payType) {
        // PayTypeDesc.UNKNOW is returned for a null, empty or unrecognised payType.
        String type = PayTypeDesc.UNKNOW;
        // For example, 300 yields 3, 0 yields the empty FREE description, and 999 passes every
        // branch and keeps 4; equals compares exact text, so padded input also falls through.
        if (!TextUtils.isEmpty(payType)) {
            if (PayType.ALI.equals(payType)) {
                type = PayTypeDesc.ALI;
            } else if (PayType.WEIXIN.equals(payType)) {
                type = PayTypeDesc.WEIXIN;
            } else if (PayType.WALLET.equals(payType)) {
                type = PayTypeDesc.WALLET;
            } else if (PayType.FREE.equals(payType)) {
                type = PayTypeDesc.FREE;
            }
        }
        return type;
    }
}

/*
 * Holds app-wide constants and the mutable endpoint strings shared across the app. The empty URL
 * fields stay empty until FzjhApplication.getWebConfig succeeds in its native config init and
 * fills them, so any earlier read yields "". WEIXIN_APP_ID can be replaced by
 * FzjhApplication.getChannel from the x_app_id meta-data.
 */
package com.dorrira.app.fzjh;

public class Constants
{
    public static final String FZJH_VERSION = "2.0.0"; // 此处根据规则，主版本号.子版本号.修订版本号做调整
    public static final int PAY_REQUEST_CODE = 1256;
    public static final int PAY_CHECK_RESULT = 4000;
    public static final int ZHIFUBAO_RESULT = 4001;
    public static final int WEIXIN_RESULT = 4002;
    public static final int NOTIFY_ID_APP = 100;

    public static final String PAY_RESULT_ACTION = "com.dorrira.app.fzjh.PAY_RESULT";
    public static final String CLEAR_ALL_ACTIVITY_ACTION = "com.dorrira.app.fzjh.CLEAR_ACTIVITY";

    /**
     * getChannel overwrites this only when x_app_id is non-empty; WeixinHelper.init reads it, so
     * init must follow getChannel for the override to take effect.
     */
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Set from JniNative.getServerHost(200); URL_BASE is this plus "api/service_android" with no
     * separator added.
     */
    public static String SERVER_URL = "";
    public static String PAY_BASE = "";
    public static String HUAWEI_PAY_CALLBACK = "";
    public static String GET_PAY_STATUS = "";
    public static String URL_BASE = "";
    /**
     * Each of these derives from URL_BASE plus a path, e.g. URL_BASE + "/get_uuid" for GET_UUID.
     */
    public static String GET_ZFB_ORDER_INFO = "";
    public static String GET_WX_ORDER_INFO = "";
    public static String GET_UPDATE_INFO = "";
    public static String GET_GOOD_INFO = "";
    public static String GET_UUID = "";
    public static String POST_CHEAT_SOFTWARE = "";
    public static String UPDATE_UUID = "";
    public static final boolean SHOW_UPDATE_TIPS = true;
    public static final int UPDATE_ID_NOTICE = 100;

    // 广告平台相关ID
    public static String YOUMI_ADS_APP_ID = "YOUR_YOUMI_ADS_APP_ID";
    public static String YOUMI_ADS_APP_SECRET = "YOUR_YOUMI_ADS_APP_SECRET";
    public static String UNITY_ADS_APP_ID = "YOUR_UNITY_ADS_APP_ID";
    public static String VUNGLE_ADS_APP_ID = "YOUR_VUNGLE_ADS_APP_ID";
    public static String ADS_DEFAULT_PLAT = "none";

    public static final boolean ENABLE_ADS_LOG = false;
    public static final boolean ENABLE_ADS_TEST = false;

}

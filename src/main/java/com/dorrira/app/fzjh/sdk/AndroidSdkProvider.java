/*
 * Static bridge between the Cocos2d-x Lua game and Android platform services. Native code calls
 * these static methods to log in, pay, show ads, share to WeChat and read device and app details,
 * and each call is forwarded to whichever implementation was registered through the matching
 * setter, or falls back to a default. Results travel the other way: each *_SetCallback stores an
 * integer handle, and the matching *_CallFunc passes that handle and a result string to
 * JniNative.CallFunc. All state is static and shared by every caller. setActivity must run before
 * payment, the back key, dialogs, multi-touch and the GL crash handler can use the activity.
 */
package com.dorrira.app.fzjh.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.dorrira.app.fzjh.Constants;
import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.FzjhPreference;
import com.dorrira.app.fzjh.base.R;
import com.dorrira.app.fzjh.jni.JniNative;
import com.dorrira.app.fzjh.service.MainService;
import com.dorrira.app.fzjh.share.ShareUtil;
import com.dorrira.app.fzjh.util.LocalUtil;
import com.dorrira.app.fzjh.util.Log;
import com.dorrira.app.fzjh.util.MassUtil;
import com.dorrira.app.fzjh.util.Network;
import com.dorrira.app.fzjh.util.NetworkUtil;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class AndroidSdkProvider {
    /**
     * The game activity stored by setActivity. LOGIN_CallFunc, Huawei_CallFunc, onLoginCallback,
     * the multi-touch methods and showDialogAndExit test it for null before going on.
     */
    private static AppActivity sActivity;
    private static AppActivityLifeCycle sAppActivityLifeCycle;
    private static AppActivityLifeCycle sLauncherActivityLifeCycle;
    private static final String TAG = "AndroidSdkProvider";
    private static ChangYouInterface sChangYouInterface;
    private static LoginInterface sLoginInterface;
    private static MultPayInterface sPayInstance;
    private static ShareInterface sShareInterface;
    /**
     * Native callback handles, where 0 means none is registered yet. LOGIN_, Huawei_,
     * onLoginCallback and UPLTV_CallFunc skip forwarding while their handle is 0. UnityAds_,
     * Purchase_, Noti_ and WeiXin_CallFunc forward whatever value is stored.
     */
    private static int cyCallback;
    private static int nAdsCallback;
    private static int nLoginCallback;
    private static int nNoticeCallback;
    private static int nPurchaseCalback;
    private static int nWxCallback;
    private static int payNoticeCallback;
    private static int upltvAdsCallback;
    private static AdsInterface mAdsInterface;
    /**
     * Cache for getIdfv. setUUID sets it to null so that the next getIdfv reads the new value back
     * from preferences.
     */
    private static String UUID;
    /**
     * Reassigned on every getChannel call and set to null by setChannel, so it never serves as a
     * cache across calls.
     */
    private static String CHANNEL = "";
    /**
     * Share link, title and description used by the default ShareUtil path. Only
     * WeiXin_setAboutLink writes them.
     */
    public static String SHARE_TEXT = "";
    public static String SHARE_TITLE = "";
    public static String SHARE_DESC = "";

    /**
     * The two lifecycle holders are only stored and returned here. Nothing in this class calls
     * into them.
     */
    public static void setAppActivityLifeCycle(AppActivityLifeCycle lifeCycle) {
        sAppActivityLifeCycle = lifeCycle;
    }
    public static void setLauncherActivityLifeCycle(AppActivityLifeCycle lifeCycle) {
        sLauncherActivityLifeCycle = lifeCycle;
    }

    public static AppActivityLifeCycle getAppActivityLifeCycle() {
        return sAppActivityLifeCycle;
    }


    public static AppActivityLifeCycle getLauncherActivityLifeCycle() {
        return sLauncherActivityLifeCycle;
    }

    /**
     * 设置登录的接口类,也可以说是设置当前平台
     *
     * @param loginInterface
     */
    public static void setLoginInterface(LoginInterface loginInterface) {
        Log.e("androidSdkprovider", "setLoginInterface");
        sLoginInterface = loginInterface;
    }

    /**
     * Registers the implementation behind checkLogin, the no-argument startLogin and sendRoleInfo.
     * It is separate from sLoginInterface, which serves startLogin(String), loginInfo, logout and
     * setLoginCallBack.
     */
    public static void setCheckLoginInterface(ChangYouInterface changYouInterface) {
        Log.e("AndroidSdkProvider  :  ", "checkLoginInterface");
        sChangYouInterface = changYouInterface;
    }

    public static void checkLogin() {
        startLogin();
    }

    /**
     * Does nothing until setCheckLoginInterface has run. The overload that takes a String goes to
     * sLoginInterface instead.
     */
    public static void startLogin() {
        if (sChangYouInterface != null) {
            sChangYouInterface.checkLogin();
        }
    }

    /**
     * Arguments are passed on in the same positions they arrive in.
     */
    public static void sendRoleInfo(String userID, String serverID, String serverName, String userLevel, String userName) {
        if (sChangYouInterface != null) {
            sChangYouInterface.sendRoleInfo(userID, serverID, serverName, userLevel, userName);
        }
    }

    public static void LOGIN_SetCallback(int callback) {
        Log.w(TAG, "CY_Callback" + callback);
        cyCallback = callback;
    }

    public static void LOGIN_CallFunc(String result) {
        Log.w(TAG, "onLoginCallFunc" + result);

        // A result is dropped, not queued, when no handle is set or when setActivity has not run
        // yet.
        if ((cyCallback != 0) && (null != sActivity)) {
            JniNative.CallFunc(cyCallback, result);
        }
    }

    /**
     * Delivers through payNoticeCallback, the handle that Huawei_SetCallback stores, with the same
     * two guards as LOGIN_CallFunc.
     */
    public static void Huawei_CallFunc(String result) {
        Log.w(TAG, "Huawei_CallFunc" + result);

        if ((payNoticeCallback != 0) && (null != sActivity)) {
            JniNative.CallFunc(payNoticeCallback, result);
        }
    }

    public static void Huawei_SetCallback(int callback) {
        Log.w(TAG, "Huawei_SetCallback" + callback);
        payNoticeCallback = callback;
    }


    public static void setShowAdsInterface(AdsInterface intface) {
        Log.e("setShowAdsInterface", "setShowAdsInterface");
        mAdsInterface = intface;
    }

    public static void setPayInstance(MultPayInterface multPay) {
        Log.e("androidSdkprovider", "setPayInstance");
        sPayInstance = multPay;
    }

    public static MultPayInterface getMultPayInterface() {
        Log.e("androidSdkprovider", "getMultPayInterface");
        return sPayInstance;
    }

    public static void startLogin(String result) {
        Log.w("androidSdkprovider", "startLogin + " + result);
        if (sLoginInterface != null) {
            sLoginInterface.startLogin(result);
        }
    }

    /**
     * 请求登陆用户信息
     *
     * @return 返回json字符串为当前用户信息，
     */
    public static String loginInfo() {
        Log.w(TAG, "loginInfo");
        if (sLoginInterface != null) {
            return sLoginInterface.loginInfo();
        }
        // Fallback JSON returned when no login platform is registered, so native code always gets
        // a parseable reply.
        return "{\"login\":false}";
    }

    /**
     * 用户与平台退出
     *
     * @return 固定返回true
     */
    public static boolean logout() {
        Log.w(TAG, "logout");
        if (sLoginInterface != null)
            sLoginInterface.logout();
        return true;
    }

    /**
     * 设置登陆回调
     *
     * @param   nCallback 回调地址
     * @return 固定返回true
     */
    public static boolean setLoginCallBack(int nCallback) {
        Log.w("androidSdkprovider", "setLoginCallBack");
        // The handle is stored locally for onLoginCallback even without an interface. Only an
        // interface that is already registered receives it, so setLoginInterface must be called
        // before this for the platform to get the handle.
        nLoginCallback = nCallback;
        if (sLoginInterface != null) {
            Log.w("androidSdkprovider", "sLoginInterface!=null");
            sLoginInterface.setLoginCallBack(nCallback);
        }
        return true;
    }

    /**
     * 登陆回调
     * @param result
     *  回调为登陆后给的信息
     */
    public static void onLoginCallback(String result)
    {
        Log.w("androidSdkprovider", "onLoginCallback event = " + result);
        if (nLoginCallback != 0 && null != sActivity) {
            JniNative.CallFunc(nLoginCallback, result);
        }
    }

    /**
     * UnityAds 的总开关给 native
     *
     * @return 固定false
     */
    public static boolean UnityAds_ShowRewardVideo() {
        // Both UnityAds show methods only log and report false. No ads implementation is
        // consulted.
        Log.w(TAG, "UnityAds_ShowRewardVideo");
        return false;
    }

    public static boolean UnityAds_ShowVideo() {
        Log.w(TAG, "UnityAds_ShowVideo");
        return false;
    }

    /**
     * UnityAds Native的回调
     *
     * @param callback 待回调syscall
     */
    public static void UnityAds_SetCallback(int callback) {
        Log.w(TAG, "UnityAds_SetCallback");
        nAdsCallback = callback;
    }

    /**
     * UnityAds 回调事件
     *
     * @param result 回调信息
     */
    public static void UnityAds_CallFunc(String result) {
        Log.w(TAG, "UnityAds_CallFunc");
        // No zero check here, so a handle of 0 is forwarded if UnityAds_SetCallback has not run.
        JniNative.CallFunc(nAdsCallback, result);
    }

    /**
     * 设置uptlvAds的callback
     *
     * @param callback 待回调的 syscall
     */
    public static void UPLTV_SetCallback(int callback) {
        Log.w(TAG, "UPLTV_SetCallback" + callback);
        upltvAdsCallback = callback;
    }

    /**
     * uptLV的回调事件
     *
     * @param result 回调信息
     */
    public static void UPLTV_CallFunc(String result) {
        Log.w(TAG, "UPLTV_SetCallback" + result);
        if (upltvAdsCallback == 0)
            return;
        JniNative.CallFunc(upltvAdsCallback, result);
    }

    /**
     * Reports false when setShowAdsInterface has not supplied an implementation. UPLTV_show is a
     * no-op in that case.
     */
    public static boolean UPLTV_isReady() {
        Log.w(TAG, "UPLTV_isReady");
        if (mAdsInterface != null) {
            return mAdsInterface.isReady();
        } else
            return false;
    }

    public static void UPLTV_show(String nPosition) {
        Log.w(TAG, "UPLTV_show" + nPosition);
        if (mAdsInterface != null)
            mAdsInterface.showAds(nPosition);
    }

    /**
     * The order JSON is passed through unparsed with the current activity. Any exception is logged
     * and swallowed, including the one thrown when setPayInstance never ran, so the caller gets no
     * signal from this call. Outcomes reach native code only through Purchase_CallFunc.
     */
    public static void Purchase_BuyItem(String jsonStr) {

        try {
            sPayInstance.pay(sActivity, jsonStr);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public static void Purchase_SetCallback(int callback) {
        Log.w(TAG, "Purchase_SetCallback");
        nPurchaseCalback = callback;
    }

    public static void Purchase_CallFunc(String result) {
        Log.w(TAG, "Purchase_CallFunc" + result);
        JniNative.CallFunc(nPurchaseCalback, result);
    }

    /**
     * Reads the stored preference on each call and falls back to the application channel when that
     * is null or empty. For example, a preference of "" yields FzjhApplication.getChannel().
     * getUserId, getSystemName, getPlatformName and getVersion compare this value with "test".
     */
    public static String getChannel() {
        CHANNEL = FzjhPreference.getChannel(FzjhApplication.sContext);
        if (TextUtils.isEmpty(CHANNEL)) {
            CHANNEL = FzjhApplication.getChannel();
        }
        return CHANNEL;
    }

    /**
     * Persists the channel, so the next getChannel reads it back from preferences.
     */
    public static void setChannel(String channel) {
        FzjhPreference.setChannel(FzjhApplication.sContext, channel);
        CHANNEL = null;
    }

    /**
     * Loads lazily from preferences and keeps retrying while the cached value is null or empty.
     */
    public static String getIdfv() {
        if (TextUtils.isEmpty(UUID)) {
            UUID = FzjhPreference.getUUID(FzjhApplication.sContext);
        }
        return UUID;
    }

    /**
     * Builds "35" followed by seven digits, each the length mod 10 of a Build field. For example,
     * a BOARD of "msm8998" (7 characters) contributes 7. The int hash of that string becomes the
     * UUID's high 64 bits and the serial's hash becomes the low 64 bits. A negative hash is
     * sign-extended, which sets the upper 32 bits of that half. Removing the dashes leaves 32 hex
     * characters.
     */
    public static String getUuidByDeviceInfo() {

        String szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial;
        try {
            // Reads SERIAL through reflection first. If that throws, the catch block reads
            // Build.SERIAL directly and builds the same kind of UUID.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            UUID deviceUuid = new UUID(szDevIDShort.hashCode(), serial.hashCode());
            return deviceUuid.toString().replace("-", "");
        } catch (Exception e) {
            serial = Build.SERIAL;
            UUID deviceUuid = new UUID(szDevIDShort.hashCode(), serial.hashCode());
            return deviceUuid.toString().replace("-", "");
        }
    }


    public static String getUserId() {
        Log.w(TAG, "getSystemName");
        if (getChannel().equals("test")) {
            return ("test");
        }
        return ("android phone");
    }

    public static String getSystemName() {
        Log.w(TAG, "getSystemName" + Build.VERSION.SDK_INT);
        if (getChannel().equals("test")) {
            return ("test");
        }
        return ("android " + Build.VERSION.SDK_INT);
    }

    /**
     * Besides returning "android", the first call from a thread whose name starts with "GL"
     * installs the crash handler below on that thread. The test channel returns before this step,
     * so it gets no handler.
     */
    public static String getPlatformName() {
        if (getChannel().equals("test")) {
            return ("test");
        }
        Log.w(TAG, "getPlatformName");
        final Thread t = Thread.currentThread();
        // Only the id of the most recently hooked thread is remembered. Repeated calls on that
        // thread skip reinstalling, while a call from another GL thread hooks that thread and
        // replaces the stored id.
        if (t.getId() != sIsInitGLThreadCaught && t.getName().startsWith("GL")) {
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    Log.e("GLERROR", ex.getMessage(), ex);
                    // Builds the dialog from sActivity on its UI thread, as the GL thread has no
                    // looper, so setActivity must have run before a GL thread can fail here. The
                    // dialog cannot be dismissed, and its only button ends the process.
                    Log.crashLog(sActivity.getApplicationContext(), ex.getMessage(), ex);
                    sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(sActivity, R.style.UpdateTheme);
                            builder.setIcon(android.R.drawable.stat_sys_warning);
                            builder.setMessage("很抱歉，放置江湖出现了异常！");
                            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });

                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    });
                }
            });
            sIsInitGLThreadCaught = t.getId();
        }
        return ("android");
    }


    public static String getVersion() {
        if (getChannel().equals("test")) {
            return ("1.0");
        }
        return ("2.0.0");
    }
    /**
     * -1 means no GL thread has been hooked yet. Java thread ids are positive, so -1 never matches
     * a real thread.
     */
    static long sIsInitGLThreadCaught = -1;
    static int errorCode;
    static String imei = "";
    static String oaid = "";

    /**
     * Returns the static imei field and ignores its context argument.
     */
    public static String getIMEI(Context context) {
        return imei;
    }

    public static String getOAID()
    {
        return oaid;
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static String getDevInfo() {
        // Collects device and app details into one JSON string, and returns "" instead of JSON if
        // building it throws. dev_systemName goes through getSystemName, so it reflects the
        // preference channel. app_channel reads FzjhApplication.getChannel directly, so a channel
        // set through setChannel does not appear there.
        Log.w(TAG, "getDevInfo");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dev_name", Build.DEVICE);
            jsonObject.put("dev_model", Build.MODEL);
            jsonObject.put("dev_systemName", getSystemName());
            jsonObject.put("dev_systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("dev_idfv", getIdfv());
            jsonObject.put("dev_net", GetNetWorkType());
            jsonObject.put("app_name", FzjhApplication.sContext.getString(R.string.app_name));
            jsonObject.put("app_version", getVersion());
            jsonObject.put("app_build", FzjhApplication.sContext.getString(R.string.app_compile_version));
            jsonObject.put("app_channel", FzjhApplication.getChannel());
            jsonObject.put("imei",getIMEI(FzjhApplication.sContext));
            jsonObject.put("oaid",getOAID());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Maps the four known network types to labels, and anything else to "WWAN". The initial value
     * of ret is always overwritten by the switch.
     */
    public static String GetNetWorkType() {
        Log.w(TAG, "GetNetWorkType");
        Network type = NetworkUtil.getCurrentNetwork(FzjhApplication.sContext);
        String ret = "WWAN";
        switch (type) {
            case NT_2G:
                ret = "2G";
                break;
            case NT_3G:
                ret = "3G";
                break;
            case NT_4G:
                ret = "4G";
                break;
            case NT_WIFI:
                ret = "WIFI";
                break;
            default:
                ret = "WWAN";
                break;
        }
        return ret;
    }

    /**
     * Both app-store methods only log.
     */
    public static void go2Apptore() {
        Log.w(TAG, "go2Apptore");
    }

    public static void go2ApptoreRate() {
        Log.w(TAG, "go2ApptoreRate");
    }


    /**
     * 注册Notification 监听
     */
    public static void Noti_SetCallback(int callback) {
        Log.w(TAG, "Noti_SetCallback");
        nNoticeCallback = callback;
    }

    /**
     * 监听Notification的接口
     */
    public static void Noti_CallFunc(String result) {
        Log.w(TAG, "Noti_CallFunc");
        JniNative.CallFunc(nNoticeCallback, result);
    }

    /**
     * 系统通知
     */
    public static void postLocalNotification(String msg, double delay, String params) {
        Log.w(TAG, "postLocalNotification");
        Intent intent = new Intent();
        //点击通知到哪个活动
        intent.setClass(FzjhApplication.sContext, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(FzjhApplication.sContext, 100, intent, 0);

        // The delay is rounded up before use. For example, 2.1 becomes 3 and 2.0 stays 2.
        int roundedDelay = (int) Math.ceil(delay);
        System.out.print(roundedDelay);
        LocalUtil.notification(FzjhApplication.sContext, msg, Constants.NOTIFY_ID_APP, pendingIntent, roundedDelay);
    }

    /**
     * Uses the given context's package manager but always looks up this application's own package.
     * Returns -1 if the package is not found.
     */
    public static int getAppVersionCode(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(AndroidSdkProvider.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return -1;
    }



    public static void init(Context context) {
        Cocos2dxRenderer.setContext(context);
    }

    public static boolean isForeground() {
        Log.w(TAG, "isForeground");
        return false;
    }

    public static void setShareInterface(ShareInterface shareInterface) {
        sShareInterface = shareInterface;
    }


    /**
     * 分享给朋友
     */
    public static boolean shareToWeixinFriend() {
        WeiXin_CallFunc(FzjhApplication.sContext.getString(R.string.text_share_to_friend));
        Log.w(TAG, "shareToWeixinFriend");
        try {
            if (null == sShareInterface) {
                boolean ret = ShareUtil.shareToWeixin(FzjhApplication.sContext, SHARE_TEXT, SHARE_TITLE, SHARE_DESC, 0);
                Log.w(TAG, "share ret = " + ret);
                return ret;
            } else {
                return sShareInterface.shareToWeixinFriend();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * 分享到朋友圈
     */
    public static boolean shareToWeixinFriends() {
        WeiXin_CallFunc(FzjhApplication.sContext.getString(R.string.text_share_to_friends));
        Log.w(TAG, "shareToWeixinFriends");
        try {
            if (null == sShareInterface) {
                // Scene value 1 here. shareToWeixinFriend passes 0 and shareToWeixinCollect passes
                // 2.
                boolean ret = ShareUtil.shareToWeixin(FzjhApplication.sContext, SHARE_TEXT, SHARE_TITLE, SHARE_DESC, 1);
                Log.w(TAG, "share ret = " + ret);
                return ret;
            } else {
                return sShareInterface.shareToWeixinFriends();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * 分享到微信收藏
     */
    public static boolean shareToWeixinCollect() {
        WeiXin_CallFunc(FzjhApplication.sContext.getString(R.string.text_share_to_collect));
        Log.w(TAG, "shareToWeixinCollect");
        try {
            if (null == sShareInterface) {
                boolean ret = ShareUtil.shareToWeixin(FzjhApplication.sContext, SHARE_TEXT, SHARE_TITLE, SHARE_DESC, 2);
                Log.w(TAG, "share ret = " + ret);
                return ret;
            } else {
                return sShareInterface.shareToWeixinCollect();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * 设置分享链接
     *
     * @param wxLink 链接
     */
    public static void WeiXin_setAboutLink(String wxLink, String wxTitle, String wxDescription) {
        Log.w(TAG, "WeiXin_setAboutLink wxLink =  " + wxLink);
        // Overwrites all three values only while at least one is empty. Once all three are set,
        // later calls are ignored. For example, a first call of ("a", "t", "") leaves the
        // description empty, so the next call replaces all three.
        if (TextUtils.isEmpty(SHARE_TEXT) || TextUtils.isEmpty(SHARE_TITLE) || TextUtils.isEmpty(SHARE_DESC)) {
            SHARE_TEXT = wxLink;
            SHARE_TITLE = wxTitle;
            SHARE_DESC = wxDescription;
        }
    }

    /**
     * 注册微信分享的回调
     *
     * @param callback 调函数的 syscall
     */
    public static void WeiXin_SetCallback(int callback) {
        Log.w(TAG, "WeiXin_SetCallback callback = " + callback);
        nWxCallback = callback;
    }

    /**
     * 微信分享的回调函数
     *
     * @param result 回调的字符串
     */
    public static void WeiXin_CallFunc(String result) {
        Log.w(TAG, "WeiXin_CallFunc");
        // Forwards even when the handle is 0, because the share methods call this before any
        // check.
        JniNative.CallFunc(nWxCallback, result);
    }

    /**
     * 键盘按键回调
     *
     * @param keyCode      发生回调的keycode
     * @param keyAction    回调的动作id
     */
    public static void platformProcessKeyEvent(int keyCode, int keyAction) {
        Log.w(TAG, "platformProcessKeyEvent " + keyCode + " " + keyAction);
        // Only key code 6 together with action 39 triggers a back press. It is posted to the main
        // handler because onBackPressed has to run on the UI thread.
        if (keyCode == 6 && keyAction == 39) {
            FzjhApplication.getMainHander().post(new Runnable() {
                @Override
                public void run() {
                    sActivity.onBackPressed();
                }
            });
        }
    }

    public static String getPackageName() {
        return FzjhApplication.sContext.getPackageName();
    }

    /**
     * Returns the MD5 computed by MassUtil over the first signing certificate's bytes, or null if
     * the package lookup fails.
     */
    public static String getSignature() {
        try {
            PackageInfo packageInfo = FzjhApplication.sContext.getPackageManager().getPackageInfo(FzjhApplication.sContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];

            return MassUtil.encryptionMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    public static Activity getActivity()
    {
        return sActivity;
    }

    /**
     * Reports false before setActivity has run, and setMultipleTouch does nothing then.
     */
    public static boolean isEnableMultipleTouch()
    {
        Log.d(TAG, "isEnableMultipleTouch");

        if (sActivity == null) {
            return false;
        }
        return sActivity.getGLSurfaceView().isMultipleTouchEnabled();
    }

    public static void setMultipleTouch(boolean enable) {

        Log.d(TAG, "setMultipleTouch , " + enable);

        if (sActivity == null) {
            return;
        }

        sActivity.getGLSurfaceView().setMultipleTouchEnabled(enable);
    }

    public static Context getContext() {
        return FzjhApplication.sContext;
    }

    public static void setActivity(AppActivity activity) {
        sActivity = activity;
    }

    /**
     * Does nothing before setActivity. The dialog cannot be dismissed, and confirming it calls
     * exit(), which stops MainService and sends the close-all broadcast.
     */
    public static void showDialogAndExit(final String msg) {
        if (sActivity == null) {
            return;
        }
        FzjhApplication.getMainHander().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(sActivity, R.style.UpdateTheme);
                builder.setTitle("警告");
                builder.setMessage(msg);
                builder.setCancelable(false);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        exit();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }



    /**
     * Stops MainService and broadcasts CLEAR_ALL_ACTIVITY_ACTION, but does not end the process,
     * unlike endPorcess. Returns false only when the application context is null.
     */
    public static boolean exit() {
        if (FzjhApplication.sContext == null) return false;
        {
            // 停止主服务
            Intent service = new Intent(FzjhApplication.sContext, MainService.class);
            FzjhApplication.sContext.stopService(service);
        }
        {
            // 广播通知关闭所有Activity
            Intent brocastIntent = new Intent(Constants.CLEAR_ALL_ACTIVITY_ACTION);
            FzjhApplication.sContext.sendBroadcast(brocastIntent);
        }
        return true;
    }

    /**
     * Works like exit() but uses the given activity as the context. Returns false for a null
     * activity.
     */
    public static boolean exit(Activity activity) {
        if (activity == null) return false;
        {
            // 停止主服务
            Intent service = new Intent(activity, MainService.class);
            activity.stopService(service);
        }
        {
            // 广播通知关闭所有Activity
            Intent brocastIntent = new Intent(Constants.CLEAR_ALL_ACTIVITY_ACTION);
            activity.sendBroadcast(brocastIntent);
        }
        return true;
    }

    /**
     * Finishes and removes every task of this app, then calls System.exit(0), so nothing after
     * this call runs.
     */
    public static void endPorcess()
    {
        ActivityManager am = (ActivityManager)getContext().getApplicationContext().getSystemService(AppActivity.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
        for (Iterator<ActivityManager.AppTask> iterator = appTaskList.iterator(); iterator.hasNext(); ) {
            ActivityManager.AppTask appTask = iterator.next();
            appTask.finishAndRemoveTask();
        }
        System.exit(0);
    }

    /**
     * Reads preferences directly and bypasses the getIdfv cache. setUUID writes the value and
     * clears that cache.
     */
    public static String getUUID() {
        return FzjhPreference.getUUID(FzjhApplication.sContext);
    }

    public static void setUUID(String uuid) {
        FzjhPreference.setUUID(FzjhApplication.sContext, uuid);
        UUID = null;
    }
}

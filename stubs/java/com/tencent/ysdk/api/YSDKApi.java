/*
 * Stand-in for Tencent YSDK's entry point (login, pay, share and anti-addiction; not served, and
 * sign-in and billing are not rebuilt). It keeps one login record: loginWithUi logs in on the
 * config's first platform, login(platform) on that one, logout clears it and keeps the platform.
 * buyGoods answers unpaid (ret 1, flag 4001) unless a test's own call to setNextPayPaid has set
 * the next answer to paid; nothing else sets it. The rest keep what they are given.
 */
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YSDKApi {
    public static boolean sInitialized;
    public static UserListener sUserListener;
    public static BuglyListener sBuglyListener;
    public static AntiAddictListener sAntiAddictListener;
    public static boolean sGameLoggedIn;
    public static boolean sAntiAddictGameStarted;
    public static final List<AntiAddictRet> sReportedAntiAddicts = new ArrayList<AntiAddictRet>();
    /** What the last buyGoods was asked: zone id, url params, account id, and the goods picture. */
    public static String[] sLastGoods;
    public static byte[] sLastGoodsPicture;

    private static boolean sLoggedIn;
    private static int sPlatform;
    private static String sOpenId;
    private static String sPayToken;
    private static String sAccessToken;
    private static boolean sNextPayPaid;

    public static void init() {
        sInitialized = true;
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        sBuglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        sAntiAddictListener = listener;
    }

    public static void loginWithUi(YsdkLoginConfig config, IYsdkLoginCallback callback) {
        loginOn(config.platforms[0]);
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
            @Override
            public void onGameLoginSuccess() {
                sGameLoggedIn = true;
            }
        });
    }

    public static void login(ePlatform platform) {
        loginOn(platform);
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (sUserListener != null) {
            sUserListener.OnLoginNotify(ret);
        }
    }

    private static void loginOn(ePlatform platform) {
        sLoggedIn = true;
        sPlatform = platform.val();
        sOpenId = UUID.randomUUID().toString().replace("-", "");
        sPayToken = UUID.randomUUID().toString().replace("-", "");
        sAccessToken = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Fills in ret from the login record: ret 0 and flag 0 while logged in, else ret 1 and flag
     * 3100. The platform is the last one logged in on, 0 before any login.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        ret.platform = sPlatform;
        if (sLoggedIn) {
            ret.ret = 0;
            ret.flag = 0;
            ret.open_id = sOpenId;
            ret.payToken = sPayToken;
            ret.accessToken = sAccessToken;
        } else {
            ret.ret = 1;
            ret.flag = 3100;
        }
        return ret.flag;
    }

    public static void logout() {
        sLoggedIn = false;
        sGameLoggedIn = false;
        sOpenId = null;
        sPayToken = null;
        sAccessToken = null;
    }

    public static String getPf() {
        return sLoggedIn ? "android-" + sPlatform : "";
    }

    public static String getPfKey() {
        return sLoggedIn ? sPayToken.substring(0, 16) : "";
    }

    public static void setAntiAddictGameStart() {
        sAntiAddictGameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        sAntiAddictGameStarted = false;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        sReportedAntiAddicts.add(ret);
    }

    /** For a test's own call only: the next buyGoods answers paid. */
    public static void setNextPayPaid() {
        sNextPayPaid = true;
    }

    public static void buyGoods(String zoneId, String urlParams, byte[] picture, String accountId, PayListener listener) {
        sLastGoods = new String[] {zoneId, urlParams, accountId};
        sLastGoodsPicture = picture;
        PayRet ret = new PayRet();
        if (sNextPayPaid) {
            sNextPayPaid = false;
            ret.ret = 0;
            ret.payState = 0;
        } else {
            ret.ret = 1;
            ret.flag = 4001;
        }
        listener.OnPayNotify(ret);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

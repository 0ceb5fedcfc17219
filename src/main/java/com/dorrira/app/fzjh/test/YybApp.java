/*
 * Wires the YSDK platform, an ad manager and a server-backed payment flow into the game's
 * AndroidSdkProvider hooks when the application starts. onCreate installs a login interface, two
 * activity lifecycle handlers, a payment instance and a share interface. The main activity's
 * onCreate handler then initializes YSDK, creates the shared YSDKCallback and sets up ads. Login
 * goes through apiLogin, which reuses one config and one callback built on first use. A payment
 * checks the YSDK login record, asks the game server for order details on a background thread,
 * then returns to the UI thread to call startPay, which hands the order to YSDKApi.buyGoods.
 */
package com.dorrira.app.fzjh.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.brinoto.ads.TTAdsManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.dorrira.app.fzjh.Constants;
import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.jni.JniNative;
import com.dorrira.app.fzjh.sdk.AdsInterface;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;
import com.dorrira.app.fzjh.sdk.AppActivityLifeCycle;
import com.dorrira.app.fzjh.sdk.LoginInterface;
import com.dorrira.app.fzjh.sdk.MultPayInterface;
import com.dorrira.app.fzjh.sdk.ShareInterface;
import com.dorrira.app.fzjh.util.HttpUtil;
import com.dorrira.app.fzjh.util.Log;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class YybApp extends FzjhApplication {
    private static final String TAG = "YybApp";
    /**
     * Created in the main activity's onCreate handler; the ads interface registered there reads
     * it, so ads depend on that handler having run.
     */
    private TTAdsManager ttads;
    private static WeakReference<Bitmap> sCacheBitmap;
    /**
     * Shared YSDK listener whose session fields (sessionId, sessionType, openid, openKey) pay()
     * sends to the server; it is null until the main activity's onCreate handler runs and is also
     * the buyGoods callback.
     */
    private YSDKCallback ysdkCallback;
    /**
     * Built together with ysdkLoginConfig on the first apiLogin call and reused afterwards, so the
     * activity it captures is the one passed to that first call.
     */
    private IYsdkLoginCallback iYsdkLoginCallback;
    private YsdkLoginConfig ysdkLoginConfig;

    /**
     * Opens the YSDK login UI; results arrive later through iYsdkLoginCallback, which forwards
     * them to ysdkCallback.
     */
    private void apiLogin(final Activity activity) {
        // The config records the first activity's class name as the coupon view host, and later
        // calls from other activities keep that name.
        if (ysdkLoginConfig == null) {
            ysdkLoginConfig = new YsdkLoginConfig.Builder()
                    .configPhoneLoginPlatform(true)//（显示手Q手游登录入口，跳转到手Q手游登录）
                    .configCouponViewShownInActivityClassName(activity.getClass().getName())//配置插入优惠券入口界面activity名字
                    .configYsdkAutoLogin(true)//配置自动登录
                    .configPhoneLoginPlatform(false)// 是否显示手Q手游登录入口，true-显示,false-不显示
                    .configSkipYsdkAntiAddiction(false)//true-玩游戏手动维护防沉迷逻辑,false-使用平台提供的防沉迷；
                    .configYsdkAntiAddictionDialog(true)//设置防沉迷弹窗为ysdk展示
                    .configLoginPlatform(ePlatform.QQ, ePlatform.WX)//配置需要显示的登录入口，输入参数为ePlatform
                    .create();
            iYsdkLoginCallback = new IYsdkLoginCallback() {
                @Override
                public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller) {
                    // Needs ysdkCallback to be set, so the main activity's onCreate handler must
                    // have run before a login succeeds.
                    ysdkCallback.handleLogin();
                    ysdkCallback.hideLoginUI();
                    // Game-side login handling and hiding the login UI happen first; YSDK is told
                    // the game login is done only after that.
                    controller.onGameLoginSuccess();//调用onGameLoginSuccess接口，设置游戏登录态
                }

                @Override
                public boolean onYsdkLoginFail(UserLoginRet ret) {
                    //登录错误提示，返回值true-使用平台默认弹窗提示；返回值false-游戏自定义展示
                    ysdkCallback.showLoginUI();
                    return false;
                }

                @Override
                public void onYsdkLoginKickOut(UserLoginRet ret) {
                    // After a kick-out, login restarts through the same path, reusing the existing
                    // config and callback rather than building new ones.
                    apiLogin(activity);
                }

                @Override
                public void onYsdkLoginUiClose(UserLoginRet userLoginRet) {
                    //点击登陆界面上的close按钮触发，游戏需要处理后续的打开登陆主界面按钮逻辑
                    ysdkCallback.showLoginUI();
                }

                @Override
                public void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet) {
                    // Both the login limit and the time limit go to the same dialog helper with
                    // the same arguments, so players see the same kind of dialog for either.
                    YSDKCallback.showDialog(activity, antiAddictRet, 0);
                }

                @Override
                public void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet) {
                    YSDKCallback.showDialog(activity, antiAddictRet, 0);
                }
            };
        }
        // Runs on every login request; the null check above means only the first call builds the
        // config and callback.
        YSDKApi.loginWithUi(ysdkLoginConfig, iYsdkLoginCallback);
    }

    /**
     * Installed in onCreate as the provider's login hook; startLogin only logs the platform name
     * and always opens the full login UI with the QQ and WX entries.
     */
    LoginInterface loginInterface = new LoginInterface() {

        @Override
        public void startLogin(String platform) {
            Log.e(TAG, "platform:" + platform);
            Activity activity = AndroidSdkProvider.getActivity();
            apiLogin(activity);
        }

        /**
         * 返回用户登陆信息
         * { "login": true, "platform": "qq", "platformName": "QQ登录"}
         * { login: false}
         */
        @Override
        public String loginInfo() {
            // Reads the stored login record directly, so the answer does not depend on
            // ysdkCallback or on any callback having fired.
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            Log.e(TAG, "loginInfo flag: " + ret.flag);
            Log.e(TAG, "loginInfo platform: " + ret.platform);
            try {
                JSONObject obj = new JSONObject();
                // Example: ret 0 with platform 2 gives login true, platform "weixin", platformName
                // "微信登录"; a nonzero ret, or ret 0 with any platform other than 1 or 2, gives only
                // login false.
                if (ret.ret == 0) {
                    if (ret.platform == 1) { // QQ
                        obj.put("login", true);
                        obj.put("platform", "qq");
                        obj.put("platformName", "QQ登录");
                    } else if (ret.platform == 2) { // 微信
                        obj.put("login", true);
                        obj.put("platform", "weixin");
                        obj.put("platformName", "微信登录");
                    } else {
                        obj.put("login", false);
                    }
                } else {
                    obj.put("login", false);
                }
                return obj.toString();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // Reached only when building the JSON throws; the caller still gets the logged-out
            // form.
            return "{\"login\":false}";
        }

        @Override
        public boolean logout() {
            YSDKApi.logout();
            return true;
        }

        @Override
        public boolean setLoginCallBack(int func) {
            // Always reports false; the func argument is not stored.
            return false;
        }
    };

    /**
     * Counts as logged in when the stored YSDK record has ret 0; flag and platform are only
     * logged.
     */
    private boolean isLogin() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.e(TAG, "isLogin flag: " + ret.flag);
        Log.e(TAG, "isLogin platform: " + ret.platform);
        return (ret.ret == 0);
    }

    /**
     * 支付充值
     *
     * @param name          道具名称
     * @param urlParams     发货透传参数
     * @param price         价格
     * @param orderId       订单号
     */
    public synchronized boolean startPay(Activity activity, String zoneId, String itemId, String name, String urlParams, double price, String orderId) {
        // The pass-through text is "fzjh,<version>,<orderId>", encrypted natively; e.g. order 42
        // becomes "fzjh,<version>,42" before encryption. The method is synchronized, so concurrent
        // calls run one at a time.
        String source = "fzjh," + AndroidSdkProvider.getVersion() + "," + orderId;
        String accountId = JniNative.Encrypt(source); //透传参数, 由游戏客户端自行加密
        Log.w(TAG, "pay str = " + accountId);
        // A null or empty zone id, such as the "" left when the server's extra data has no zoneId,
        // falls back to zone "1".
        String zoneID = TextUtils.isEmpty(zoneId) ? "1" : zoneId;
        // Any item name containing 士 uses the mingshi image; every other name uses yidaiyuanbao.
        Bitmap cache = name.contains("士")? BitmapFactory.decodeResource(activity.getResources(),R.drawable.mingshi):BitmapFactory.decodeResource(activity.getResources(),R.drawable.yidaiyuanbao);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The chosen bitmap goes to YSDK as PNG bytes; PNG is lossless, so the quality value of
        // 100 has no effect.
        cache.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] cachePng = os.toByteArray();
        // The purchase result is delivered to ysdkCallback; the true return value only means the
        // request was handed to YSDK.
        YSDKApi.buyGoods(zoneID, urlParams, cachePng, accountId, ysdkCallback);
        return true;
    }

    /**
     * Decodes the share image again on each call, from the resources of the provider's current
     * activity.
     */
    private static Bitmap getCacheBitMap() {
        return BitmapFactory.decodeResource(AndroidSdkProvider.getActivity().getResources(), R.drawable.wxshare);
    }

    /**
     * 分享
     */
    ShareCallBack shareCallBack = new ShareCallBack() {

        // Each outcome logs the share type and pass-through info, then reports one status word,
        // 成功, 失败 or 取消, back to the game through WeiXin_CallFunc.
        @Override
        public void onSuccess(final ShareRet shareRet) {
            Log.d("Share", "分享成功！ 分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
            AndroidSdkProvider.WeiXin_CallFunc("成功");
        }

        @Override
        public void onError(final ShareRet shareRet) {
            Log.d("Share", "分享失败 分享路径：" + shareRet.shareType.name() + "  错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息：" + shareRet.extInfo);
            AndroidSdkProvider.WeiXin_CallFunc("失败");
        }

        @Override
        public void onCancel(final ShareRet shareRet) {
            Log.d("Share", "分享用户取消！ 分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
            AndroidSdkProvider.WeiXin_CallFunc("取消");
        }
    };


    @Override
    public void onCreate() {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        packageName = "com.dorrira.app.fzjh.test";
        super.onCreate();
        // Global key hook for the Cocos2d-x view: the back key returns 2 on both press and
        // release, and every other key returns 0.
        Cocos2dxGLSurfaceView.callback = new Cocos2dxGLSurfaceView.KeyEventCallback() {
            @Override
            public int onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return 2;
                }
                return 0;
            }

            @Override
            public int onKeyUp(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return 2;
                }
                return 0;
            }
        };

        AndroidSdkProvider.setLoginInterface(loginInterface);

        // Lifecycle handler for the main game activity; its onCreate sets up YSDK, the shared
        // callback and ads, so login and pay rely on it having run first.
        AndroidSdkProvider.setAppActivityLifeCycle(new AppActivityLifeCycle() {

            @Override
            public void onBackPressed(Activity act) {
                // Posted to the main handler so the dialog is built on the UI thread, whatever
                // thread calls onBackPressed.
                getMainHander().post(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.UpdateTheme);
                        builder.setMessage("确定退出游戏？");
                        builder.setCancelable(false);
                        builder.setNegativeButton("取消", (dialog, which) -> dialog.cancel());
                        // Confirming ends the anti-addiction play session before the activity
                        // finishes and the provider exits; cancelling only closes the dialog and
                        // play continues.
                        builder.setPositiveButton("确定", (dialog, which) -> {
                            YSDKApi.setAntiAddictGameEnd();
                            dialog.cancel();
                            act.finish();
                            AndroidSdkProvider.exit();
                        });
                        builder.create().show();
                    }
                });
            }

            @Override
            public void onPause(Activity activity) {
                // The play session is ended on pause only when the login record has ret 0.
                if (isLogin()) {
                    YSDKApi.setAntiAddictGameEnd();
                }
            }

            @Override
            public void onDestroy(Activity activity) {

            }

            public void onResume(Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {

            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
                // Forwards every activity result to YSDK unchanged.
                YSDKApi.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onCreate(final Activity activity, Bundle savedInstanceState) {
                //凡是使用到ysdk的api，必须保证首先调用此接口
                YSDKApi.init();
                // The same instance is registered below for Bugly, user and anti-addiction events,
                // and pay later passes it to buyGoods.
                ysdkCallback = new YSDKCallback(activity);
                YSDKApi.setBuglyListener(ysdkCallback);
                //qq和微信登录态刷新监听回调，游戏在此回调里面处理刷新逻辑
                YSDKApi.setUserListener(ysdkCallback);
                //设置防沉迷监听回调
                YSDKApi.setAntiAddictListener(ysdkCallback);

                //注册微信分享回调
                ShareApi.getInstance().regShareCallBack(shareCallBack);

                // The ad SDK is initialized with the application context rather than with this
                // activity.
                ttads = new TTAdsManager();
                ttads.initMediationAdSdk(getApplicationContext());
                // Both branches of showAds call ttads.showAds(), so the method value does not
                // change which ad is shown, and isReady always reports true.
                AndroidSdkProvider.setShowAdsInterface(new AdsInterface() {
                    @Override
                    public void showAds(String method) {
                        if (method == "CSJ") {
                            ttads.showAds();
                        } else {
                            ttads.showAds();
                        }

                    }

                    @Override
                    public boolean isReady() {
                        return true;
                    }
                });
            }
        });

        // A separate handler for the launcher activity; it only remembers the first activity it is
        // given and does nothing in the other callbacks.
        AndroidSdkProvider.setLauncherActivityLifeCycle(new AppActivityLifeCycle() {

            private Activity mActivity = null;

            @Override
            public void onCreate(Activity act, Bundle savedInstanceState) {
                // A second, different activity leaves mActivity unchanged and the method returns
                // after logging; the same activity again just reassigns it.
                if (mActivity != null && !mActivity.equals(act)) {
                    Log.d(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
                    return;
                }
                mActivity = act;
            }

            @Override
            public void onDestroy(Activity act) {

            }

            @Override
            public void onRestart(Activity act) {

            }

            @Override
            public void onStart(Activity act) {

            }

            @Override
            public void onResume(Activity act) {

            }

            @Override
            public void onPause(Activity act) {

            }

            @Override
            public void onStop(Activity act) {

            }

            @Override
            public void onNewIntent(Activity act, Intent intent) {

            }

            @Override
            public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onBackPressed(Activity act) {

            }
        });

        // Payment hook; init logs the user out of YSDK, so a login is needed after every init.
        AndroidSdkProvider.setPayInstance(new MultPayInterface() {
            @Override
            public void init(Activity activity) {
                YSDKApi.logout();
            }

            @Override
            public void pay(final Activity activity, final String itemId) throws Exception {

                // The stored record decides the path: ret 0 goes to the server order request,
                // anything else goes to a re-login.
                UserLoginRet ret = new UserLoginRet();
                YSDKApi.getLoginRecord(ret);
                Log.d(TAG, "flag: " + ret.flag);
                Log.d(TAG, "platform: " + ret.platform);

                if (ret.ret != 0) {
                    // The re-login uses the platform in the record, 1 for QQ and 2 for WX, with no
                    // login for other values; "4" is reported to the game at once and nothing is
                    // charged.
                    if (ret.platform == 1) { // QQ
                        YSDKApi.login(ePlatform.QQ);
                    } else if (ret.platform == 2) { // 微信
                        YSDKApi.login(ePlatform.WX);
                    }
                    AndroidSdkProvider.Purchase_CallFunc("4");
                } else {
                    // The server request runs on a background thread named "pay", because Android
                    // does not allow network calls on the UI thread.
                    new Thread("pay") {
                        public void run() {
                            boolean error = true;
                            // 仅当请求时已有登录回调信息，订单才可继续支付
                            boolean hasSession = false;
                            String name = "";
                            double price = 0;
                            String zoneId = "";
                            String url_params = "";
                            String orderId = "";

                            try {

                                JSONObject req = new JSONObject();
                                // Session fields come from ysdkCallback; if it is null, a new one
                                // is made but hasSession stays false, so an empty request is still
                                // sent and the result is treated as a failure.
                                if (ysdkCallback != null) {
                                    req.put("product_key", itemId);
                                    req.put("game_id", "fzjh");
                                    req.put("pay_channel", FzjhApplication.getChannel());
                                    req.put("session_id", ysdkCallback.sessionId);
                                    req.put("session_type", ysdkCallback.sessionType);
                                    req.put("pfkey", YSDKApi.getPfKey());
                                    req.put("openid", ysdkCallback.openid);
                                    req.put("openkey", ysdkCallback.openKey);
                                    req.put("pf", YSDKApi.getPf());
                                    hasSession = true;
                                } else {
                                    ysdkCallback = new YSDKCallback(activity);
                                }

                                Log.w(TAG, "request : " + req.toString());

                                // The JSON request is encrypted natively and posted to
                                // Constants.PAY_BASE, and the reply is decrypted the same way
                                // before it is parsed.
                                String encodeStr = JniNative.Encrypt(req.toString());
                                HttpUtil.HttpResult ret = HttpUtil.fzjhRequest(Constants.PAY_BASE, "POST", null, "UTF-8", encodeStr);

                                if (ret != null && !TextUtils.isEmpty(ret.content)) {
                                    Log.w("oppo", ret.content);
                                    Log.w("oppo", "decode: " + JniNative.Decrypt(ret.content));
                                    JSONObject response = new JSONObject(JniNative.Decrypt(ret.content));
                                    JSONObject data;
                                    // Only errcode 0 fills the order fields; any other code, an
                                    // empty reply or a parse exception leaves error true.
                                    if (response.getInt("errcode") == 0) {
                                        data = response.getJSONObject("data");
                                        //订单号，该订单号用于购买时透传参数购买成功后返回当该订单号
                                        orderId = data.getString("orderId");
                                        JSONObject goods = data.getJSONObject("goods");
                                        name = goods.getString("name");
                                        price = goods.getDouble("real_price");

                                        // Extra data can override the price and supplies the zone
                                        // and pass-through params; e.g. real_price 6.0 with an
                                        // extra price of 5.0 gives 5.0, and with no price key the
                                        // price stays 6.0.
                                        JSONObject extra = data.optJSONObject("extra");
                                        if (extra != null) {
                                            if (extra.has("price")) {
                                                price = extra.getDouble("price");
                                            }
                                            zoneId = extra.optString("zoneId");
                                            url_params = extra.optString("url_params");
                                        }
                                        // Success also needs a session, so a good reply to a
                                        // request sent without session fields still counts as an
                                        // error.
                                        error = !hasSession;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.e("oppo", e.getMessage());
                            }

                            // Failures report "4" through the main handler, so the game callback
                            // runs on the UI thread.
                            if (error) {
                                getMainHander().post(new Runnable() {
                                    public void run() {
                                        AndroidSdkProvider.Purchase_CallFunc("4");
                                    }
                                });
                            } else {
                                // Copies the values into effectively final locals so the Runnable
                                // below can capture them.
                                String finalZoneId = zoneId;
                                String finalName = name;
                                String finalurl_params = url_params;
                                double finalPrice = price;
                                String finalOrderId = orderId;
                                // startPay runs on the UI thread; "4" is reported only if it
                                // returns false.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (!startPay(activity, finalZoneId, itemId, finalName, finalurl_params, finalPrice, finalOrderId)) {
                                            AndroidSdkProvider.Purchase_CallFunc("4");
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });

        // Share hook; only timeline sharing starts a share.
        AndroidSdkProvider.setShareInterface(new ShareInterface() {

            @Override
            public boolean shareToWeixinFriends() {
                // Shares a freshly decoded wxshare image with the provider's title, description
                // and text; true means the request was made, and the outcome arrives later in
                // shareCallBack.
                ShareApi.getInstance().shareToWXTimeline(getCacheBitMap(), AndroidSdkProvider.SHARE_TITLE, AndroidSdkProvider.SHARE_DESC, AndroidSdkProvider.SHARE_TEXT);
                return true;
            }

            @Override
            public boolean shareToWeixinFriend() {
                // Sharing to a single friend and to favourites is not handled and reports false.
                return false;
            }

            @Override
            public boolean shareToWeixinCollect() {
                return false;
            }

        });
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}

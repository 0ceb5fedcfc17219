/*
 * Receives YSDK callbacks for login, wake-up, payment, anti-addiction and crash reporting and
 * turns them into calls on AndroidSdkProvider. Login results and wake-ups end in onLoginCallback
 * with "success" or "faild". Payment results end in Purchase_CallFunc, with "0" for success and
 * "4" otherwise. Anti-addiction instructions become a dialog or web pop-up that may log the user
 * out and exit. The constructor stores the activity in a static field used by the static methods,
 * so the last instance created decides where prompts appear.
 */
package com.dorrira.app.fzjh.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;
import com.dorrira.app.fzjh.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YSDKCallback implements UserListener, PayListener, AntiAddictListener, BuglyListener {
    private String TAG = "YSDKCallback";
    /**
     * Last toast shown, kept so showToast can cancel it and a new message replaces the old one
     * instead of queueing.
     */
    private Toast toast;
    /**
     * openid, openKey, sessionId and sessionType are written in this class only by handleLogin,
     * after a successful login record is read.
     */
    public String openid;
    public String openKey;
    public String sessionId;
    public String sessionType;

    /**
     * Static and overwritten by each constructor; the static anti-addiction methods show their UI
     * on this activity.
     */
    private static Activity mActivity;
    /**
     * Never changed in this class, so showToast always shows its messages.
     */
    private static boolean sIsDebug = true;
    /**
     * Set to true when an anti-addiction prompt is shown; executInstruction ignores new
     * instructions until a button click clears it.
     */
    public static boolean mAntiAddictExecuteState;

    public YSDKCallback(Activity activity) {
        mActivity = activity;
    }

    /**
     * Extra text the crash SDK asks for with a report: a fixed message ending in the local time
     * formatted as yyyy-MM-dd HH:mm:ss.
     */
    @Override
    public String OnCrashExtMessageNotify() {
        Log.d(TAG, String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + dateFormat.format(date);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        return new byte[0];
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Only notifications with ret 0 carry an instruction to act on; others are ignored.
        if (ret.ret == 0) {
            executInstruction(ret);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            executInstruction(ret);
        }
    }

    @Override
    public void OnPayNotify(PayRet ret) {

        // ret 0 means the request completed and payState gives the outcome; any other ret is a
        // failure described by flag.
        if (ret.ret == 0) {
            switch (ret.payState) {
                // Only payState 0 reports "0". Cancel (1), error (2) and unknown (-1) all report
                // "4", and any other payState reports nothing.
                case 0:
                    // 支付成功  do something
                    AndroidSdkProvider.Purchase_CallFunc("0");
                    Log.d(TAG, "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
                            + ret.payChannel + ";发货状态：" + ret.provideState
                            + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                    break;
                case 1:
                    //支付取消
                    Log.d(TAG, "用户取消支付：" + ret.toString());
                    AndroidSdkProvider.Purchase_CallFunc("4");
                    break;
                case 2:
                    //支付异常
                    Log.d(TAG, "支付异常" + ret.toString());
                    AndroidSdkProvider.Purchase_CallFunc("4");
                    break;
                case -1:
                    Log.d(TAG, "用户支付结果未知，建议查询余额：" + ret.toString());
                    AndroidSdkProvider.Purchase_CallFunc("4");
                    break;
            }
        } else {
            // Every failure flag reports "4"; flag 3100 also logs the user out and reports login
            // failure through showLoginUI.
            switch (ret.flag) {
                case 3100:
                    //token 过期，重新登录
                    AndroidSdkProvider.Purchase_CallFunc("4");
                    Log.d(TAG, "登录态过期，请重新登录：" + ret.toString());
                    showLoginUI();
                    break;
                case 4002:
                    AndroidSdkProvider.Purchase_CallFunc("4");
                    Log.d(TAG, "支付失败，参数错误" + ret.toString());
                    break;
                case 4001:
                    AndroidSdkProvider.Purchase_CallFunc("4");
                    Log.d(TAG, "用户取消支付：" + ret.toString());
                    break;
                default:
                    AndroidSdkProvider.Purchase_CallFunc("4");
                    Log.d(TAG, "支付异常" + ret.toString());
                    break;
            }
        }
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.e(TAG, "UserLoginRet : " + ret.toString());
        // Flag 0 stores the session and reports success. Every other flag, known or not, shows a
        // toast, then logs out and reports failure through showLoginUI.
        switch (ret.flag) {
            case 0:
                handleLogin();
                hideLoginUI();
                break;
            //登录失败，处理逻辑
            //=========QQ登录错误码============
            case 1001:
                showToast("用户取消授权，请重试");
                showLoginUI();
                break;
            case 1002:
                showToast("QQ登录失败，请重试");
                showLoginUI();
                break;
            case 1003:
                showToast("QQ登录异常，请重试");
                showLoginUI();
                break;
            case 1004:
                showToast("手机未安装手Q，请安装后重试");
                showLoginUI();
                break;
            case 1005:
                showToast("手机手Q版本太低，请升级后重试");
                showLoginUI();
                break;

            //=========微信登录错误码============
            case 2000:
                showToast("手机未安装微信，请安装后重试");
                showLoginUI();
                break;
            case 2001:
                showToast("手机微信版本太低，请升级后重试");
                showLoginUI();
                break;
            case 2002:
                showToast("用户取消授权，请重试");
                showLoginUI();
                break;
            case 2003:
                showToast("用户拒绝了授权，请重试");
                showLoginUI();
                break;
            case 2004:
                showToast("微信登录失败，请重试");
                showLoginUI();
                break;
            case 3000:
                showToast("游客模式登陆失败");
                showLoginUI();
                break;
            case 3101:
                showToast("您的账号没有进行实名认证，请实名认证后重试");
                showLoginUI();
                break;
            case 3103:
                showToast("您的账号没有进行实名认证，请完成实名认证后重试");
                showLoginUI();
                break;
            case 3104:
                showToast("免登录校验失败，请重启重试");
                showLoginUI();
                break;
            case 3100:
                showToast("您尚未登录或者之前的登录已过期，请重试");
                showLoginUI();
                break;
            default:
                showToast("登陆失败，未知错误");
                showLoginUI();
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d(TAG, "OnWakeupNotify ret:" + ret.toString());
        // Flags 3301 and 3303, and every flag other than 3302, lead to doCallback, which reports
        // the state of the current login record; 3302 alone does nothing.
        if (ret.flag == 3301) {
            Log.d(TAG, "need login");
            doCallback();
        } else if (ret.flag == 3303) {
            Log.d(TAG, "diff account");
            doCallback();
        } else if (ret.flag != 3302) {
            Log.d(TAG, "logout");
            doCallback();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relation) {
        String dataInfo = "flag:" + relation.flag + "\n";
        dataInfo += "msg:" + relation.msg + "\n";
        dataInfo += "platform:" + relation.platform + "\n";

        // Only the first person is printed; a null or empty list adds a marker line instead. The
        // built text goes only to the debug log.
        if ((relation.persons != null) && (relation.persons.size() > 0)) {
            PersonInfo personInfo = relation.persons.firstElement();

            String uinfoJson = "";
            uinfoJson += "nick_name: " + personInfo.nickName + "\n";
            uinfoJson += "open_id: " + personInfo.openId + "\n";
            uinfoJson += "userId: " + personInfo.userId + "\n";
            uinfoJson += "gender: " + personInfo.gender + "\n";
            uinfoJson += "picture_small: " + personInfo.pictureSmall + "\n";
            uinfoJson += "picture_middle: " + personInfo.pictureMiddle + "\n";
            uinfoJson += "picture_large: " + personInfo.pictureLarge + "\n";
            uinfoJson += "provice: " + personInfo.province + "\n";
            uinfoJson += "city: " + personInfo.city + "\n";
            uinfoJson += "country: " + personInfo.country + "\n";

            dataInfo += "UserInfoResponse json: \n" + uinfoJson;
        } else {
            dataInfo += "relationRet.persons is bad";
        }
        Log.d(TAG, "OnRelationNotify" + dataInfo);
    }


    public static boolean isDebug() {
        return sIsDebug;
    }

    /**
     * Cancels the previous toast first, so rapid messages replace each other; nothing is shown
     * when isDebug is false.
     */
    public void showToast(String msg) {
        if (YSDKCallback.isDebug()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Failure path: ends the YSDK session, then reports the literal string "faild", which the
     * receiver must match exactly as spelled.
     */
    public void showLoginUI() {
        YSDKApi.logout();
        AndroidSdkProvider.onLoginCallback("faild");
    }

    public void hideLoginUI() {
        AndroidSdkProvider.onLoginCallback("success");
    }

    /**
     * Reads the stored login record rather than the notification's data; a non-zero ret counts as
     * failure and no session fields are saved.
     */
    public void handleLogin() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d(TAG, "flag: " + ret.flag);
        Log.d(TAG, "platform: " + ret.platform);
        Log.d(TAG, "openid: " + ret.open_id);
        if (ret.ret != 0) {
            showLoginUI();
            return;
        }

        // Login type 2 skips setAntiAddictGameStart; every other type calls it.
        if (ret.getLoginType() != 2) {
            YSDKApi.setAntiAddictGameStart();
        }
        openid = ret.open_id;
        // Platform 1 uses the pay token as openKey, and platforms 2 and 9 use the access token.
        // Any other platform leaves the three session fields as they were, while openid is still
        // updated.
        if (ret.platform == 1) {
            sessionId = "openid";
            sessionType = "kp_actoken";
            openKey = ret.getPayToken();
        } else if (ret.platform == 2) {
            sessionId = "hy_gameid";
            sessionType = "wc_actoken";
            openKey = ret.getAccessToken();
        } else if (ret.platform == 9){
            sessionId = "hy_gameid";
            sessionType = "st_local_third_party";
            openKey = ret.getAccessToken();
        }
    }

    /**
     * Reports the current login state without touching the stored session fields: ret 0 gives
     * "success", anything else gives "faild".
     */
    private void doCallback() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d(TAG, "flag: " + ret.flag);
        Log.d(TAG, "platform: " + ret.platform);
        if (ret.ret != 0) {
            AndroidSdkProvider.onLoginCallback("faild");
        } else {
            AndroidSdkProvider.onLoginCallback("success");
        }
    }

    /**
     * Builds an alert on the main thread that loads the page at url. On OK, modal 1 also logs out,
     * and both branches close the dialog.
     */
    private static void showWebviewDialog(final Activity activity, final String url, final int modal) {
        FzjhApplication.getMainHander().post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater =  LayoutInflater.from(activity);
                LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_webview, null);
                WebView webView = (WebView)layout.findViewById(R.id.webview);
                webView.loadUrl(url);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(webView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 下发强制下线指令
                        if (modal == 1) {
                            YSDKApi.logout();
                            dialog.cancel();
                        } else {
                            dialog.cancel();
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * Posted to the main handler so the dialog is built on the main thread whichever thread calls
     * this. Back cannot cancel it, so OK is the only way out. With modal 1, OK logs out, finishes
     * the activity and exits. Either branch clears the execute flag.
     */
    public static void showDialog(final Activity activity, final AntiAddictRet ret, final int insId) {
        FzjhApplication.getMainHander().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.UpdateTheme);
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ret.modal == 1) {
                            YSDKApi.logout();
                            dialog.cancel();
                            activity.finish();
                            AndroidSdkProvider.exit();
                        } else {
                            dialog.cancel();
                        }
                        changeExecuteState(false);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Types 1 and 2 become a text dialog and type 3 a web pop-up loading ret.url; other types are
     * ignored. Each prompt shown is reported to YSDK with the current time. While one prompt is
     * open, later instructions of any type are dropped, not queued.
     */
    public static void executInstruction(final AntiAddictRet ret) {
        switch (ret.type) {
            case 1:
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    showDialog(mActivity, ret, ret.type);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // Unlike showDialog, this branch builds the pop-up on the calling thread.
                    View v = View.inflate(mActivity, R.layout.pop_window_web_layout, null);
                    WebView webView = (WebView)v.findViewById(R.id.pop_window_webview);
                    Button btnClose = (Button)v.findViewById(R.id.pop_window_close);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // Fixed size of 1000 by 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(v, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Outside taps do not close it, so the close button is the only way to reset
                    // the execute flag.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A modal instruction logs out, finishes the activity and exits before
                            // the pop-up is dismissed.
                            if (ret.modal == 1) {
                                YSDKApi.logout();
                                mActivity.finish();
                                AndroidSdkProvider.exit();
                            }

                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Called from the prompt buttons to reopen the gate for the next instruction.
     */
    private static void changeExecuteState(final boolean state) {
        mAntiAddictExecuteState = state;
    }
}

package com.dorrira.app.fzjh;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.filedownloader.FileDownloader;
import com.dorrira.app.fzjh.jni.JniNative;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;
import com.dorrira.app.fzjh.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Main Application Entity
 */
public class FzjhApplication extends Application
{
    /**
     * static issDebug for common use.
     */
    private static boolean sIsDebug;

    /**
     * static application meta-data for channel, app id and so on.
     */
    private static Bundle bundle;

    /**
     * static Context for common use.
     */
    public static Context sContext;
    // 年龄信息
    public static String age = "";
    /**
     * static Handler for UI thread.
     */
    private static Handler sHandler;

    public static String[] permissions = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE"
    };

    /**
     * Android platform through the Channel for appID ,server and so on .
     */
    private static String channel;

    /**
     * Android platform APP package name
     */
    protected static String packageName = "com.dorrira.app.fzjh";

    public static int delayTime = 0;

    private void checkSecurity(){
    }

    /**
     * Reads the meta-data and debug flag before anything else, because getChannel and isDebug
     * depend on them.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Get Configuration for platform ID
        try
        {
            // Taken from the manifest's debuggable flag at runtime, not from a build constant.
            sIsDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo=packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            bundle = applicationInfo.metaData;
            Log.d("FZJH", "debug = " + sIsDebug);
        }
        catch (PackageManager.NameNotFoundException oops)
        {
            Log.e("FZJH", oops.getMessage(), oops);
            // On lookup failure an empty Bundle is used, so later meta-data reads get defaults
            // instead of touching an unset field.
            bundle = new Bundle();
        }
        sContext = getApplicationContext();
        sHandler = new Handler(getMainLooper());
        // UpdateTool downloads through FileDownloader, which needs the context first.
        FileDownloader.setup(this);

        // Load .so lib from android.app.lib_name at first
        onLoadNativeLibraries();
        // The native library is loaded first because nativeSetContext is a native call. SDK init
        // and the native context run only when the installed version code is 50 or higher.
        if (AndroidSdkProvider.getAppVersionCode(this) >= 50) {
            AndroidSdkProvider.init(sContext);
            Cocos2dxHelper.nativeSetContext(sContext,sContext.getAssets());
        }
    }

    /**
     * When get identification for connect server, it can continue to process information from server with http.
     */
    public static boolean getWebConfig()
    {
        // Returns true only when the native config reports 0. Any other status shows a dialog that
        // includes the status code, exits, and leaves the URL fields empty.
        boolean ret = false;

        String version = AndroidSdkProvider.getVersion();
        Log.e("getVersion == :", AndroidSdkProvider.getVersion());
        // getChannel may also replace Constants.WEIXIN_APP_ID as a side effect.
        int isInit = JniNative.initConfigData(getChannel(), version);
        if (isInit == 0)
        {
            // Get server url from JNI interface .
            Constants.SERVER_URL = JniNative.getServerHost(200);
            Log.i(FzjhApplication.class.getSimpleName() + " 获取请求地址", Constants.SERVER_URL);

            if (isDebug())
            {
                Log.DEBUG_ENABLE = true;
                Log.FILE_ENABLE = false;
                Log.CRASH_ENABLE = true;
                Constants.PAY_BASE = JniNative.getStringProperty("api.payBaseApi");
                Constants.HUAWEI_PAY_CALLBACK = JniNative.getStringProperty("api.payDataCallBackApi");
                Constants.GET_PAY_STATUS = JniNative.getStringProperty("api.getPayStatusApi");
                // SERVER_URL is joined without a separator, so it must end with "/". For example,
                // "H/" gives "H/api/service_android".
                Constants.URL_BASE = Constants.SERVER_URL + "api/service_android";
                Constants.POST_CHEAT_SOFTWARE = JniNative.getStringProperty("api.postCheatSoftware");
            }
            else
            {
                Log.DEBUG_ENABLE = false;
                Log.CRASH_ENABLE = false;
                Constants.PAY_BASE = JniNative.getStringProperty("api.payBaseApi");
                Constants.HUAWEI_PAY_CALLBACK = JniNative.getStringProperty("api.payDataCallBackApi");
                Constants.GET_PAY_STATUS = JniNative.getStringProperty("api.getPayStatusApi");
                Constants.URL_BASE = Constants.SERVER_URL + "api/service_android";
                Constants.POST_CHEAT_SOFTWARE = JniNative.getStringProperty("api.postCheatSoftware");
            }

            // Covers only the thread that calls getWebConfig, and only after init succeeds. The
            // exception is logged, written to the crash log and toasted, then passed on as to a
            // thread without a handler of its own, so the default handler ends the process rather
            // than leave it running without the thread.
            Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {

                @Override
                public void uncaughtException(Thread thread, Throwable ex)
                {
                    Log.e("GLERROR", ex.getMessage(), ex);
                    Log.crashLog(sContext, ex.getMessage(), ex);
                    Toast.makeText(sContext, "很抱歉，放置江湖游戏异常！", Toast.LENGTH_LONG).show();
                    thread.getThreadGroup().uncaughtException(thread, ex);
                }
            });
            // These depend on URL_BASE being set above. For example, "H/api/service_android"
            // becomes "H/api/service_android/get_uuid" for GET_UUID.
            Constants.GET_ZFB_ORDER_INFO = Constants.URL_BASE + "/get_zfb_order_info";
            Constants.GET_WX_ORDER_INFO = Constants.URL_BASE + "/get_wx_order_info";
            Constants.GET_UPDATE_INFO = Constants.URL_BASE + "/get_version_info";
            Constants.GET_GOOD_INFO = Constants.URL_BASE + "/get_game_product_info";
            Constants.GET_UUID = Constants.URL_BASE+"/get_uuid";
            Constants.UPDATE_UUID = Constants.URL_BASE+"/update_uuid";
            ret = true;
        }
        else
        {
            String strPrompt = "初始化失败，请检查当前设备网络状况(" + isInit + ")。";
            AndroidSdkProvider.showDialogAndExit(strPrompt);
            ret = false;
        }
        return ret;
    }

    /**
     * Get main UI thread Handler
     */
    public static Handler getMainHander()
    {
        return sHandler;
    }

    // load .so lib from android.app.lib_name
    protected void onLoadNativeLibraries()
    {
        try
        {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // A missing key or load failure is only printed, and onCreate carries on without the
            // library.
            String libName = bundle.getString("android.app.lib_name");
            System.loadLibrary(libName);
        }
        catch (Exception oops)
        {
            oops.printStackTrace();
        }
    }


    public static String getAppPkName()
    {
        return packageName;
    }

    public static boolean isDebug()
    {
        return sIsDebug;
    }


    /**
     * Reads once and caches the value. It needs the bundle set in onCreate.
     */
    public static String getChannel()
    {
        if ( TextUtils.isEmpty(channel) )
        {
            channel = bundle.getString("fzjh_channel");
            if ( TextUtils.isEmpty(channel) )
            {
                // Numeric meta-data values are stored as integers, so getString finds nothing. If
                // the key is absent, getInt gives 0 and the channel becomes "0".
                channel = bundle.getInt("fzjh_channel") + "";
            }
            String appid = bundle.getString("x_app_id");
            if(!TextUtils.isEmpty(appid))
            {
                Constants.WEIXIN_APP_ID = appid;
            }
        }
        return channel;
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        Log.w("fzjh","onLowMemory ");
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
    }
}

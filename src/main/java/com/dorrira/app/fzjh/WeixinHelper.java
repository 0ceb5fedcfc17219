/*
 * Keeps one shared WeChat IWXAPI built with Constants.WEIXIN_APP_ID. init creates and registers it
 * and stores the context, and getWeixinApi re-runs init with that context while registration has
 * not succeeded. init must run once before the other methods, since only it sets api and sContext.
 */
package com.dorrira.app.fzjh;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrira.app.fzjh.util.Log;

public class WeixinHelper {

    private static IWXAPI api;
    private static boolean sRegisted;
    private static Context sContext;

    /**
     * Init weixin API
     */
    public static void init(Context context){

        sContext = context;
        try {
            final String appid = Constants.WEIXIN_APP_ID;
            api = WXAPIFactory.createWXAPI(context, appid, true);
            // This result decides whether later getWeixinApi calls retry init.
            sRegisted = api.registerApp(appid);
            Log.w("Weixin","register ret = " + sRegisted);
            Log.w("Weixin","support api = " + api.getWXAppSupportAPI());
        } catch (Exception oops) {
            Log.e("Fzjh", oops.getMessage(), oops);
        }
    }

    /**
     * IWXAPI getter for common use.
     */
    public static IWXAPI getWeixinApi(){
        // Each call retries registration until registerApp returns true.
        if (!sRegisted) {
            init(sContext);
        }
        return api;
    }

    public static boolean isRegiste() {
        return sRegisted;
    }

    /**
     * Check whether the weixin app is installed on the local device
     */
    public static boolean isSupport() {
        // Needs api, which only init sets.
        return api.isWXAppInstalled();
    }
}

/*
 * Stand-in for the Pangle ads SDK's entry point (com.bytedance.sdk.openadsdk; not served, and an
 * ad service is not rebuilt here). start succeeds once init has been given a config; the ad
 * manager's loader loads a rewarded video at once, and that video plays at once when shown:
 * onAdShow, onVideoComplete, onRewardArrived(true, ...), onAdClose.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static TTAdConfig sConfig;
    private static final TTAdManager sAdManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(Callback callback) {
        if (sConfig == null) {
            callback.fail(-1, "not initialized");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}

/*
 * Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk; not served, and an ad service is
 * not rebuilt here): see TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAdManager {
    public TTAdNative createAdNative(Activity activity) {
        return new TTAdNative();
    }
}

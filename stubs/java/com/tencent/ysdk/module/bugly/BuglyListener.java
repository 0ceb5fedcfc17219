/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}

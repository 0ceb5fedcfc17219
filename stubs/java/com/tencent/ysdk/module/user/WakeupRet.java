/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;

    @Override
    public String toString() {
        return "flag=" + flag;
    }
}

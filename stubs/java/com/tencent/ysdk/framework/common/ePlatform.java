/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1),
    WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}

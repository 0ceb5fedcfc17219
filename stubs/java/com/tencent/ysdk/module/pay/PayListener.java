/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}

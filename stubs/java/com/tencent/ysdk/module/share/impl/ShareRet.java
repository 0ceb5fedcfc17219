/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    public enum ShareType {
        WX_TIMELINE
    }

    public ShareType shareType;
    public int retCode;
    public String retMsg = "";
    public String extInfo = "";
}

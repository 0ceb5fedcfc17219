/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}

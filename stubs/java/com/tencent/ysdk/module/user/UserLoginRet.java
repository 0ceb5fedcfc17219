/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public int platform;
    public int loginType;
    public String open_id;
    public String payToken;
    public String accessToken;

    public int getLoginType() {
        return loginType;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "ret=" + ret + ",flag=" + flag + ",platform=" + platform + ",open_id=" + open_id;
    }
}

/*
 * Stand-in for Tencent YSDK (login, pay, share and anti-addiction; not served and not rebuilt
 * here): see YSDKApi.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Collects login options through chained Builder setters that each write straight into one config
 * object, which create() hands back as is; unset fields stay false or null.
 */
public class YsdkLoginConfig {
    public boolean phoneLoginPlatform;
    public String couponViewActivity;
    public boolean autoLogin;
    public boolean skipAntiAddiction;
    public boolean antiAddictionDialog;
    public ePlatform[] platforms;

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configPhoneLoginPlatform(boolean show) {
            config.phoneLoginPlatform = show;
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String className) {
            config.couponViewActivity = className;
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            config.autoLogin = autoLogin;
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            config.skipAntiAddiction = skip;
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean show) {
            config.antiAddictionDialog = show;
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            config.platforms = platforms;
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}

/*
 * Loads and plays a rewarded video ad through the TTAdSdk mediation layer and reports lifecycle
 * events to AdsCollectionUtil. initMediationAdSdk has to run first so the SDK is initialized and
 * started. Callers use showAds: with no stored ad it calls loadAds, whose load and cache callbacks
 * store the ad and call showAds again to play it. The static loader, ad and showing flag are
 * shared by all instances, and the close, error, skip and reward callbacks destroy the ad and
 * reset both, so the next showAds starts a fresh load.
 */
package com.brinoto.ads;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;
import com.dorrira.app.fzjh.util.AdsCollectionUtil;

public class TTAdsManager {

    /**
     * Created lazily by the first loadAds and reused for every later load.
     */
    private static TTAdNative adNativeLoader;
    /**
     * Non-null only between a successful load and the end of that ad's playback; null tells
     * showAds to load first.
     */
    private static TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Set to true when playback starts and reset by the close, error, skip and reward callbacks.
     */
    private static boolean ADS_IS_SHOW = false;

    public void initMediationAdSdk(Context context) {
        // The configuration is passed to init before start runs; start reports success or failure,
        // with the failure code and message, through the callback.
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_INIT_SUCCESS);
            }

            @Override
            public void fail(int code, String message) {
                AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_INIT_FAILED, code, message, "");
            }
        });
    }
    //TT广告配置项
    private TTAdConfig buildConfig(Context context) {
        // Enables mediation and multi-process support, and attaches the permission controller
        // built below.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("放置江湖_android")
                .useMediation(true)
                .debug(false)
                .themeStatus(0)
                .supportMultiProcess(true)
                .customController(getTTCustomController())
                .build();
    }

    //提供给上游媒体获取信息的权限控制
    private TTCustomController getTTCustomController() {
        // Every permission method here returns true, so the SDK may use location, phone state,
        // Wi-Fi state, external writes and the Android ID.
        return new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;//false:不限制个性化广告
                        //true:限制个性化广告
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                        //true:允许程序化推荐的广告
                        //false:不允许程序化推荐的广告
                    }
                };
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }
        };
    }

    /**
     * 创建广告对象
     */
    private void createAdsNative() {
        // Uses the activity held by AndroidSdkProvider, so an activity must be available when the
        // first load runs.
        adNativeLoader = TTAdSdk.getAdManager().createAdNative(AndroidSdkProvider.getActivity());
    }

    /**
     * 创建AdSlot对象
     */
    private AdSlot createAdSlot() {
        // A new slot is built for each load, with a mediation slot left at its default settings.
        return new AdSlot.Builder()
                .setCodeId("YOUR_CODE_ID")
                .setOrientation(1)//竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .build())
                .build();
    }

    /**
     * 加载激励视频广告，加载完成后直接播放
     */
    private void loadAds() {
        AdSlot adSlot = createAdSlot();
        if (adNativeLoader == null)
            createAdsNative();
        // Both a successful load and a cached ad lead to showAds; a failed load leaves the ad
        // null, so the next showAds tries to load again.
        adNativeLoader.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_LOAD_FAILED, code, message, "");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_LOAD_SUCCESS);
                // The ad is stored before calling showAds, so showAds takes the play branch
                // instead of loading again.
                mTTRewardVideoAd = ttRewardVideoAd;
                showAds();
            }

            @Override
            public void onRewardVideoCached() {
                // This variant receives no ad object, so it only reports and does not change any
                // state.
                AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_LOAD_SUCCESS);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_LOAD_SUCCESS);
                // Same handling as a normal load: store the ad, then play it through showAds.
                mTTRewardVideoAd = ttRewardVideoAd;
                showAds();
            }
        });
    }

    /**
     * 播放广告
     */
    public void showAds() {
        if (ADS_IS_SHOW)//广告正在播放拦截后续反复调起
            return;
        // Example: on the first call the ad is null and the flag is false, so a load starts; the
        // load callback then calls back here with an ad and playback begins.
        if (mTTRewardVideoAd == null) {
            loadAds();
        } else {
            // The flag is set before the listener is attached and playback starts, so any repeated
            // call during playback returns at the check above.
            ADS_IS_SHOW = true;
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_SHOW_BEGIN);
                }

                @Override
                public void onAdVideoBarClick() {
                    AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_CLICK);
                }

                @Override
                public void onAdClose() {
                    AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_CLOSED);
                    // Releases the mediation resources before clearing the reference, so a later
                    // showAds loads a fresh ad.
                    if (mTTRewardVideoAd != null)
                        mTTRewardVideoAd.getMediationManager().destroy();
                    mTTRewardVideoAd = null;
                    ADS_IS_SHOW = false;
                }

                @Override
                public void onVideoComplete() {
                    AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_SHOW_SUCCESS);
                }

                @Override
                public void onVideoError() {
                    // A playback error ends the session the same way a close does, so a new ad can
                    // be loaded later.
                    AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_SHOW_FAILED);
                    if (mTTRewardVideoAd != null)
                        mTTRewardVideoAd.getMediationManager().destroy();
                    mTTRewardVideoAd = null;
                    ADS_IS_SHOW = false;
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onSkippedVideo() {
                    // A skip is reported as a close and resets the state in the same way.
                    AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_CLOSED);
                    if (mTTRewardVideoAd != null)
                        mTTRewardVideoAd.getMediationManager().destroy();
                    mTTRewardVideoAd = null;
                    ADS_IS_SHOW = false;
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // The reward event also ends the session: the ad is destroyed and the flag is
                    // cleared, just as on close.
                    AdsCollectionUtil.getUtil().report(AdsCollectionUtil.AD_SEND_REWARD);
                    if (mTTRewardVideoAd != null)
                        mTTRewardVideoAd.getMediationManager().destroy();
                    mTTRewardVideoAd = null;
                    ADS_IS_SHOW = false;
                }
            });
            // Playback runs on the activity currently held by AndroidSdkProvider.
            mTTRewardVideoAd.showRewardVideoAd(AndroidSdkProvider.getActivity());
        }
    }
}

/*
 * Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk; not served, and an ad service is
 * not rebuilt here): see TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public class MediationManager {
        public void destroy() {
            destroyed = true;
        }
    }

    public final AdSlot adSlot;
    public boolean destroyed;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Fires four callbacks at once, in order, with a valid reward; the real SDK opens a player and
     * reports them as the ad plays.
     */
    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onRewardArrived(true, 0, new Bundle());
        mListener.onAdClose();
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }
}

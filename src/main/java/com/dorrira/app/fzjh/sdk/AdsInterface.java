/*
 * Ad provider contract: show ads for a method, report readiness.
 */
package com.dorrira.app.fzjh.sdk;

/**
 * Registered through AndroidSdkProvider.setShowAdsInterface.
 */
public interface AdsInterface {
    public abstract void showAds(String method);
    public abstract boolean isReady();
}

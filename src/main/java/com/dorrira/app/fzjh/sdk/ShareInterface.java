/*
 * Three WeChat share targets, each reporting its outcome as a boolean.
 */
package com.dorrira.app.fzjh.sdk;

/**
 * Registered through AndroidSdkProvider.setShareInterface.
 */
public interface ShareInterface {
    public abstract boolean shareToWeixinFriends();
    public abstract boolean shareToWeixinFriend();
    public abstract boolean shareToWeixinCollect();
}

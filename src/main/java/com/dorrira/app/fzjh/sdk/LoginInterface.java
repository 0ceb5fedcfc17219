/*
 * Login contract: start a login on a named platform, read login state, log out, and set an int
 * callback handle.
 */
package com.dorrira.app.fzjh.sdk;

/**
 * Registered through AndroidSdkProvider.setLoginInterface.
 */
public interface LoginInterface {
    public abstract void startLogin(String platform);
    public abstract String loginInfo();
    public abstract boolean logout();
    public abstract boolean setLoginCallBack(int func);
}

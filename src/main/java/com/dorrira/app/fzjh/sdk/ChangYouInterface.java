/*
 * Interface for the login check and role reporting that AndroidSdkProvider forwards to once
 * registered.
 */
package com.dorrira.app.fzjh.sdk;

public interface ChangYouInterface {
    public abstract void checkLogin();
    public abstract void sendRoleInfo(String roleName, String roleLevel, String realmId, String realmName, String chapter);
}

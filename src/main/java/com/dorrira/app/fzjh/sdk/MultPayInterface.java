/*
 * Payment contract; AppActivity calls init in onCreate, before any pay for an item id.
 */
package com.dorrira.app.fzjh.sdk;

import android.app.Activity;

/**
 * Registered through AndroidSdkProvider.setPayInstance.
 */
public interface MultPayInterface {
    public abstract void init(Activity activity);
    public abstract void pay(Activity activity, String itemId) throws Exception;
}

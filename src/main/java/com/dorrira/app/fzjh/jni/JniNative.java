/*
 * Declares the native entry points the Java side calls: CallFunc hands a result string to a
 * callback handle registered by native code, and the rest cover encryption, hashing, time,
 * configuration and server lookup. Only the one-argument Encrypt has a Java body; it forwards to
 * the native two-argument overload with a fixed password.
 */
package com.dorrira.app.fzjh.jni;

import com.dorrira.app.fzjh.activity.LauncherActivity;

public class JniNative {
    public static native void CallFunc(int nCallBack, String result);

    public static native String GetUserValue(String key);

    public static native void ss(final LauncherActivity activity);

    public static String Encrypt(final String inString) {
        return Encrypt(inString, "JHHU01");
    }

    public static native String Encrypt(final String inString, String password);

    public static native String Decrypt(final String inString);

    public static native double getWebTime();

    public static native String doMd5ForHttpRequest(final String nonce, final String time);

    public static native String UpdateManagerGetVersion();

    public static native int initConfigData(String channel, String version);

    public static native String getStringProperty(String key);

    public static native String getServerHost(int select);

    public static native byte[] quickDecrypt(byte[] input, int offset, int length);

}

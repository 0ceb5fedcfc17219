/*
 * Wraps the static native Encrypt and Decrypt calls of JniNative behind instance methods, passing
 * each string straight through and returning the native result unchanged.
 */
package com.dorrira.app.fzjh.util;

import android.content.Context;

import com.dorrira.app.fzjh.jni.JniNative;

public class NativeCipher {

    private Context context;

    public NativeCipher(final Context context) {
        this.context = context;
    }

    public String decrypt(final String encryptedData) {
        return JniNative.Decrypt(encryptedData);
    }

    public String encrypt(final String plain) {
        return JniNative.Encrypt(plain);
    }
}

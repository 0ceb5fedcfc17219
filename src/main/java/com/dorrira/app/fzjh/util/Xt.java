package com.dorrira.app.fzjh.util;

import android.content.Context;

import com.dorrira.app.fzjh.jni.JniNative;

public class Xt {

    private Context context;

    public Xt(final Context context) {
        this.context = context;
    }

    /**
     * Passes the input to the native decrypt call and returns its result unchanged.
     */
    public String d(final String encryptedData) {
        String result = JniNative.Decrypt(encryptedData);
        return  result;
    }

    public String e(final String plain) {
        String result = JniNative.Encrypt(plain);
        return result;
    }
}

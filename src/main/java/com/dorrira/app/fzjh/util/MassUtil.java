/*
 * Byte helpers: an MD5 hex digest of a buffer and PNG encoding of a bitmap, with toHex also shared
 * by Md5.
 */
package com.dorrira.app.fzjh.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MassUtil {
    /**
     * The MD5 of data as lower-case hex.
     */
    public static String encryptionMD5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            Log.e("MassUtil", e.getMessage(), e);
            // The "" comes only from a platform without MD5, and callers can't tell it from a hash
            // without checking.
            return "";
        }
    }

    /**
     * The bitmap as PNG bytes; with recycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a negative byte into 0..255, so -1 prints "ff" and not "ffffffff";
            // %02x pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

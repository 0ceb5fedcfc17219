/*
 * Hashes a file in 8 KB chunks, so memory use doesn't grow with the file, and reuses
 * MassUtil.toHex for the lower-case hex.
 */
package com.dorrira.app.fzjh.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5 {
    /**
     * The file's MD5 as lower-case hex, or "" when it can't be read.
     */
    public static String md5sum(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int count;
            while ((count = in.read(buf)) > 0) {
                digest.update(buf, 0, count);
            }
            return MassUtil.toHex(digest.digest());
        } catch (Exception e) {
            // Any failure, from a missing file to a read error, is logged and yields "" instead of
            // throwing.
            Log.e("Md5", e.getMessage(), e);
            return "";
        } finally {
            // in is still null when opening failed; closeSilently accepts that.
            StorageUtil.closeSilently(in);
        }
    }
}

/*
 * Closes streams quietly and reports free space in KB, either for external storage or for the
 * app's files folder, both through StatFs.
 */
package com.dorrira.app.fzjh.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;

public class StorageUtil {
    /**
     * Null is allowed and a failing close is only logged as a warning, so this can sit in a
     * finally block.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Log.w("StorageUtil", e.toString());
        }
    }

    /**
     * Free space of the mounted external storage in KB; 0 when none is mounted.
     */
    public static long getSDCardFreeMemoryByKB() {
        // Returning 0 when storage is unmounted means a caller can't tell no storage from a full
        // one.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return getFreeMemoryByKB(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static long getApplicationDirFreeMemoryByKB(Context context) {
        return getFreeMemoryByKB(getApplicationPath(context));
    }

    /**
     * The app's own files folder.
     */
    public static String getApplicationPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    private static long getFreeMemoryByKB(String path) {
        StatFs statFs = new StatFs(path);
        // The math runs in long bytes, then rounds down to whole KB: 1000 free blocks of 4096
        // bytes give 4000.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024;
    }
}

/*
 * Every level funnels through one print step, which does nothing while DEBUG_ENABLE is off and can
 * then copy the line to a file. File output from print and crashLog shares one synchronized write,
 * so lines from different threads don't interleave within a file. crashLog ignores DEBUG_ENABLE
 * and takes its Context as an argument, while print's file copy uses the application's static
 * context and is skipped until that context is set.
 */
package com.dorrira.app.fzjh.util;

import android.content.Context;

import com.dorrira.app.fzjh.FzjhApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * android.util.Log behind switches: DEBUG_ENABLE prints, FILE_ENABLE also appends each line to
 * fzjh.log and CRASH_ENABLE lets crashLog write crash.log, both in the app's files folder.
 */
public class Log {
    /**
     * These switches are public and mutable, so any code may flip them at run time; they are read
     * on every call.
     */
    public static boolean DEBUG_ENABLE = true;
    public static boolean FILE_ENABLE = false;
    public static boolean CRASH_ENABLE = true;

    public static void d(String tag, String msg) {
        print(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(android.util.Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(android.util.Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(android.util.Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        print(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(android.util.Log.ERROR, tag, msg, tr);
    }

    /**
     * Prints the first count chars of buf as hex codes, e.g. "ab" gives "61 62".
     */
    public static void hex(String tag, char[] buf, int count) {
        if (!DEBUG_ENABLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // There is no zero padding, so char 10 gives "a" and char 256 gives "100". count must not
        // exceed buf.length or the indexing throws; a count of 0 prints an empty message.
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : " ").append(Integer.toHexString(buf[i]));
        }
        print(android.util.Log.DEBUG, tag, sb.toString(), null);
    }

    public static void crashLog(Context context, String msg, Throwable tr) {
        // This does not depend on DEBUG_ENABLE, so crashes are recorded even with printing off.
        if (CRASH_ENABLE && context != null) {
            write(new File(context.getFilesDir(), "crash.log"), "CRASH", msg, tr);
        }
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        if (!DEBUG_ENABLE) {
            return;
        }
        // The stack trace follows on its own line; without a Throwable the message is printed
        // unchanged.
        android.util.Log.println(priority, tag, msg + (tr == null ? "" : "\n" + android.util.Log.getStackTraceString(tr)));
        if (FILE_ENABLE && FzjhApplication.sContext != null) {
            write(new File(FzjhApplication.sContext.getFilesDir(), "fzjh.log"), tag, msg, tr);
        }
    }

    private static synchronized void write(File file, String tag, String msg, Throwable tr) {
        PrintWriter writer = null;
        try {
            // true opens the file in append mode, so each call adds to it instead of replacing it.
            writer = new PrintWriter(new FileWriter(file, true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + tag + ": " + msg);
            if (tr != null) {
                tr.printStackTrace(writer);
            }
        } catch (Exception e) {
            // This goes straight to android.util.Log, because this class's own e would lead back
            // into write and recurse while the file stays unwritable.
            android.util.Log.e("Log", e.toString());
        } finally {
            StorageUtil.closeSilently(writer);
        }
    }
}

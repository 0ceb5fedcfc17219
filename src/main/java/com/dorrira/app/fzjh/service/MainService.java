/*
 * Counts bound clients in the static sBinderCount, which isForeground reads from anywhere in the
 * process. onCreate resets the count, onBind and onRebind raise it, and onUnbind lowers it. onBind
 * also calls stopForeground(true) and returns null, so clients get no interface.
 */
package com.dorrira.app.fzjh.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorrira.app.fzjh.util.Log;

public class MainService extends Service {
    public static final String TAG = "MainService";

    /**
     * Static, so code that has no reference to the service can still query it.
     */
    public static int sBinderCount = 0;

    public static boolean isForeground() {
        return sBinderCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sBinderCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        sBinderCount ++;
        Log.i(TAG, "onBind sBinderCount = " + sBinderCount);
        if (sBinderCount >= 1) {
            stopForeground(true);
        }
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        sBinderCount ++;
        Log.i(TAG, "onRebind sBinderCount = " + sBinderCount);
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        sBinderCount --;
        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all have unbound, so the count rises on both paths.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}

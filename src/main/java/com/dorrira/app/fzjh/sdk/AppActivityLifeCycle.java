/*
 * Mirrors the Android activity callbacks, each with the activity that fired it, so one registered
 * object can serve both the game and launcher screens.
 */
package com.dorrira.app.fzjh.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Registered through AndroidSdkProvider.setAppActivityLifeCycle and setLauncherActivityLifeCycle;
 * the game and launcher activities forward their own lifecycle calls to it.
 */
public interface AppActivityLifeCycle {
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);
    public abstract void onDestroy(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * AppActivity calls this without calling super, so an implementation that wants the screen to
     * close must finish it itself.
     */
    public abstract void onBackPressed(Activity activity);
}

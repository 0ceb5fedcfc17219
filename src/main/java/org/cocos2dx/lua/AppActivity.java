/*
 * Connects the Cocos2d-x game screen to whatever SDK objects were registered with
 * AndroidSdkProvider. Each Android callback runs super first, then passes the same call and
 * arguments to the registered lifecycle, and does nothing more when none is registered. onCreate
 * fixes its own order: super, then registering this screen, then the lifecycle, then the pay init.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. It registers itself with AndroidSdkProvider and forwards its lifecycle to the
 * app lifecycle interface.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is set before the registered objects run, so the provider already holds it
        // when they are called.
        AndroidSdkProvider.setActivity(this);
        // The lifecycle onCreate initializes YSDK, which must come before any other YSDK call,
        // the pay init among them.
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onCreate(this, savedInstanceState);
        }
        // Pay init is optional and is skipped when no pay object is registered.
        if (AndroidSdkProvider.getMultPayInterface() != null) {
            AndroidSdkProvider.getMultPayInterface().init(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handed on as it is; getIntent is not updated here.
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onNewIntent(this, intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        // super runs before the forward here too, so the lifecycle sees the activity after its own
        // teardown.
        super.onDestroy();
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request and result code is forwarded unfiltered, so the lifecycle must ignore
        // results it did not ask for.
        super.onActivityResult(requestCode, resultCode, data);
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * The lifecycle decides what back does (it asks before leaving the game), so the activity
     * does not finish here by itself.
     */
    @Override
    public void onBackPressed() {
        // There is no super call, so with no lifecycle registered back does nothing at all.
        if (AndroidSdkProvider.getAppActivityLifeCycle() != null) {
            AndroidSdkProvider.getAppActivityLifeCycle().onBackPressed(this);
        }
    }
}

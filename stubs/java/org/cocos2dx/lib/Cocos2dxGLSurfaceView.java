/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView (the engine is not served): a plain
 * view that keeps the key callback and the multiple-touch flag.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public interface KeyEventCallback {
        int onKeyDown(int keyCode, KeyEvent event);

        int onKeyUp(int keyCode, KeyEvent event);
    }

    public static KeyEventCallback callback;

    private boolean mMultipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public boolean isMultipleTouchEnabled() {
        return mMultipleTouchEnabled;
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }
}

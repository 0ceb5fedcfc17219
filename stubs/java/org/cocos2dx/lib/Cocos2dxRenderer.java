/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxRenderer (the engine is not served): it keeps the
 * context it is given and renders nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxRenderer {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }
}

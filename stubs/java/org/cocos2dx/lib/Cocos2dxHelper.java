/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not served). It keeps the
 * context and assets it is given, and is the game's side of JniNative.CallFunc: the native
 * stand-in hands each (callback id, result) here, where it is printed as "CallFunc <id> <result>"
 * and kept in order for whoever reads what the game received.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxHelper {
    public static final List<String> sCalls = new CopyOnWriteArrayList<String>();
    private static Context sContext;
    private static AssetManager sAssetManager;

    public static void nativeSetContext(Context context, AssetManager assetManager) {
        sContext = context;
        sAssetManager = assetManager;
    }

    public static void callFunc(int callback, String result) {
        String call = "CallFunc " + callback + " " + result;
        System.out.println(call);
        sCalls.add(call);
    }
}

/*
 * Persists small values in the private "extends" SharedPreferences file: the stored apk code and
 * path, last update-check time, a UUID, the channel and arbitrary string keys. Every method opens
 * that same file, so the generic key setters share one key space with the named entries. Writers
 * split into commit, which writes synchronously and reports success, and apply, which updates
 * memory at once and writes to disk later.
 */
package com.dorrira.app.fzjh;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrira.app.fzjh.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FzjhPreference
{
    public static int getCurrentApkCode(Context context, int nDefault)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // Returns nDefault until setCurrentApkCodeAndPath has stored a code.
        return fp.getInt("code", nDefault);
    }

    public static String getCurrentApkPath(Context context)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // Null until setCurrentApkCodeAndPath has stored a path.
        return fp.getString("path", null);
    }

    public static void setCurrentApkCodeAndPath(Context context, int versionCode, String path)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // One edit writes code and path together, so they are applied as a pair.
        fp.edit().putInt("code", versionCode).putString("path", path).apply();
    }

    public static void setLastCheckTime(Context context, long time)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        fp.edit().putLong("lastTime", time).apply();
    }

    public static long getLastCheckTime(Context context)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // 0 when no check was recorded, so an elapsed-time check against the current time sees the
        // full time since the epoch.
        return fp.getLong("lastTime", 0);
    }

    public static String getUUID(Context context)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        return fp.getString("fzjh_uuid", null);
    }

    public static void setUUID(Context context, String uuid)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // commit blocks until written, so the UUID is on disk when this returns, unlike the
        // apply-based setters.
        fp.edit().putString("fzjh_uuid", uuid).commit();
    }
    public static String getChannel(Context context)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        return fp.getString("channel", null);
    }

    public static void setChannel(Context context, String channel)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // Synchronous like setUUID; returns after the write.
        fp.edit().putString("channel", channel).commit();
    }
    public static void setValue1(Context context, String key,String value)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // Logs the boolean commit returns, true when the write reached storage.
        Log.e("setValue1",""+  fp.edit().putString(key, value).commit());
    }

    public static String getValue1(Context context, String key)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        return fp.getString(key, null);
    }
    public static void setValue(Context context, String key,String value)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        // apply makes the value readable at once while the disk write happens in the background.
        fp.edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key)
    {
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        return fp.getString(key, null);
    }
    /**
     * Stores json[key] under the same key. A missing key or a read error stores "", replacing
     * any earlier entry.
     */
    public static void setValueByJson(Context context, JSONObject json ,String key)
    {
        String value = "";
        SharedPreferences fp = context.getSharedPreferences("extends", Context.MODE_PRIVATE);
        if (json.has(key)) {
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fp.edit().putString(key, value).apply();
    }

}

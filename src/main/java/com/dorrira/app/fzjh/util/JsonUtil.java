/*
 * Reads a string field from a JSON object, returning null instead of throwing when the key is
 * empty, absent or unreadable.
 */
package com.dorrira.app.fzjh.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static String getString(JSONObject jsonObject, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String value = null;
        // The has check avoids a JSONException for a missing key; jsonObject itself must be
        // non-null.
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                Log.e("Json", e.getMessage(), e);
            }
        }
        return value;
    }
}

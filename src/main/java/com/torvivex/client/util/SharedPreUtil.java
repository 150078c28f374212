/*
 * Stores every setting as a string in one private preferences file, set_up_info. getSetUpInfo
 * returns defValue for a key that was never saved.
 */
package com.torvivex.client.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置信息的保存与读取
 */
public class SharedPreUtil {

    private static final String SET_UP_INFO = "set_up_info";

    public static void saveSetUpInfo(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getSetUpInfo(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SET_UP_INFO, Context.MODE_PRIVATE);
    }
}

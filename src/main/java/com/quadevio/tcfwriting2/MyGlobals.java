package com.quadevio.tcfwriting2;

import android.content.Context;

/**
 * Integer counters and flags kept in a named SharedPreferences file; a missing key reads 0.
 */
public class MyGlobals {

    public static int getIntFromPref(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setIntInPref(Context context, String prefName, String key, int value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Stores and returns the count plus one.
     */
    public static int increaseIntPref(Context context, String prefName, String key) {
        int value = getIntFromPref(context, prefName, key) + 1;
        setIntInPref(context, prefName, key, value);
        return value;
    }
}

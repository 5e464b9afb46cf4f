package com.dratevan.map.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratevan.map.DrateVanApplication;

/**
 * Account values kept across launches (token, account, login time ...).
 */
public class PrefUtil {
    static final String NAME = "user_pref";

    private static SharedPreferences prefs() {
        return DrateVanApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    static void clear() {
        prefs().edit().clear().apply();
    }
}

// Stand-in for the maker's base library (not published): typed access to a SharedPreferences file.
package com.build.base.utils;

import android.content.SharedPreferences;

public abstract class BaseSharedPreferences {

    public abstract SharedPreferences getSharedPreference();

    public void putString(String key, String value) {
        getSharedPreference().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return getSharedPreference().getString(key, def);
    }

    public void putInt(String key, int value) {
        getSharedPreference().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return getSharedPreference().getInt(key, def);
    }

    public void putBool(String key, boolean value) {
        getSharedPreference().edit().putBoolean(key, value).apply();
    }

    public boolean getBool(String key, boolean def) {
        return getSharedPreference().getBoolean(key, def);
    }

    public void putLong(String key, long value) {
        getSharedPreference().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return getSharedPreference().getLong(key, def);
    }
}

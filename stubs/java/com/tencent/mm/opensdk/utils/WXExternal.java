// Stand-in for the maker's key/value store in the WeChat SDK's package (not in the public OpenSDK): over SharedPreferences.
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WXExternal {
    private final SharedPreferences sp;

    private WXExternal(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("fzwx_external", Context.MODE_PRIVATE);
    }

    public static WXExternal getInstance(Context context) {
        return new WXExternal(context);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }
}

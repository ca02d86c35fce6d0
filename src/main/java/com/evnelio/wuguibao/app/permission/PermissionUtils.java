/*
 * Permission checks against the app context. getPermissionResult returns the permissions not
 * granted, in input order, and an empty list means all were granted. checkClander is true only
 * when both calendar read and write are granted.
 */
package com.evnelio.wuguibao.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.evnelio.wuguibao.app.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final String[] PERMISSIONS_READ_AND_WRITE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** 是否有读写日历权限 */
    public static boolean checkClander(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** 未授予的权限 */
    public static List<String> getPermissionResult(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // Uses the application from BaseApp, so it works without an activity; a permission
            // listed twice in the input also appears twice in the result.
            if (ContextCompat.checkSelfPermission(BaseApp.getApp(), p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }
}

/*
 * Permission entry point that answers from the current grant state without prompting. It calls
 * onPermissionOk when nothing is missing, and otherwise calls onPermissionNo with the missing list
 * and an empty neverAsk list.
 */
package com.evnelio.wuguibao.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** 权限申请: 按当前授权情况立即回答(不弹系统授权框, 未授予的即为拒绝) */
public class PermissionTool {
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private static final PermissionTool INSTANCE = new PermissionTool();

    public static PermissionTool get() {
        return INSTANCE;
    }

    /**
     * The callback runs on the caller's thread before this method returns, so onActivityResult is
     * never triggered from here.
     */
    public void requestPermission(Context context, String[] permissions, int requestCode, PermissionCall call) {
        List<String> denied = PermissionUtils.getPermissionResult(permissions);
        if (denied.isEmpty()) call.onPermissionOk();
        else call.onPermissionNo(denied, new ArrayList<>());
    }

    public interface PermissionCall {
        void onPermissionOk();

        void onPermissionNo(List<String> denied, List<String> neverAsk);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

/*
 * Checks a set of permissions and asks the user how to go on when some are missing.
 * checkAllPermission answers at once with code 0 when everything is granted. Otherwise it shows a
 * dialog on the current activity that cannot be cancelled and reports which button was pressed.
 */
package com.evnelio.wuguibao.app.permission;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.build.base.ActivityManager;

import java.util.List;

/** 检查权限, 有未授予的则提示: 继续(code 0) / 重试(code 1) */
public class PermissionHelp {
    public interface CheckCall {
        void onCheck(Dialog dialog, int code);
    }

    public static void checkAllPermission(String[] permissions, CheckCall call) {
        List<String> denied = PermissionUtils.getPermissionResult(permissions);
        if (denied.isEmpty()) {
            // The dialog argument is null on this path, so a callback must check it before
            // dismissing.
            call.onCheck(null, 0);
            return;
        }
        StringBuilder sb = new StringBuilder("以下权限未开启, 部分功能将无法使用:");
        // Only the text after the last dot is listed, for example
        // android.permission.READ_PHONE_STATE appears as READ_PHONE_STATE.
        for (String p : denied) sb.append('\n').append(p.substring(p.lastIndexOf('.') + 1));
        AlertDialog dialog = new AlertDialog.Builder(ActivityManager.getAppInstance().currentActivity())
                .setTitle("权限提示")
                .setMessage(sb)
                .setCancelable(false)
                .create();
        dialog.setButton(Dialog.BUTTON_NEGATIVE, "继续", (d, w) -> call.onCheck(dialog, 0));
        dialog.setButton(Dialog.BUTTON_POSITIVE, "重试", (d, w) -> call.onCheck(dialog, 1));
        dialog.show();
    }
}

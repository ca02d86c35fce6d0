/*
 * Callback for the target picked in a share dialog.
 */
package com.evnelio.wuguibao.app.callback;

import com.build.base.dialog.BaseDialog;

public interface ShareToCallback {

    /** 分享弹窗选择了分享目标 */
    interface ShareToCallForDialog {
        /**
         * The dialog is passed along with the chosen target.
         */
        void toShare(BaseDialog dialog, String shareTarget);
    }
}

/*
 * Supplies a debug dialog whose release value is the configured home URL, read from
 * AppConfigHelper each time getRelease is called.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Context;

import com.evnelio.wuguibao.app.sp.AppConfigHelper;

import debug.DDebugDialog;

class ReleaseDebugDialog extends DDebugDialog {
    final UserSetActivity activity;
    ReleaseDebugDialog(UserSetActivity act, Context context ){
        super(context);
        activity = act;
    }
    @Override
    public String getRelease() {
        return AppConfigHelper.get() .getHomeUrl("");
    }
}

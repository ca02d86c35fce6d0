/*
 * Base PermissionCall that shows a toast through the application context on any denial and ignores
 * activity results, so a subclass only has to implement onPermissionOk.
 */
package com.evnelio.wuguibao.app.permission;

import android.content.Intent;

import com.evnelio.wuguibao.app.base.BaseApp;

import java.util.List;

import fz.build.utils.ToastUtil;

public abstract class PermissionCallImpl implements PermissionTool.PermissionCall {
    @Override
    public void onPermissionNo(List<String> denied, List<String> neverAsk) {
        ToastUtil.showToast(BaseApp.getApp(), "权限未开启");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

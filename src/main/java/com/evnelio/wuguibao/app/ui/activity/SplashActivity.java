/*
 * Launch screen that waits for network, requests storage and phone-state permissions, loads the
 * app configuration and then opens the main screen. With no connection it shows a toast and
 * registers a connectivity receiver that calls checkSelfPermission once the network returns.
 * okPermission fetches the configuration and calls start on success or error alike; start delays
 * 500 ms for a logged-in user whose app data loads, goes at once after logging out when that load
 * fails, and waits 1000 ms for a guest. Delayed jumps run on mHandler and check isFinishing, and
 * onDestroy removes pending callbacks and the receiver.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;

import com.build.base.ActivityManager;
import com.build.base.common.BaseNoPresenterActivity;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.AppCfg;
import com.evnelio.wuguibao.app.callback.BaseHttpCall;
import com.evnelio.wuguibao.app.helper.AllAppHelper;
import com.evnelio.wuguibao.app.helper.UIhelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.permission.PermissionHelp;
import com.evnelio.wuguibao.app.permission.PermissionTool;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.databinding.ActivitySplashBinding;
import com.evnelio.wuguibao.utils.FileUtils;

import com.gyf.immersionbar.ImmersionBar;
import fz.build.permission.PermissionUtils;
import fz.build.permission.XXPermissions;
import fz.build.utils.NetworkUtils;
import fz.build.utils.ToastUtil;

public class SplashActivity extends BaseNoPresenterActivity<ActivitySplashBinding> implements Handler.Callback {
    //点击计数，达到次数后开启日志
    private int caidan;
    /**
     * Non-null from registration until onReceive sees a connection, unregisters it and sets it to
     * null; onDestroy unregisters any receiver still held.
     */
    private BroadcastReceiver receiver;

    /**
     * Requested as one batch, so the callback's all flag is true only when storage and phone-state
     * permissions are all granted.
     */
    private final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public ActivitySplashBinding getBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        binding.splashIv.setOnClickListener(clickListener);
        binding.splashRoot.setOnClickListener(clickListener);

        if (NetworkUtils.isConnection(this))
            checkSelfPermission();
        else {
            ToastUtil.showToastCenter(this, "网络连接失败,请检查网络!");
            regNetWork();
        }
    }

    public void checkSelfPermission() {
        boolean isHasStorage = PermissionUtils.isGrantedStoragePermission(this);
        boolean isHasPhoneState = XXPermissions.isGranted(this, Manifest.permission.READ_PHONE_STATE);
        // When both are already granted no request is made and the flow continues straight to
        // okPermission.
        if (isHasStorage && isHasPhoneState)
            okPermission();
        else XXPermissions.with(this).permission(PERMISSIONS_STORAGE).request((permissions, all) -> {
            // Any refusal ends in noHasPermission, which always receives false here because it is
            // only called when all is false.
            if (all)
                okPermission();
            else noHasPermission(all);
        });
    }

    public void okPermission() {
        FileUtils.createCacheFile(BaseApp.getApp());
        // Both outcomes call start, so a failed configuration request does not stop the app from
        // opening.
        CustomHttpReq.getAppCfg(new BaseHttpCall.AppConfig() {
            @Override
            public void cfgSuccess(AppCfg bean) {
                start();
            }

            @Override
            public void cfgError() {
                start();
            }
        });
    }

    private void start() {
        if (User.get().isLogin()) {
            // On success the main screen opens after 500 ms; on failure the user is logged out and
            // flagged as not logged in, and the main screen opens without delay.
            AllAppHelper.allApp((ret, msg, data) -> {
                if (ret)
                    mHandler.postDelayed(() -> {
                        if (!isFinishing())
                            UIhelper.toMain(SplashActivity.this);
                    }, 500);
                else{
                    User.get().exit();
                    User.get().login(false);
                    if (!isFinishing())
                        UIhelper.toMain(SplashActivity.this);
                }
            });
        } else {
            mHandler.postDelayed(() -> {
                if (!isFinishing())
                    UIhelper.toMain(SplashActivity.this);
            }, 1000);
        }
    }

    private View.OnClickListener clickListener = (v) -> {
        ++caidan;
        Logger.log("看门狗", "caidan:" + caidan);
        // The test is at least 10 and the counter is never reset, so every tap from the tenth on
        // sets the log flag again.
        if (caidan >= 10)
            User.get().setLogEnable(true);
    };

    public void noHasPermission(boolean isInit) {
        // The helper's dialog is dismissed first; code 0 continues to start without the
        // permissions, code 1 asks again through checkSelfPermission, and any other code does
        // nothing.
        PermissionHelp.checkAllPermission(PermissionTool.PERMISSIONS_STORAGE, (dialog, code) -> {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (code == 0) {
                start();
            } else if (code == 1)
                checkSelfPermission();

        });
    }

    @Override
    public void styleBar(Activity a) {
        super.styleBar(a);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .fullScreen(false)
                .navigationBarColor(R.color.black)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the device has a connection and behaves as usual only when
        // offline.
        if (!NetworkUtils.isConnection(this))
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getAppInstance().removeActivity(this);
        super.onDestroy();
        // A failure while unregistering is logged instead of being thrown out of onDestroy.
        if (receiver != null)
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.log("TAG", "######退出程序异常#####" + e.getMessage());
            }

        if (mHandler != null) {
            // Passing null removes every pending runnable and message, including the delayed jumps
            // to the main screen posted by start.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void regNetWork() {
        if (receiver == null)
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only a connectivity broadcast while the network is connected acts; any other
                    // broadcast leaves the receiver registered for the next one.
                    if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                        if (NetworkUtils.isConnection(BaseApp.getApp())) {
                            Logger.e("app_广播_网络连接正常");
                            // The receiver unregisters itself and clears the field before
                            // checkSelfPermission, so the permission flow starts once per
                            // reconnection.
                            unregisterReceiver(this);
                            receiver = null;
                            checkSelfPermission();
                        }
                }
            };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }
}

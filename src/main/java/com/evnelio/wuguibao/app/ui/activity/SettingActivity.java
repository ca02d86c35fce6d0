/*
 * Settings screen that shows the app version and current cache size and handles taps for clearing
 * the cache, checking for updates, opening the agreement and about pages, and logging out. Cache
 * clearing hands mHandler to CacheUtil, and handleMessage reacts to a message with what 0 by
 * refreshing the size label and emptying Glide's caches. Logging out finishes MainActivity right
 * away and defers the user reset and the jump to login by 200 ms on the same handler.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.build.base.ActivityManager;
import com.build.base.utils.Logger;
import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.helper.AllAppHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.helper.MainDialogPopHelper;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.NativeDlg;
import com.evnelio.wuguibao.databinding.ActivitySetBinding;
import com.evnelio.wuguibao.utils.cache.CacheUtil;

import fz.build.okhttp.HttpImpl;
import fz.build.utils.DeviceCompat;

public class SettingActivity extends AppBaseToolbarNoPresenterActivity<ActivitySetBinding> {

    /**
     * Counts taps on the toolbar title, runs from 0 to 20, and is reset to 0 when it reaches 20.
     */
    private int caidan;

    @Override
    public ActivitySetBinding getBinding() {
        return ActivitySetBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        showBack();
        rootBinding.baseToolbar.title.setText(getText(R.string.set_title));
        // Each tap increments the counter; on the 20th tap the counter returns to 0 and logging is
        // switched on in User, so taps 20 and 40 both enable it.
        rootBinding.baseToolbar.title.setOnClickListener(v -> {
            ++caidan;
            Logger.log("开门:" + caidan);
            if (caidan == 20) {
                caidan = 0;
                User.get().setLogEnable(true);
            }
        });

        binding.setCheckupdateTextTv.setText("v" + DeviceCompat.getVersionName(mContext));
        // The size text is computed only here and again in handleMessage, so it stays as shown
        // until a what-0 message arrives.
        binding.setClearcacheTextTv.setText(CacheUtil.obtainCacheSize2Str(mContext));
    }

    public void clearCache(View view) {
        // The confirmation dialog appears only when the measured size is above 0; with an empty
        // cache the tap does nothing.
        if (CacheUtil.obtainCacheSize(mContext) > 0) {
            NativeDlg.create(mContext)
                    .title("删除缓存", ContextCompat.getColor(BaseApp.getApp(), R.color.colorPrimary))
                    .msg("是否要删除该缓存")
                    .okClickListener("确定", new NativeDlg.AlertDlgInterface() {
                        @Override
                        public void onClick(NativeDlg dialog, View view) {
                            CacheUtil.clearCache(mContext, mHandler);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public void checkUpdate(View view) {
        // The callback's own data is ignored; the model is read back from User, and the update
        // dialog is shown only when the request reported success and that stored model is
        // non-null.
        AllAppHelper.allApp((ret, msg, data) -> {
            AllAppModel allAppModel = User.get().getAllApp();
            if (ret && allAppModel != null)
                MainDialogPopHelper.appVersionUpdate(SettingActivity.this, false, mHandler, allAppModel, true, null);
        });
    }

    public void xieyi(View view) {
        H5UrlJumpHelper.jumpTo("renrenkan://xieyi_" + HttpUrl.USER_XIEYI);
    }

    public void callMe(View view) {
        H5UrlJumpHelper.jumpTo("renrenkan://about");
    }

    public void exitApp(View view) {
        // MainActivity is finished first, and the rest waits 200 ms on mHandler before the user is
        // cleared, LoginActivity opens with exit set to true, and this screen closes.
        ActivityManager.getAppInstance().finishActivity(MainActivity.class);
        mHandler.postDelayed(() -> {
            User.get().exit();
            startActivity(new Intent(mContext, LoginActivity.class).putExtra("exit", true));
            SettingActivity.this.finish();
        }, 200);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            binding.setClearcacheTextTv.setText(CacheUtil.obtainCacheSize2Str(mContext));
            // Memory cache is cleared here on the main thread, while the disk cache is cleared on
            // HttpImpl's pool because Glide rejects clearDiskCache on the main thread with
            // IllegalArgumentException, which is caught and logged.
            Glide.get(BaseApp.getApp()).clearMemory();
            HttpImpl.THREAD_POOL.execute(() -> {
                try {
                    Glide.get(BaseApp.getApp()).clearDiskCache();
                } catch (IllegalArgumentException e) {
                    Logger.e("---glide--清除缓存异常:" + e.getMessage());
                }
            });

        }
        // Every message, including what 0, is still passed on to the base class.
        return super.handleMessage(msg);
    }

}

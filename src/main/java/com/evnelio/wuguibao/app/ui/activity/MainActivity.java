/*
 * Runs the main screen, which holds a home fragment in main_content and a mine fragment in
 * main_mine and switches between them through the TitleCallback methods. initData registers for
 * in-app broadcast actions and calls init. init rebuilds the fragments, starts the requests that
 * need a login and, when logged out, shows a login prompt after 400 ms. The bottom offset view
 * takes its height from a value stored in AppConfigHelper, and that height is applied again on
 * resume, after back navigation and on a broadcast. A back press first uses the home fragment's
 * own history, then an exit script, an exit dialog or a double-press check.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.build.base.common.BaseNoPresenterActivity;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.callback.TitleCallback;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.helper.MainDialogPopHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.AppConfigHelper;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.AppInstallReceiver;
import com.evnelio.wuguibao.app.ui.dialog.ExitAppDialog;
import com.evnelio.wuguibao.app.ui.dialog.NoLoginDialog;
import com.evnelio.wuguibao.app.ui.fragment.HomeFragment;
import com.evnelio.wuguibao.app.ui.fragment.MineFragment;
import com.evnelio.wuguibao.databinding.ActivityMainBinding;

import com.gyf.immersionbar.ImmersionBar;
import fz.build.utils.NetworkUtils;
import fz.build.utils.ScreenUtil;
import fz.build.utils.ToastUtil;

public class MainActivity extends BaseNoPresenterActivity<ActivityMainBinding> implements TitleCallback {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; exitApp measures the
     * 1800 ms window from it, and the starting 0 makes the first press always show the toast.
     */
    private long mCurrentTimes = 0;
    /**
     * Receiver and filter for package events; config creates and registers them only on API 26+
     * when logged in, and onDestroy unregisters the receiver only when it is non-null.
     */
    private IntentFilter mPkgReceivFilter;
    private AppInstallReceiver mPkgBroadcastReceiv;
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    /**
     * isConfig is cleared in init and config and set by the first webErr(false) after that, so
     * allApp pops the shared dialogs once per init.
     */
    private boolean isWebError, isConfig;

    @Override
    public ActivityMainBinding getBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // Each action listed here has a matching branch in onSafeReceive.
        regBroadcastRecv("act_bindphone_success", "act_hide_minefragment",//绑定手机号
                "act_login_success_refresh",
                "act_right_bottom_img",//显示右下角
                "act_hide_right_ad",//隐藏右下角
                "act_offestview_height");
        init();
    }

    /**
     * Builds the fragment setup again from scratch, and onSafeReceive calls it again after login;
     * removeAllFragments nulls both fields, so a new HomeFragment is created and added every time.
     */
    private void init() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The old fragments are removed in the same transaction that adds the new home fragment,
        // so both changes commit together.
        removeAllFragments(ft);

        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment.instance(this);
        }
        if (!mHomeFragment.isAdded()) {
            ft.add(R.id.main_content, mHomeFragment);

        }
        ft.show(mHomeFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, for example when init runs from a broadcast; that change may then be missing
        // after a restore.
        ft.commitAllowingStateLoss();


        isConfig = false;
        config();

        //提示登录
        if (!User.get().isLogin()) {
            // The check at run time stops a dialog from being shown on a finishing activity, and
            // the single dialog instance is reused so it is never shown twice.
            mHandler.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }

                if (noLoginDialog == null) {
                    noLoginDialog = new NoLoginDialog(mContext);
                }
                if (!noLoginDialog.isShowing()) {
                    noLoginDialog.show();
                }

            }, 400);
        }
    }

    /**
     * Runs only when logged in: it requests share info, profile data and mine data. The null check
     * stops a second registration of the package receiver when config runs again.
     */
    private void config() {
        isConfig = false;
        if (User.get().isLogin()) {
            //获取分享信息
            CustomHttpReq.getSharePkg();
            //刷新个人资料
            CustomHttpReq.myData(null);

            CustomHttpReq.mineData(null);


            //androidO判断是否安装未知安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mPkgBroadcastReceiv == null || mPkgReceivFilter == null) {
                    mPkgBroadcastReceiv = new AppInstallReceiver();
                    mPkgReceivFilter = new IntentFilter();
                    mPkgReceivFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    mPkgReceivFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    mPkgReceivFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                    // System package broadcasts carry package: data URIs, so the filter needs this
                    // scheme to match them.
                    mPkgReceivFilter.addDataScheme("package");
                    registerReceiver(mPkgBroadcastReceiv, mPkgReceivFilter);
                }
            }
        }
    }


    /**
     * Last non-zero bottom bar height in dp that switchTitle received; it is also saved through
     * AppConfigHelper for the onResume, back and broadcast paths.
     */
    private int bottomHeight = 0;
    /**
     * 底部导航
     **/
    @Override
    public void switchTitle(int pos, int height) {
        // A zero height keeps the previous value, so a tab switch with no new measurement leaves
        // the offset unchanged.
        if (height != 0) {
            bottomHeight = height;
            AppConfigHelper.get().setBottomHeight(bottomHeight);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (pos == 3) {
            if (!User.get().isLogin()) {
                H5UrlJumpHelper.jumpTo(this, "renrenkan://bottomSwitch_0");

                if (mHomeFragment != null) {
                    mHomeFragment.setCurrentIndex(0);
                }

                // When logged out, the refresh broadcast and the login jump run 150 ms after the
                // redirect to tab 0; the return below also skips the offset resize at the end.
                mHandler.postDelayed(() -> {
                    SendRecvHelper.send(MainActivity.this, "act_refresh_home_fragment");
                    H5UrlJumpHelper.jumpTo("renrenkan://login_1");

                }, 150);
                return;
            }

            binding.mainMine.setVisibility(View.VISIBLE);
            hideFragments(ft);

            binding.mainMine.setVisibility(View.VISIBLE);
            if (mMineFragment == null) {
                mMineFragment = new MineFragment();
                // The fragment was created on the line above, so it is not yet added here and gets
                // added, which also shows it.
                if (!mMineFragment.isAdded()) {
                    ft.add(R.id.main_mine, mMineFragment);
                }
            } else {
                ft.show(mMineFragment);
                // An existing mine fragment refreshes only when a new height came with the switch.
                if (height != 0) {
                    mMineFragment.refresh(true);
                }
            }

            ft.commitAllowingStateLoss();


        } else {
            if (pos == 2) {
                if (User.isMe()) {
                    showWebContent(ft);
                } else {
                    H5UrlJumpHelper.jumpTo(this, "renrenkan://bottomSwitch_0");
                }
            } else {
                showWebContent(ft);
            }
        }

        // The offset is one dp taller than the bar: a stored 50 gives dip2px of 51; before any
        // height has been stored it is 1 dp.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(BaseApp.getApp(), bottomHeight + 1));
        binding.bottomOffestView.setLayoutParams(param);

    }


    /**
     * The transaction passed in is committed only inside the 320 ms callback, and only if the mine
     * fragment is showing. A logged-in user still on index 3 keeps the mine page; a logged-out
     * user there is redirected to tab 0 and the mine page is hidden.
     */
    private void showWebContent(FragmentTransaction ft) {
        mHandler.postDelayed(() -> {
            Logger.e(">>>>mHomeFragment.getCurrentIndex():" + mHomeFragment.getCurrentIndex());
            if (mHomeFragment != null && mHomeFragment.getCurrentIndex() == 3) {
                if (User.get().isLogin()) {
                    return;
                } else {
                    H5UrlJumpHelper.jumpTo(this, "renrenkan://bottomSwitch_0");
                }
            }

            if (mMineFragment != null && !mMineFragment.isHidden()) {
                hideFragments(ft);
                ft.commitAllowingStateLoss();
            }
        }, 320);

    }


    /*******************************************************  网络状态  *******************************************************/


    //网页加载故障
    @Override
    public void webErr(boolean hasErr) {
        // On error, the overlay's click retries only when the network is up, and a cached app
        // model triggers the version-update check. On success, the overlay hides, and the first
        // success since config pops the priority dialogs.
        if (hasErr) {
            isWebError = true;
            binding.mainWeberr.setVisibility(View.VISIBLE);
            binding.mainWeberr.setOnClickListener(v -> {
                if (!NetworkUtils.isConnection(BaseApp.getApp())) {
                    ToastUtil.showToastCenter(BaseApp.getApp(), "请检查网络连接!");
                    return;
                }
                if (mHomeFragment != null) {
                    mHomeFragment.reload();
                }
            });
            AllAppModel appModel = User.get().getAllApp();
            if (appModel != null) {
                MainDialogPopHelper.appVersionUpdate(this, false, mHandler, appModel, false, null);
            }
        } else {
            isWebError = false;
            binding.mainWeberr.setVisibility(View.GONE);
            if (!isConfig) {
                isConfig = true;

                AllAppModel appModel = User.get().getAllApp();
                allApp(appModel);
            }
        }
    }

    //网页加载故障布局显示刷新
    @Override
    public void webErrLayout(boolean hide) {
        // true hides the error overlay and false shows it.
        binding.mainWeberr.setVisibility(hide ? View.GONE : View.VISIBLE);
    }


    //显示活动按钮
    @Override
    public void showActivity(boolean show) {
        if (binding.mainActivity == null) {
            return;
        }

        if (show) {
            // The button becomes visible before the model check, so without a cached model it
            // stays visible with no icon and no click action.
            binding.mainActivity.setVisibility(View.VISIBLE);

            AllAppModel allAppModel = User.get().getAllApp();
            if (allAppModel == null) {
                return;
            }
            Glide.with(BaseApp.getApp())
                    .load(allAppModel.activeButton.icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(binding.mainActivity);

            binding.mainActivity.setOnClickListener(v -> {
                if (TextUtils.isEmpty(allAppModel.activeButton.url)) {
                    return;
                }
                H5UrlJumpHelper.jumpTo(allAppModel.activeButton.url);
            });
        } else {
            binding.mainActivity.setVisibility(View.GONE);
        }


    }


    //状态栏文字是否使用深色模式
    @Override
    public void stateBarFont(boolean isDark) {
        ImmersionBar bar = ImmersionBar.with(this);
        if (bar != null) {
            if (isDark) {
                // Dark status bar text is used only when the device supports it; otherwise both
                // branches fall back to light text.
                if (ImmersionBar.isSupportStatusBarDarkFont()) {
                    //Android系统底色白色文字为黑字
                    bar.fitsSystemWindows(false).fullScreen(false).statusBarDarkFont(true).init();
                } else {
                    //不支持状态栏黑色文字模式
                    bar.fitsSystemWindows(false).fullScreen(false).statusBarDarkFont(false).init();
                }
            } else {
                //黑底模式白色文字
                bar.fitsSystemWindows(false).fullScreen(false).statusBarDarkFont(false).init();
            }
        }

    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        // act_right_bottom_img and act_hide_right_ad both hide mainPosition, and so does a login
        // refresh after it rebuilds the fragments through init.
        if (action.equals("act_login_success_refresh")) {
            //登陆成功刷新
            Logger.e("登录成功，刷新页面");
            init();
            binding.mainPosition.setVisibility(View.GONE);

        } else if (action.equals("act_right_bottom_img")) {
            Logger.e("显示右下角");
            binding.mainPosition.setVisibility(View.GONE);

        } else if (action.equals("act_hide_right_ad")) {
            binding.mainPosition.setVisibility(View.GONE);

        } else if (action.equals("act_hide_minefragment")) {
            // Any exception thrown while hiding the mine fragment is swallowed here.
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                hideFragments(ft);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
            }

        } else if (action.equals("act_offestview_height")) {
            if (binding.bottomOffestView != null) {
                if (AppConfigHelper.get().getBottomHeight() != 0) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(BaseApp.getApp(), AppConfigHelper.get().getBottomHeight() + 1));
                    binding.bottomOffestView.setLayoutParams(param);
                    Logger.e("acton_重新设置底部导航高度");
                }
            }

        } else if (action.equals("act_bindphone_success")) {
            //绑定手机号成功
            Logger.e("main_绑定手机号成功");
            // After a phone number is bound, the shared dialogs are popped again from the cached
            // app model.
            AllAppModel appModel = User.get().getAllApp();
            allApp(appModel);
        }
    }


    /**
     * 延迟弹出公共弹窗
     */
    private void allApp(AllAppModel allAppModel) {

        // The null check runs inside the 500 ms callback, so a null model posts a callback that
        // does nothing; the completion callback passed on is empty.
        mHandler.postDelayed(() -> {
            if (isFinishing() || allAppModel == null) {
                return;
            }

            MainDialogPopHelper.priorityDialog(MainActivity.this, mHandler, allAppModel, () -> {
            });
        }, 500);

    }


    @Override
    public void onResume() {
        // Applies the stored bar height again (stored value plus 1 dp) whenever the screen
        // returns; a stored 0 means no height has been recorded, so the layout is left as it is.
        super.onResume();
        if (binding.bottomOffestView != null) {
            if (AppConfigHelper.get().getBottomHeight() != 0) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(BaseApp.getApp(), AppConfigHelper.get().getBottomHeight() + 1));
                binding.bottomOffestView.setLayoutParams(param);
                Logger.e("重新设置底部导航高度");
            }
        }
    }


    /**
     * 移除旧的Fragment
     */
    private void removeAllFragments(FragmentTransaction ft) {
        // Only fragments that are already added are removed, but both fields are nulled either
        // way.
        if (mHomeFragment != null) {
            if (mHomeFragment.isAdded()) {
                ft.remove(mHomeFragment);
            }
            mHomeFragment = null;
        }

        if (mMineFragment != null) {
            if (mMineFragment.isAdded()) {
                ft.remove(mMineFragment);
            }
            mMineFragment = null;
        }
    }


    private void hideFragments(FragmentTransaction ft) {
        // INVISIBLE keeps the container's layout space, unlike GONE.
        binding.mainMine.setVisibility(View.INVISIBLE);
        if (mMineFragment != null) {
            ft.hide(mMineFragment);
        }
    }

    private NoLoginDialog noLoginDialog;

    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        // After the base styling, the status bar gets dark text and is not full screen.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).fullScreen(false).init();
    }

    private ExitAppDialog exitAppDialog;

    @Override
    public void onBackPressed() {
        // Back goes first to the web history of the visible home fragment, and the stored offset
        // height is applied again 1200 ms later. Without history, an index other than 3 runs the
        // page's exitApp script. On index 3, a back press while the exit dialog is showing
        // finishes the activity; otherwise the dialog opens, where choice 0 dismisses it and
        // choice 1 finishes. A hidden or null home fragment falls through to exitApp.
        if (mHomeFragment != null && !mHomeFragment.isHidden()) {
            if (mHomeFragment.canGoback()) {
                mHomeFragment.goBack();
                Logger.e("返回键======");

                mHandler.postDelayed(() -> {
                    if (binding.bottomOffestView != null) {
                        if (AppConfigHelper.get().getBottomHeight() != 0) {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(BaseApp.getApp(), AppConfigHelper.get().getBottomHeight() + 1));
                            binding.bottomOffestView.setLayoutParams(param);
                            Logger.e("==重新设置底部导航高度");
                        }
                    }
                }, 1200);


            } else {
                //退出应用
                if (mHomeFragment.getCurrentIndex() != 3) {
                    mHomeFragment.load("javascript:exitApp()");
                } else {
                    if (exitAppDialog != null && exitAppDialog.isShowing()) {
                        exitAppDialog.dismiss();
                        exitAppDialog = null;
                        finish();
                        return;
                    }
                    //退出提示
                    exitAppDialog = new ExitAppDialog(this, (dialog, which) -> {
                        if (which == 0) {
                            dialog.dismiss();
                        } else if (which == 1) {
                            //退出程序
                            finish();
                        }
                    });
                    exitAppDialog.show();
                }

            }
        } else {
            exitApp();
        }
    }


    /**
     * 退出应用
     */
    private void exitApp() {
        // Two presses within 1800 ms close the activity: a press at 10000 shows the toast, a press
        // at 11500 (gap 1500) finishes, while a press at 12000 (gap 2000) would show the toast
        // again. The gc call only asks for a collection.
        long time = System.currentTimeMillis();
        if ((time - mCurrentTimes) > 1800) {
            ToastUtil.showToast(BaseApp.getApp(), "再按一次退出程序");
            mCurrentTimes = time;
        } else {
            if (!isFinishing()) {
                Runtime.getRuntime().gc();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if config registered it, so the null check avoids unregistering
        // a receiver that was never registered.
        if (mPkgBroadcastReceiv != null) {
            unregisterReceiver(mPkgBroadcastReceiv);
        }
    }
}

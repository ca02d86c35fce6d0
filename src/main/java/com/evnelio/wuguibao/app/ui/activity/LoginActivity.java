/*
 * Runs the sign-in screen. The agreement checkbox enables the login button, and a tap checks the
 * network and starts a WeChat sign-in through SDKImpl, whose returned code goes to
 * LoginPresenterImpl. loginSucc and msg are the LoginContract.LoginView callbacks. loginSucc marks
 * the user as logged in, loads data through AllAppHelper.allApp, and then either opens the main
 * screen or broadcasts a refresh and closes. A single loading dialog is shared by these callbacks;
 * it is created on first use and dismissed on error, cancel, the end of loginSucc and destroy.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.build.base.common.BaseActivity;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.helper.AllAppHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.helper.UIhelper;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.mvp.contract.LoginContract;
import com.evnelio.wuguibao.app.mvp.presenter.LoginPresenterImpl;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.widget.loadding.UILoad;
import com.evnelio.wuguibao.databinding.ActivityLoginBinding;
import com.tencent.mm.opensdk.utils.WXExternal;

import com.gyf.immersionbar.ImmersionBar;
import fz.build.span.Span;
import fz.build.utils.NetworkUtils;
import fz.build.utils.ToastUtil;
import fz.build.wechatshare.SDKImpl;
import fz.build.wechatshare.obj.login.LoginListener;
import fz.build.wechatshare.obj.login.WeChatUser;

public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginPresenterImpl> implements LoginContract.LoginView {
    /**
     * Read from the intent's exit extra. After a successful sign-in it chooses opening the main
     * screen over broadcasting a refresh and finishing.
     */
    private boolean isExit;
    private int type=-1;
    /**
     * Loading dialog, created lazily in onStart and reused by later attempts; set to null in
     * onDestroy.
     */
    private UILoad dialog;
    @Override
    public ActivityLoginBinding getBinding() {
        isExit = getIntent().getBooleanExtra("exit",false);
        type= getIntent().getIntExtra("type",-1);
        return ActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public LoginPresenterImpl getPresenter() {
        return new LoginPresenterImpl(this);
    }

    @Override
    public void initData() {
        // Agreement line: grey plain text followed by an underlined, colored app-name agreement
        // link that opens HttpUrl.USER_XIEYI through the renrenkan scheme.
        Span.impl()
                .append(Span.builder("我已阅读并同意遵守").textColor(ContextCompat.getColor(BaseApp.getApp(), R.color.black_66)))
                .append(Span.builder(getText(R.string.app_name) + "用户协议")
                        .underLine()
                        .textColor(ContextCompat.getColor(BaseApp.getApp(), R.color.login_xieyi))
                        .click((span, view) -> H5UrlJumpHelper.jumpTo("renrenkan://xieyi_"+ HttpUrl.USER_XIEYI)))
                .into(binding.loginMsg);
        // The network is checked before the agreement box, so with no connection the user sees
        // only the network message.
        binding.login.setOnClickListener(view -> {
            if (!NetworkUtils.isConnection(mContext)){
                ToastUtil.showToastCenter(BaseApp.getApp(), "网络连接失败,请检查网络!");
            }else {
                if (binding.checkbox.isChecked()){
                    login();
                }else {
                    ToastUtil.showToast(BaseApp.getApp(), "请勾选用户协议");
                }
            }
        });

        // The button starts disabled unless the box is already checked, and it follows every later
        // change of the box.
        binding.login.setEnabled(binding.checkbox.isChecked());
        binding.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            binding.login.setEnabled(isChecked);
        });
    }
    private void login(){
        // The package name and app id are stored in WXExternal under these keys before doLogin
        // starts the WeChat flow.
        WXExternal.getInstance(BaseApp.getApp()).putString("fzwx_share_pkg_key", "com.evnelio.wuguibao");
        WXExternal.getInstance(BaseApp.getApp()).putString("fzwx_share_appid_key", "YOUR_WECHAT_APP_ID");
        SDKImpl.doLogin(this, new LoginListener() {
            @Override
            public void onSuccess(WeChatUser user) {
                Logger.e("login---code:"+user.getCode());
                mPresenter.login(user.getCode());
            }

            @Override
            public void onStart(Activity activity) {
                // The dialog is not shown on a finishing activity, because Android cannot attach a
                // window to it.
                if (!isFinishing()){
                    if (dialog == null){
                        dialog = UILoad.using(LoginActivity.this);
                        dialog.textStr("正在登录...");
                    }
                    dialog.show();
                }
            }

            @Override
            public void onError(Exception e) {
                // SDK errors go through msg, which shows the text and closes the dialog.
                msg(e.getMessage());
            }

            @Override
            public void onCancel() {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void loginSucc() {
        // The logged-in flag is set before the app data load, and it is set back to false if that
        // load fails.
        User.get().login(true);
        AllAppHelper.allApp((isSucc, msg, data) -> {
            if (!isFinishing()){
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            if (isSucc){
                // When exit is true the main screen opens. Otherwise other screens are told
                // through the act_login_success_refresh broadcast, and this one finishes 200 ms
                // later on mHandler.
                if(isExit){
                    UIhelper.toMain(this);
                }else {
                    SendRecvHelper.send(mContext,"act_login_success_refresh");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                }
            }else {
                msg(msg);
                User.get().login(false);
            }

        });


    }

    @Override
    public void msg(String msg) {
        Logger.e("login_error:"+msg);
        // Prefixing an empty string makes a null message show as the text null instead of passing
        // null to the toast.
        ToastUtil.showToast(BaseApp.getApp(), "" + msg);
        if (!isFinishing()){
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        ImmersionBar.with(this).fitsSystemWindows(false).fullScreen(false).statusBarDarkFont(true).init();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still on screen and drops the reference so it does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = null;
    }
}

/*
 * Lets the user enter an invite code and bind it to their account. The submit button in initData
 * checks the trimmed input and passes it to bindParent, which encrypts a JSON request and posts
 * it. On success the screen shows the reward dialog, saves the code locally, broadcasts two update
 * events and closes two seconds later. styleBar ties the input's cursor and hint to whether the
 * keyboard is showing.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.google.gson.Gson;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.InviteBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.InviteReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.DialogUtil;
import com.evnelio.wuguibao.databinding.ActivityBindfriendBinding;
import com.evnelio.wuguibao.utils.FingerprintApi;

import com.gyf.immersionbar.ImmersionBar;
import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.security.util.AesEncryptionUtil;
import fz.build.utils.ToastUtil;

public class BindFriendActivity extends AppBaseToolbarNoPresenterActivity<ActivityBindfriendBinding> {

    @Override
    public ActivityBindfriendBinding getBinding() {
        return ActivityBindfriendBinding.inflate(getLayoutInflater());
    }

    /**
     * Builds the request from the code, the stored user id, the current time in milliseconds and
     * the device tag. It serialises the request with Gson and AES-encrypts it with the constant
     * key and IV, and only the encrypted string is sent.
     */
    private void bindParent(String code) {
        long time = System.currentTimeMillis();
        InviteReq req = new InviteReq(code, User.get().getUid(), time, FingerprintApi.deviceTag());
        String reqStr = new Gson().toJson(req);
        Logger.e("加密前:" + reqStr);
        String enReqStrBase64 = AesEncryptionUtil.encrypt(reqStr, WZConstant.Key, WZConstant.KeyIv);
        Logger.e("加密后:" + enReqStrBase64);
        HttpImpl.postJson(HttpUrl.BIND_PARENT_NEW)
                .request(new JRequest(enReqStrBase64))
                .enqueue(new RequestCallback<CommonObjResp<InviteBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<InviteBean> resp) {
                        hideSoftKeyBoard();
                        // Only err_code "200" counts as success. Any other value shows the
                        // server's return_msg, and the "" + prefix turns a null message into the
                        // text "null" instead of failing.
                        if (resp.err_code.equals("200")) {
                            DialogUtil.showDialog(resp.data.money);
                            User.get().setUserPinviteCode(code);
                            SendRecvHelper.send(BaseApp.getApp(), "act_click_sign_in_update_money");
                            SendRecvHelper.send(BaseApp.getApp(), "act_bind_parent_suc");
                            // Closing waits 2000 ms so the reward dialog stays on screen for a
                            // moment before the activity finishes.
                            mHandler.postDelayed(() -> finish(), 2000);
                        } else {
                            ToastUtil.showToast(BaseApp.getApp(), "" + resp.return_msg);
                        }
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        hideSoftKeyBoard();
                        ToastUtil.showToast(BaseApp.getApp(), "" + e.getMessage());
                    }
                });
    }

    @Override
    public void initData() {
        rootBinding.baseToolbar.title.setText(getText(R.string.bindfri_title));
        showBack();
        // The cursor starts hidden, and the keyboard listener in styleBar shows it once the
        // keyboard opens.
        binding.bindFriendEt.setCursorVisible(false);
        binding.bindFriendSubmit.setOnClickListener(view -> {
            String code = binding.bindFriendEt.getText().toString().trim();
            // Blank or whitespace-only input shows a prompt to enter the invite code and sends no
            // request.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(BaseApp.getApp(), "请输入邀请码");
                return;
            }
            bindParent(code);
        });
    }

    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        // When the keyboard opens, the cursor is shown and the hint is cleared. When it closes,
        // the cursor stays only if text remains; otherwise it is hidden and the invite-code hint
        // comes back.
        ImmersionBar.with(this).keyboardEnable(true).setOnKeyboardListener((isPopup, keyboardHeight) -> {
            if (binding.bindFriendEt != null) {
                if (isPopup) {
                    binding.bindFriendEt.setCursorVisible(isPopup);
                    binding.bindFriendEt.setHint("");
                } else {
                    if (!TextUtils.isEmpty(binding.bindFriendEt.getText().toString().trim())) {
                        binding.bindFriendEt.setCursorVisible(true);
                    } else {
                        binding.bindFriendEt.setCursorVisible(false);
                        binding.bindFriendEt.setHint("请输入邀请码");
                    }
                }
            }
        }).init();
    }

}

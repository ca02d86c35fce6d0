/*
 * Binds a phone number to the current account. initView wires the SMS, submit and captcha-image
 * buttons, and initData loads a fresh image captcha. getSms checks the input and hands off to
 * downTime, which locks the SMS button for 120 seconds and asks the presenter to send the code.
 * The presenter answers through sendMsgSuc and bindSuc. After a successful bind the number is
 * saved on User and broadcast as "act_bindphone_success", the action TiXianAcivity listens for,
 * and the screen closes.
 */
package com.evnelio.wuguibao.app.ui.activity.tixian;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.build.base.drawable.Ripple;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.mvp.contract.BindPhoneContract;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.mvp.presenter.BindPhonePresenterImpl;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.databinding.ActivityBindMobileBinding;

import fz.build.utils.ToastUtil;

public class BindMobileActivity extends AppBaseToolbarActivity<ActivityBindMobileBinding, BindPhonePresenterImpl> implements BindPhoneContract.BindPhoneView {

    /**
     * Countdown started by downTime; sendMsgSuc and onStop also cancel it.
     */
    private CountDownTimer timer;
    /**
     * Number last used for an SMS request or a bind. submit overwrites it just before binding, so
     * the value bindSuc stores and broadcasts is the number that was bound.
     */
    private String mobileNumber;
    private String imgQrcode;

    @Override
    public ActivityBindMobileBinding getBinding() {
        return ActivityBindMobileBinding.inflate(getLayoutInflater());
    }

    @Override
    protected BindPhonePresenterImpl getPresenter() {
        return new BindPhonePresenterImpl(this);
    }


    @Override
    public void initView() {
        rootBinding.baseToolbar.title.setText("绑定手机号");
        binding.bindSmscodeTv.setOnClickListener(v -> getSms());
        binding.bindSubmit.setOnClickListener(v -> submit());
        // Tapping the captcha image runs initData again, which loads a new image.
        binding.bindImgcodeIv.setOnClickListener(v -> initData());

        Ripple.with(this)
                .stroke(1, R.color.color_e4)
                .radius(5)
                .colors(new int[]{R.color.white})
                .into(binding.bindMobileEt, binding.bindLl1, binding.ll2);
    }

    @Override
    public void initData() {
        // The captcha URL carries the user's uid, so the image code the server checks belongs to
        // this user.
        String ImgUrl = HttpUrl.BING_IMG_CODE + "?media=10021&os=android&uuid=" + User.get().getUid();
        Logger.e("图形验证码地址:" + ImgUrl);
        // Both disk and memory caching are skipped because the URL is identical on every reload; a
        // cached bitmap would show the old captcha again.
        Glide.with(this)
                .asBitmap()
                .load(ImgUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.image_load_def)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            binding.bindImgcodeIv.setImageBitmap(resource);
                            binding.bindImgcodeIv.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure Glide passes in the error drawable configured above.
                        binding.bindImgcodeIv.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void sendMsgSuc(boolean isSuc, String msg) {
        if (isSuc) {
            ToastUtil.showToast(BaseApp.getApp(), msg);
        } else {
            // cancel does not run onFinish, so onFinish is called directly to re-enable the SMS
            // button and reset its label after a failed send.
            if (timer != null) {
                timer.cancel();
                timer.onFinish();
            }
            ToastUtil.showToast(BaseApp.getApp(), msg);
        }
    }

    @Override
    public void bindSuc(boolean isSuc, String msg) {
        if (isSuc) {
            // Clears the show_bind_mobile flag on the stored app config and saves it back; this
            // step is skipped when no config is stored.
            final AllAppModel app = User.get().getAllApp();
            if (app != null) {
                app.show_bind_mobile = false;
                User.get().setAllApp(app);
            }
            ToastUtil.showToast(BaseApp.getApp(), msg);
            // TiXianAcivity receives this action and copies the "mobile" extra into its data. Its
            // withdraw button then stops redirecting to the bind screen.
            Intent intent = new Intent("act_bindphone_success");
            intent.putExtra("mobile", mobileNumber);
            User.get().setMobile(mobileNumber);
            SendRecvHelper.send(BindMobileActivity.this, intent);
            finish();
        } else {
            ToastUtil.showToast(BaseApp.getApp(), msg);
        }


    }

    /**
     * Requires the phone, image code and SMS code to be non-empty, checked in that order, with a
     * toast for the first one missing. Then it binds using the phone and SMS code.
     */
    private void submit() {
        String tel = binding.bindMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(BaseApp.getApp(), "请输入手机号");
            return;
        }
        String codeQr = binding.bindImgcodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(codeQr)) {
            ToastUtil.showToast(BaseApp.getApp(), "请输入图形验证码");
            return;
        }
        String smsCode = binding.bindSmscodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast(BaseApp.getApp(), "请输入验证码");
            return;
        }
        mobileNumber = tel;
        mPresenter.bind(tel, smsCode);
    }

    private void getSms() {
        String tel = binding.bindMobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(BaseApp.getApp(), "请输入手机号");
            return;
        }
        // The trimmed number must be exactly 11 characters, so a 10-character entry is rejected
        // with a toast.
        if (tel.length() != 11) {
            ToastUtil.showToast(BaseApp.getApp(), "手机号长度不正确");
            return;
        }

        String codeQr = binding.bindImgcodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(codeQr)) {
            ToastUtil.showToast(BaseApp.getApp(), "请输入图形验证码");
            return;
        }

        downTime();

    }

    private void downTime() {
        // Runs for 120000 ms in 1000 ms ticks. Each tick disables the button and shows the whole
        // seconds left, truncated, so 65400 ms left reads "65s后重新获取".
        timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.bindSmscodeTv.setEnabled(false);
                binding.bindSmscodeTv.setClickable(false);
                binding.bindSmscodeTv.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                binding.bindSmscodeTv.setEnabled(true);
                binding.bindSmscodeTv.setClickable(true);
                binding.bindSmscodeTv.setText("获取验证码");
            }
        }.start();

        // The timer starts before the request, so the button stays locked while the call is in
        // flight; a failed send unlocks it through sendMsgSuc.
        mobileNumber = binding.bindMobileEt.getText().toString().trim();
        imgQrcode = binding.bindImgcodeEt.getText().toString().trim();
        mPresenter.sendMsg(mobileNumber, imgQrcode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown when the screen is no longer visible and restores the button, so on
        // return it shows "获取验证码" instead of a frozen count.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
    }

    @Override
    public void finish() {
        hideSoftKeyBoard();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed: super.onBackPressed is never called and only a reminder dialog
        // appears, so the back key cannot leave this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("请先绑定手机号");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();
    }
}

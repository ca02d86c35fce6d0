/*
 * Builds a shareable income poster. The amount passed in the intent is rendered, and once the
 * window gains focus, storage permission is checked. Two QR codes are then encoded off the main
 * thread, first from the user's WeChat code and then from the moments code. Each result is placed
 * in the same ImageView, and the whole root view is captured as a bitmap. handleMessage chains the
 * steps so the WeChat capture finishes before the moments encoding starts. Both captures are then
 * written to files. After that, taps on the poster open a share dialog whose chosen target sends
 * one of the two files to ShareSDK.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.build.base.dialog.BaseDialog;
import com.build.base.utils.Logger;
import com.build.base.utils.Utils;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.ShareSDK;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareContentJson;
import com.evnelio.wuguibao.app.callback.ShareListenerImpl;
import com.evnelio.wuguibao.app.callback.ShareToCallback;
import com.evnelio.wuguibao.app.permission.PermissionHelp;
import com.evnelio.wuguibao.app.permission.PermissionTool;
import com.evnelio.wuguibao.app.permission.PermissionUtils;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.WXShareDialog;
import com.evnelio.wuguibao.databinding.ActivityBaskincomeBinding;
import com.evnelio.wuguibao.utils.FileUtils;
import com.evnelio.wuguibao.utils.TextSpannable;
import com.evnelio.wuguibao.utils.qrcode.QRCodeEncoder;
import com.evnelio.wuguibao.utils.qrcode.QRTool;

import fz.build.utils.ScreenUtil;

import java.io.File;
import java.util.List;

public class BaskIncomeActivity extends AppBaseToolbarNoPresenterActivity<ActivityBaskincomeBinding> implements ShareToCallback.ShareToCallForDialog {

    //截屏生成图片 分享
    private String key, money, wxCode, pyqCode;

    @Override
    public ActivityBaskincomeBinding getBinding() {
        money = getIntent().getStringExtra("money");
        key = getIntent().getStringExtra("key");
        return ActivityBaskincomeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The generic toolbar is hidden and only the status-bar strip is recoloured to match the
        // poster.
        rootBinding.baseToolbar.hide();
        rootBinding.toolbarStatusview.setBackgroundColor(ContextCompat.getColor(BaseApp.getApp(), R.color.bask_income_toolbar));
        wxCode = User.get().getErweimaForWX();
        pyqCode = User.get().getErweimaForPYQ();
        //设置收益
        TextSpannable.create()
                .append(new TextSpannable.Builder().text("¥").textSize(30))
                .append(new TextSpannable.Builder().text(money))
                .setFont(true, "Impact.ttf")
                .into(binding.baskMoney);
    }

    /**
     * Encodes the matching code string on QRTool's pool at 200 dp converted to pixels. It posts
     * the bitmap to mHandler with what 1 for "weixin" or 2 for "pyq". Any other type does nothing.
     */
    private void createQrcode(String type) {
        if (type.equals("weixin")) {
            QRTool.THREAD_POOL.execute(() -> {
                Bitmap wxRes = QRCodeEncoder.syncEncodeQRCode(wxCode, ScreenUtil.dip2px(BaseApp.getApp(), 200));
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = wxRes;
                mHandler.sendMessage(msg);
            });
        } else if (type.equals("pyq")) {
            QRTool.THREAD_POOL.execute(() -> {
                Bitmap pyqRes = QRCodeEncoder.syncEncodeQRCode(pyqCode, ScreenUtil.dip2px(BaseApp.getApp(), 200));
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = pyqRes;
                mHandler.sendMessage(msg);
            });
        }
    }

    /**
     * True while a permission request is outstanding; in that state a focus gain goes straight to
     * encoding instead of asking again. Both outcomes of the request clear it.
     */
    private boolean requestPermission;
    /**
     * Set only at the end of createFile. Until then, every focus gain schedules generation again.
     */
    private boolean isCreated;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Work starts 150 ms after the window gains focus and only while the poster files have not
        // been created.
        if (hasFocus && !isCreated) {
            Logger.e("---创建图片--hasFocus:" + hasFocus + ",:" + isCreated);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //是否有读写SD卡权限
                    if (PermissionUtils.getPermissionResult(PermissionUtils.PERMISSIONS_READ_AND_WRITE).size() == 0 || requestPermission) {
                        createQrcode("weixin");
                    } else {
                        requestPermission = true;
                        //申请读写SD卡权限
                        PermissionTool.get().requestPermission(mContext,
                                PermissionUtils.PERMISSIONS_READ_AND_WRITE,
                                200,
                                new PermissionTool.PermissionCall() {
                            @Override
                            public void onPermissionOk() {
                                requestPermission = false;
                                createQrcode("weixin");
                            }

                            @Override
                            public void onPermissionNo(List<String> denied, List<String> neverAsk) {
                                // On denial no QR code is generated. The dialog callback only
                                // clears the flag and dismisses the dialog, so the next focus gain
                                // can ask again.
                                PermissionHelp.checkAllPermission(PermissionUtils.PERMISSIONS_READ_AND_WRITE, (dialog, which) -> {
                                    requestPermission = false;
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                            }
                        });
                    }
                }
            }, 150);
        }
    }

    private Bitmap wxBmp, pyqBmp;
    private File wxFile, pyqFile;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {//微信二维码
            // This local variable shadows the field. The field receives the capture of the whole
            // poster, while this holds only the QR image.
            Bitmap wxBmp = (Bitmap) msg.obj;
            if (wxBmp != null) {
                binding.baskQrcodeIv.setImageBitmap(wxBmp);
                // The capture happens after the QR image is set, so the WeChat poster shows the
                // WeChat code. The moments code is encoded only afterwards, so the shared
                // ImageView is not overwritten before the capture.
                this.wxBmp = Utils.getViewBitmap(binding.baskRoot);
                //生成了第一张微信二维码图片,继续生成朋友圈二维码的图片
                createQrcode("pyq");
            }
        } else if (msg.what == 2) {//朋友圈二维吗
            Bitmap pyqBmp = (Bitmap) msg.obj;
            if (pyqBmp != null) {
                binding.baskQrcodeIv.setImageBitmap(pyqBmp);
                // The second capture reuses the same root view, now showing the moments QR code.
                this.pyqBmp = Utils.getViewBitmap(binding.baskRoot);
                //生成分享图片文件
                createFile();
            }
        }
        // Both message codes still fall through to the parent handler.
        return super.handleMessage(msg);
    }

    /**
     * Deletes any earlier poster files, then writes fresh ones from the two captured bitmaps. A
     * null bitmap leaves its file field as it was.
     */
    private void createFile() {
        File wxFile = FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "wxbaskincome.jpg");
        File pyqFile = FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "pyqbaskincome.jpg");
        if (wxFile.exists()) FileUtils.deleteFile(wxFile);
        if (pyqFile.exists()) FileUtils.deleteFile(pyqFile);

        if (wxBmp != null) this.wxFile = FileUtils.saveFile(mContext, FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "wxbaskincome.jpg"), wxBmp);
        if (pyqBmp != null) this.pyqFile = FileUtils.saveFile(mContext, FileUtils.getFile(mContext, FileUtils.QRCODE_PATH + "pyqbaskincome.jpg"), pyqBmp);
        Logger.e("图片生成:" + this.wxFile.exists() + ",:" + this.pyqFile.exists());
        // Share taps are enabled only here, so the dialog cannot open before createFile has run.
        binding.baskRoot.setOnClickListener(shareClickListener);
        binding.baskQrcodeIv.setOnClickListener(shareClickListener);
        binding.baskMoney.setOnClickListener(shareClickListener);
        isCreated = true;
    }

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is created on the first tap and reused afterwards.
            if (dialog == null)
                dialog = new WXShareDialog(mContext, false, BaskIncomeActivity.this);
            dialog.show();
        }
    };

    @Override
    public void toShare(BaseDialog bDialog, String target) {
        if (bDialog != null && bDialog.isShowing())
            bDialog.dismiss();
        // If either file has disappeared since it was created, both are rewritten from the kept
        // bitmaps. createFile sets isCreated back to true before the check below.
        if (!wxFile.exists() || !pyqFile.exists()) {
            isCreated = false;
            createFile();
        }
        if (isCreated) {
            ShareContentJson json = new ShareContentJson();
            json.shareTarget = target;
            // The "weixin" target sends the WeChat poster; every other target sends the moments
            // poster.
            json.image = (target.equals("weixin") ? wxFile : pyqFile).getPath();
            json.isBase64Img = true;
            json.isCreateApk = true;
            ShareSDK.get().share(json, new ShareListenerImpl());
        }
    }

    private WXShareDialog dialog;

    /**
     * The public method with a View parameter fits the signature that a layout onClick attribute
     * requires.
     */
    public void back(View view) {
        finish();
    }
}

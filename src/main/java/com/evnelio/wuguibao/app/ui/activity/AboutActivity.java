/*
 * Shows the about page: a toolbar with a back button and a title, then contact rows filled from
 * one JSON POST that carries the current user's uid. Each of the four rows joins a grey size-14
 * label and a dark size-16 value into one TextView through TextSpannable. For the three rows that
 * have copy buttons, an empty value hides the whole row, and a non-empty value wires the button to
 * copy that value and show a toast. The time row's visibility is not changed here.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.build.base.utils.Utils;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ConnectUsBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.UidReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.databinding.ActivityAboutBinding;
import com.evnelio.wuguibao.utils.TextSpannable;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.utils.ToastUtil;

public class AboutActivity extends AppBaseToolbarNoPresenterActivity<ActivityAboutBinding> {

    @Override
    public ActivityAboutBinding getBinding() {
        // Each call inflates a new view tree, so calling it twice gives two separate bindings.
        return ActivityAboutBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        showBack();
        // The title sits on the shared toolbar, reached through rootBinding, while the contact
        // rows are reached through binding.
        rootBinding.baseToolbar.title.setText(getText(R.string.about_title));
    }

    @Override
    public void initData() {
        UidReq uidRe = new UidReq(User.get().getUid());

        HttpImpl
                .postJson(HttpUrl.ABOUT_US)
                .request(new JRequest(uidRe))
                .enqueue(new RequestCallback<CommonObjResp<ConnectUsBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<ConnectUsBean> resp) {
                        // Only the string code "200" counts as success; any other code leaves the
                        // rows as laid out and shows no message.
                        if (resp.err_code.equals("200")) {
                            if (resp.data != null) {
                                // Each row is label then value in one view, e.g. the grey datetext
                                // at size 14 followed directly by the dark date at size 16, with
                                // no separator added between them.
                                TextSpannable.create()
                                        .append(new TextSpannable.Builder().text(resp.data.datetext).textSize(14).textColor(Color.parseColor("#666666")))
                                        .append(new TextSpannable.Builder().text(resp.data.date).textSize(16).textColor(Color.parseColor("#202020")))
                                        .into(binding.aboutTimeTv);
                                TextSpannable.create()
                                        .append(new TextSpannable.Builder().text(resp.data.qqtext).textSize(14).textColor(Color.parseColor("#666666")))
                                        .append(new TextSpannable.Builder().text(resp.data.qq).textSize(16).textColor(Color.parseColor("#202020")))
                                        .into(binding.aboutKfqqTv);
                                TextSpannable.create()
                                        .append(new TextSpannable.Builder().text(resp.data.swqqtext).textSize(14).textColor(Color.parseColor("#666666")))
                                        .append(new TextSpannable.Builder().text(resp.data.swqq).textSize(16).textColor(Color.parseColor("#202020")))
                                        .into(binding.aboutSwqqTv);
                                TextSpannable.create()
                                        .append(new TextSpannable.Builder().text(resp.data.wxtext).textSize(14).textColor(Color.parseColor("#666666")))
                                        .append(new TextSpannable.Builder().text(resp.data.wx).textSize(16).textColor(Color.parseColor("#202020")))
                                        .into(binding.aboutWxtextTv);

                                // TextUtils.isEmpty treats null and "" alike, so a missing qq
                                // hides the row instead of showing a bare label.
                                if (!TextUtils.isEmpty(resp.data.qq)) {
                                    binding.kfqqLl.setVisibility(View.VISIBLE);
                                    // The listener reads resp.data.qq from this captured response,
                                    // so it copies the same value that was rendered above.
                                    binding.aboutCopyKf.setOnClickListener(view -> {
                                        Utils.copyString(resp.data.qq, BaseApp.getApp());
                                        ToastUtil.showToast(BaseApp.getApp(), "复制成功");
                                    });
                                } else {
                                    binding.kfqqLl.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(resp.data.swqq)) {
                                    binding.swLl.setVisibility(View.VISIBLE);
                                    binding.aboutCopySw.setOnClickListener(view -> {
                                        Utils.copyString(resp.data.swqq, BaseApp.getApp());
                                        ToastUtil.showToast(BaseApp.getApp(), "复制成功");
                                    });
                                } else {
                                    binding.swLl.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(resp.data.wx)) {
                                    binding.wxLl.setVisibility(View.VISIBLE);
                                    binding.aboutCopyWx.setOnClickListener(view -> {
                                        Utils.copyString(resp.data.wx, BaseApp.getApp());
                                        ToastUtil.showToast(BaseApp.getApp(), "复制成功");
                                    });
                                } else {
                                    binding.wxLl.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        // Any request failure is shown as a toast of the exception message; string
                        // concatenation turns a null message into the text "null".
                        ToastUtil.showToast(BaseApp.getApp(), "" + e.getMessage());
                    }
                });
    }

}

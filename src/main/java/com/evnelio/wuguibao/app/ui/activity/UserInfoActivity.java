/*
 * Profile screen that shows the avatar, nickname, invite code and phone number from User, then
 * requests myData and redraws the code and phone rows. It listens for the phone-bound and
 * parent-bound broadcasts and runs initData again on either, which repeats the request. setData
 * shows a clickable link to bind a phone when no number is stored, otherwise the number in grey,
 * and hides both parent-code views.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.MyDataBean;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.databinding.ActivityUserinfoBinding;
import com.evnelio.wuguibao.utils.TextSpannable;

public class UserInfoActivity extends AppBaseToolbarNoPresenterActivity<ActivityUserinfoBinding> {


    @Override
    public ActivityUserinfoBinding getBinding() {
        return ActivityUserinfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Both actions registered here are the ones onSafeReceive checks to reload the screen.
        regBroadcastRecv("act_bindphone_success", "act_bind_parent_suc");
        rootBinding.baseToolbar.title.setText(getString(R.string.info_title));
        showBack();
    }

    @Override
    public void initData() {
        // Loads the stored avatar cropped to a circle, falling back to def_avator when loading
        // fails.
        Glide.with(BaseApp.getApp())
                .load(User.get().getHeadImg())
                .error(R.drawable.def_avator)
                .circleCrop()
                .into(binding.infoImg);
        binding.infoNickname.setText(User.get().getNickName());

        // The hint is hidden only when both the mobile number and the parent invite code are
        // non-empty; a number without a code keeps it visible.
        binding.msg.setVisibility(!TextUtils.isEmpty(User.get().getMobile())
                && !TextUtils.isEmpty(User.get().getUserPinviteCode()) ? View.GONE : View.VISIBLE);

        // Appending an empty string turns the value into text, so a null value shows as the word
        // null.
        binding.infoNickname.setText(User.get().getNickName() + "");
        binding.infoInvitecode.setText(User.get().getUserInviteCode() + "");
        // setData runs when the request calls back and redraws the invite code and phone rows from
        // User values.
        CustomHttpReq.myData(bean -> {
            setData(bean);
        });
    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        // Either broadcast reloads the whole screen through initData, which sends another myData
        // request.
        if (action.equals("act_bindphone_success")
                || action.equals("act_bind_parent_suc")) {
            initData();
        }
    }

    private void setData(MyDataBean bean) {
        binding.infoInvitecode.setText(User.get().getUserInviteCode() + "");
        // An empty number shows an underlined clickable "绑定手机号" that opens the bindMobile page;
        // otherwise the number appears as plain grey text.
        if (TextUtils.isEmpty(User.get().getMobile())) {
            //绑定手机号
            TextSpannable.create().append(new TextSpannable.Builder()
                            .text("绑定手机号")
                            .textColor(ContextCompat.getColor(BaseApp.getApp(), R.color.textColorSelected))
                            .underLine()
                            .click((text, view) -> {
                                H5UrlJumpHelper.jumpTo("renrenkan://bindMobile");
                            }))
                    .into(binding.infoMobile);
        } else {
            //显示已绑定的手机号
            TextSpannable.create().append(new TextSpannable.Builder()
                            .text(User.get().getMobile())
                            .textColor(ContextCompat.getColor(BaseApp.getApp(), R.color.black_99))
                    )
                    .into(binding.infoMobile);
        }
        // Both parent-code views are hidden each time data arrives.
        binding.infoBindParentcode.setVisibility(View.GONE);
        binding.infoParentCodeTv.setVisibility(View.GONE);

    }

}

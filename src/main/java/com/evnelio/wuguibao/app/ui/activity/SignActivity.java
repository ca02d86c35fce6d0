/*
 * Check-in screen that loads check-in data, shows progress and reward texts, and lets the user
 * check in, share, invite or open the rules. initData requests the data, then parses the JSON that
 * User holds under "sign_data" into data and calls init, which wires the click listeners and fills
 * the views. A check-in goes through newSignIn and shows the result in V2SignDialog; a successful
 * result with status 4 broadcasts a money update and reloads the data through initData. Back first
 * closes whichever dialog is open before finishing.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.build.base.receive.SendRecvHelper;
import com.google.gson.Gson;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.helper.CheckHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.mvp.model.SignDataModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.SignRulesDialog;
import com.evnelio.wuguibao.app.ui.dialog.V2SignDialog;
import com.evnelio.wuguibao.databinding.ActivitySignBinding;

public class SignActivity extends AppBaseToolbarNoPresenterActivity<ActivitySignBinding> {
    /**
     * Parsed check-in data; stays null until a fetch succeeds and the stored JSON parses, and init
     * does nothing while it is null.
     */
    private SignDataModel data;
    private SignRulesDialog rulesDialog;
    private V2SignDialog v2SignDialog;
    private String baskMoney;

    @Override
    public ActivitySignBinding getBinding() {
        // The intent extra is read here and kept in a field.
        baskMoney = getIntent().getStringExtra("baskMoney");
        return ActivitySignBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        showBack(R.mipmap.icon_back_white, true, null);
        toolbarColor(R.drawable.sign_theme);
        rootBinding.baseToolbar.title.setText("签到");
        rootBinding.baseToolbar.right.setText("签到规则");


        // Both the invite row and the bask-income row are shown only when
        // CheckHelper.is_apprentice() returns true, otherwise they are removed from layout.
        binding.signInviteLl.setVisibility(CheckHelper.is_apprentice() ? View.VISIBLE : View.GONE);
        binding.signBaskRl.setVisibility(CheckHelper.is_apprentice() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void initData() {
        CustomHttpReq.signData(ret -> {
            if (ret) {
                // The callback only reports success; the content itself comes from the "sign_data"
                // entry in User, parsed with SignDataTypeToken's type.
                data = new Gson().fromJson(User.get().getString("sign_data", ""), new SignDataTypeToken(this).getType());
                init();
            }
        });
    }

    private void init() {
        if (data == null)
            return;
        // Listeners are attached only here, after data is known to be non-null, so the click
        // handler runs only once data is loaded.
        rootBinding.baseToolbar.right.setOnClickListener(this);
        binding.signBtn.setOnClickListener(this);
        binding.signToshare.setOnClickListener(this);
        binding.signToinvite.setOnClickListener(this);
        binding.signBaskincome.setOnClickListener(this);


        // The label depends on is_sign, but a tap on the button always goes to v2Sign whatever the
        // label says.
        binding.signBtn.setText(data.is_sign ? "分享赚更多" : "马上签到");
        // The list view is filled only when the list has entries; an empty list leaves it as it
        // was.
        if (data.getSginData().size() > 0)
            binding.signview.setDatas(data.sginData);

        binding.signHongbaoMsg.setText("每次有效分享阅读奖励" + data.readPrice);
        binding.signQiandaiMsg.setText("每成功邀请一位好友奖励" + data.highMoney + "元");


        // A null or empty amount gives the generic text; otherwise the amount is formatted by
        // CheckHelper.castMoney and shown in coins.
        if (TextUtils.isEmpty(data.baskincomeMoney)) {
            binding.signBaskincomeMsg.setText("晒收益得奖励");
        } else
            binding.signBaskincomeMsg.setText("晒收益奖励" + CheckHelper.castMoney(data.baskincomeMoney) + "金币");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch runs.
        super.onClick(v);
        switch (v.getId()){
            //晒收益
            case R.id.sign_baskincome:
                // The two share URLs are saved under their User keys before the jump, and only
                // when shareInfo exists.
                if (data.shareInfo != null){
                    User.get().putString("sp_shoutu_wx_url",data.shareInfo.wx);
                    User.get().putString("sp_shoutu_pyq_url",data.shareInfo.wxtmline);
                }
                H5UrlJumpHelper.jumpTo("renrenkan://bask_Income_");
                break;
            //签到
            case R.id.sign_btn:
                v2Sign();
                break;
            //分享
            case R.id.sign_toshare:
                // Share and invite both use the bottomSwitch scheme, with index 0 for sharing and
                // 2 for inviting.
                H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_"+0);
                break;
            //叫徒弟
            case R.id.sign_toinvite:
                H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_"+2);
                break;
            //签到规则
            case R.id.toolbar_right:
                if (data != null) {
                    rulesDialog = new SignRulesDialog(this, data);
                    rulesDialog.show();
                }
                break;
        }
    }

    private void v2Sign() {
        if (data != null) {
            // The dialog shows whatever result comes back, success or not, and is skipped only
            // when the activity is already finishing.
            CustomHttpReq.newSignIn(data1 -> {
                if (!isFinishing()) {
                    v2SignDialog = new V2SignDialog(mContext, data1);
                    v2SignDialog.show();
                    //签到成功
                    if (data1.success && data1.status == 4) {
                        SendRecvHelper.send(BaseApp.getApp(), "act_click_sign_in_update_money");
                        initData();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // One back press closes only the rules dialog if it is showing, otherwise the check-in
        // dialog, and finishes the screen only when neither is showing.
        if (rulesDialog !=null && rulesDialog.isShowing())
            rulesDialog.dismiss();
        else if (v2SignDialog != null && v2SignDialog.isShowing())
            v2SignDialog.dismiss();
        else finish();
    }

}

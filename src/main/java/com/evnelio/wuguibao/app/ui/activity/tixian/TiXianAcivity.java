/*
 * Withdrawal screen. initData registers for the bind-success broadcast, sets up the toolbar and
 * asks the presenter for withdrawal data. The data arrives in tixianSuc, which fills the amount
 * grid, the balance text and the rules list. Tapping a grid cell moves the adapter's selection and
 * updates the selected-amount label. The submit button runs lijitixian, which sends the user to
 * binding when no mobile is on record; otherwise it checks balance and status and starts the
 * withdrawal, leaving the button disabled until tixianOk, the success dialog or a back press
 * re-enables it.
 */
package com.evnelio.wuguibao.app.ui.activity.tixian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.tixian.TiXianItemAdapter;
import com.evnelio.wuguibao.app.adapter.tixian.TiXianRulsAdapter;
import com.evnelio.wuguibao.app.base.AppBaseActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.TiXianData;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.mvp.contract.TiXianContract;
import com.evnelio.wuguibao.app.mvp.presenter.TiXianDataPresenterImpl;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.TiXianSucDialog;
import com.evnelio.wuguibao.app.ui.dialog.TiXianXianZhi;
import com.evnelio.wuguibao.databinding.ActivityTixianBinding;
import com.evnelio.wuguibao.utils.FontUtils;
import com.evnelio.wuguibao.utils.TextSpannable;

import com.gyf.immersionbar.ImmersionBar;
import fz.build.utils.ToastUtil;

public class TiXianAcivity extends AppBaseActivity<ActivityTixianBinding, TiXianDataPresenterImpl> implements TiXianContract.TiXianDataView {
    /**
     * Replaced in tixianSuc on every data load and null until the first load, which lijitixian
     * checks for.
     */
    private TiXianItemAdapter adapter;
    /**
     * Latest presenter data; onSafeReceive updates its mobile field in place.
     */
    private TiXianData mData;
    private TiXianSucDialog dialog;

    @Override
    public ActivityTixianBinding getBinding() {
        return ActivityTixianBinding.inflate(getLayoutInflater());
    }

    @Override
    protected TiXianDataPresenterImpl getPresenter() {
        return new TiXianDataPresenterImpl(this);
    }

    @Override
    public void initData() {
        // Registered up front so onSafeReceive catches the number coming back from
        // BindMobileActivity.
        regBroadcastRecv("act_bindphone_success");
        //返回按钮
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_leftback_white);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
        // arrow is drawn with empty bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        binding.toolbar.left.setCompoundDrawables(drawable, null, null, null);
        binding.toolbar.title.setText(getText(R.string.tixian_title));
        binding.toolbar.left.setOnClickListener(view -> finish());

        binding.toolbar.right.setText(getText(R.string.txrecord_title));
        binding.toolbar.right.setOnClickListener(view -> H5UrlJumpHelper.jumpTo("renrenkan://tixianRecord"));
        binding.tixianSubmit.setOnClickListener(v -> lijitixian());

        mPresenter.tixianData();
        binding.tiixanGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null) {
                adapter.changelIndex(position);
            }
            selectMoney();
        });
    }

    private void lijitixian() {
        if (adapter == null) {
            return;
        }
        TiXianData.TiXianMoneyData select = adapter.getSelect();
        if (mData == null || select == null) return;
        // An empty mobile means no phone is bound, so the user goes to the bind screen instead of
        // withdrawing.
        if (!TextUtils.isEmpty(mData.mobile)) {
            try {
                // Both amounts are parsed from strings, and unparsable text only gets logged in
                // the catch. For example, a balance of "8.5" with "10" selected shows the
                // insufficient-balance toast.
                float remainMoney = Float.parseFloat(mData.remain_money);
                float selectMoney = Float.parseFloat(select.money);
                if (selectMoney <= remainMoney) {
                    Logger.e("开始提现------");
                    // A false status blocks this amount, and its desc is shown in a dialog
                    // instead.
                    if (select.status) {
                        binding.tixianSubmit.setClickable(false);
                        binding.tixianSubmit.setEnabled(false);
                        // The button stays locked until tixianOk. The amount is sent as float
                        // text, so "10" goes out as "10.0".
                        mPresenter.tixian(String.valueOf(selectMoney), 1);
                    } else {
                        TiXianXianZhi zhi = new TiXianXianZhi(TiXianAcivity.this, select.desc);
                        zhi.show();
                    }

                } else {
                    ToastUtil.showToastCenter(BaseApp.getApp(), "账户余额不足!");
                }
            } catch (NumberFormatException e) {
                Logger.e("金额异常：" + e.getMessage());
            }
        } else {
            binding.tixianSubmit.setClickable(true);
            binding.tixianSubmit.setEnabled(true);
            H5UrlJumpHelper.jumpTo("renrenkan://bindMobile");
        }
    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        // Only the bind-success action is handled here. If data has not loaded yet, the number is
        // neither stored in mData nor saved on User.
        if (action.equals("act_bindphone_success")) {
            Logger.e("绑定手机成功,改变状态");
            if (mData != null) {
                mData.mobile = intent.getStringExtra("mobile");
                User.get().setMobile(mData.mobile);
            }
        }
    }

    @Override
    public void msg(String msg) {

    }

    @Override
    public void tixianSuc(TiXianData data) {
        mData = data;
        // The new adapter replaces the grid's previous one, along with its selection.
        adapter = new TiXianItemAdapter(data.getMoneyData());
        binding.tiixanGrid.setAdapter(adapter);

        TextSpannable.create()
                .setFont(true)
                .append(new TextSpannable.Builder().textSize(64)
                        .text(FontUtils.getMoney(data.remain_money))
                        .textColor(Color.WHITE)).append(new TextSpannable.Builder().textSize(15)
                .text("元").textColor(Color.WHITE))
                .into(binding.tixianMoney);

        binding.tiixanGridRules.setAdapter(new TiXianRulsAdapter(data.getExplain()));

        selectMoney();

    }

    /*选择了多少钱*/
    private void selectMoney() {
        // Shows the current selection, for example "10元". The grid only has cells to tap once
        // tixianSuc has set the adapter.
        TiXianData.TiXianMoneyData select = adapter.getSelect();
        if (select != null) {
            binding.tixianSelectMoney.setText(select.money + "元");
        }
    }

    @Override
    public void tixianOk(boolean isOk, String code, String msg) {
        Logger.e("提现成功回调:" + msg + ",code:" + code + ",isOk:" + isOk);
        if (isOk) {
            // On success the button re-enables only when the dialog's button is tapped or on back.
            dialog = new TiXianSucDialog(TiXianAcivity.this, msg, view -> {
                binding.tixianSubmit.setEnabled(true);
                binding.tixianSubmit.setClickable(true);
                dialog.dismiss();
            });
            dialog.show();
            // Reloads the data so the balance reflects the withdrawal, and broadcasts
            // "act_click_sign_in_update_money".
            mPresenter.tixianData();
            SendRecvHelper.send(TiXianAcivity.this, "act_click_sign_in_update_money");
        } else {
            // For this code the user is sent to a page built from wechatInfo's title and img
            // joined by "@@"; other failures show the server message.
            if (code.equals("100208")) {
                H5UrlJumpHelper.jumpTo("renrenkan://wechatInfo_" + mData.wechatInfo.title + "@@" + mData.wechatInfo.img);
            } else {
                ToastUtil.showToastCenter(BaseApp.getApp(), msg);
            }
            binding.tixianSubmit.setEnabled(true);
            binding.tixianSubmit.setClickable(true);
        }

    }

    @Override
    public void onBackPressed() {
        // Back always re-enables the button first, then dismisses the success dialog if it is
        // showing, and otherwise closes the screen.
        binding.tixianSubmit.setEnabled(true);
        binding.tixianSubmit.setClickable(true);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        ImmersionBar.with(this).init();
    }
}

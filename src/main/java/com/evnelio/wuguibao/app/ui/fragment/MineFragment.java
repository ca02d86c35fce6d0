/*
 * Shows the user's personal-center screen as a pull-to-refresh RecyclerView whose header holds
 * profile details and earnings and whose rows are built from a MineModel. initData fills the rows
 * from the MineModel cached in User when one exists; otherwise it requests one through
 * CustomHttpReq.mineData. Pull-to-refresh and two registered broadcast actions request it again.
 * setData rebuilds the rows and then calls headData, which fetches the income figures
 * asynchronously and writes them into the header views and the adapter. onResume also calls
 * headData, so the header figures are requested again each time the fragment resumes.
 */
package com.evnelio.wuguibao.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.build.base.common.BaseNoPresenterFragment;
import com.build.base.drawable.Ripple;
import com.build.base.utils.Logger;
import com.build.base.utils.Utils;
import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.MoreItem;
import com.evnelio.wuguibao.app.adapter.mine.MineBannerItem;
import com.evnelio.wuguibao.app.adapter.mine.MineContentAdapter;
import com.evnelio.wuguibao.app.adapter.mine.MineLinItem;
import com.evnelio.wuguibao.app.adapter.mine.MineShareItem;
import com.evnelio.wuguibao.app.adapter.mine.MineTopItem;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.callback.BaseHttpCall;
import com.evnelio.wuguibao.app.helper.CheckHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.mvp.model.MineModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.databinding.FragmentMineBinding;
import com.evnelio.wuguibao.databinding.LayoutMineHeadBinding;
import com.evnelio.wuguibao.utils.FontUtils;
import com.evnelio.wuguibao.utils.TextSpannable;
import com.evnelio.wuguibao.utils.glide.GlideCircleBorderTransform;

import fz.build.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseNoPresenterFragment<FragmentMineBinding> {
    private MineContentAdapter adapter;
    private LayoutMineHeadBinding headBinding;
    /**
     * Last MineModel shown, first taken from User's cache and then replaced by each successful
     * mineData response.
     */
    private MineModel mineData;
    /**
     * Row list passed to the adapter's constructor; setData clears it before adding a new set of
     * rows.
     */
    private List<MoreItem> data;

    @Override
    public FragmentMineBinding getBinding() {
        return FragmentMineBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // These two actions are the ones onSafeReceiv reacts to by calling refresh.
        regBroadcastRecv("act_click_sign_in_update_money",
                "act_bind_parent_suc");
        binding.mineRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        binding.mineRefresh.setColorSchemeColors(ContextCompat.getColor(BaseApp.getApp(), R.color.colorPrimary));
        data = new ArrayList<>();
        adapter = new MineContentAdapter(data);
        binding.mineRecycle.setAdapter(adapter);
        // Keeps the header visible even while the row list is empty, for example before the first
        // response arrives.
        adapter.setHeaderWithEmptyEnable(true);
        // The header is inflated and filled by initHead before it is attached, so its listeners
        // and texts are already set when it is shown.
        headBinding = LayoutMineHeadBinding.inflate(getLayoutInflater());
        initHead();
        adapter.setHeaderView(headBinding.getRoot());
        // A cached MineModel lets the screen draw immediately without a request; refresh runs here
        // only when nothing is cached.
        mineData = User.get().getMineData();
        if (mineData != null) {
            setData(false, mineData);
        } else {
            refresh(false);
        }
        // Pull-to-refresh passes false, so each refresh rebuilds the rows rather than only the
        // header.
        binding.mineRefresh.setOnRefreshListener(() -> refresh(false));
    }

    /**
     * Wires the header's click targets and fills the parts that come from stored user data:
     * avatar, nickname, invite code and parent invite code.
     */
    private void initHead() {
        headBinding.mineM1.setOnClickListener(this);
        headBinding.mineM2.setOnClickListener(this);
        headBinding.mineM3.setOnClickListener(this);

        Glide.with(mContext)
                .load(User.get().getHeadImg())
                .transform(new GlideCircleBorderTransform(1, Color.WHITE))
                .into(headBinding.mineAvator);
        headBinding.mineNickname.setText(User.get().getNickName());

        // Rounded gradient background with radius 9 on three corners and a square bottom-left
        // corner, shaded top to bottom between the two colors.
        Ripple.with(BaseApp.getApp())
                .topLeftRadius(9)
                .topRightRadius(9)
                .bottomRightRadius(9)
                .colors(new String[]{"#FFD063", "#FFA300"})
                .defaultRipple()
                .orientation(GradientDrawable.Orientation.TOP_BOTTOM)
                .into(headBinding.mineInvite);

        // Both the prefix span and the underlined code span are clickable, and each copies the
        // invite code and shows a centered toast.
        TextSpannable.create().append(new TextSpannable.Builder().text("ID：")
                .click((s, view) -> {
                    Utils.copyString(User.get().getUserInviteCode(), BaseApp.getApp());
                    ToastUtil.showToastCenter(BaseApp.getApp(), "复制成功");
                }))
                .append(new TextSpannable.Builder()
                        .text("" + User.get().getUserInviteCode())
                        .underLine()
                        .click((s, view) -> {
                            Utils.copyString(User.get().getUserInviteCode(), BaseApp.getApp());
                            ToastUtil.showToastCenter(BaseApp.getApp(), "复制成功");
                        }))
                .into(headBinding.mineInvite);
        // When no parent invite code is stored, the user data is requested; the callback re-reads
        // the stored code instead of using myDataBean and shows a placeholder if it is still
        // empty.
        if (TextUtils.isEmpty(User.get().getUserPinviteCode())) {
            CustomHttpReq.myData(myDataBean -> headBinding.minePinvite.setText("师傅ID：" + (TextUtils.isEmpty(User.get().getUserPinviteCode()) ? "无" : User.get().getUserPinviteCode())));
        } else {
            headBinding.minePinvite.setText("师傅ID：" + User.get().getUserPinviteCode());
        }


        // The settings icon and the avatar share one listener that opens the user-settings route.
        View.OnClickListener onClickListener = v -> H5UrlJumpHelper.jumpTo("renrenkan://userset");
        headBinding.mineSet.setOnClickListener(onClickListener);
        headBinding.mineAvator.setOnClickListener(onClickListener);
    }

    /**
     * On success the result is stored and shown; on error only the spinner stops, so the current
     * rows stay in place. isReload is forwarded to setData, and every caller in this class passes
     * false.
     */
    public void refresh(boolean isReload) {
        CustomHttpReq.mineData(new BaseHttpCall.MineCenterCall() {
            @Override
            public void mineCenter(MineModel result) {
                mineData = result;
                setData(isReload, result);
                // Both callbacks stop the spinner, so a pull-to-refresh ends whether the request
                // succeeds or fails.
                if (binding.mineRefresh != null) {
                    binding.mineRefresh.setRefreshing(false);
                }
            }

            @Override
            public void mineErr(String errMsg) {
                if (binding.mineRefresh != null) {
                    binding.mineRefresh.setRefreshing(false);
                }
            }

        });
    }

    /**
     * With isReload false the rows are rebuilt in a fixed order: a banner if ads exist, a share
     * row if buttons exist, one top-menu row, then one row per menu returned by
     * CheckHelper.checkMineMenuList(2, ...). Example: non-empty ads, empty buttons and three
     * checked menus give banner, top menu and three MineLinItem rows, five in all. With isReload
     * true the rows are kept; headData runs in both cases.
     */
    private void setData(boolean isReload, MineModel result) {
        if (!isReload) {
            if (data != null && data.size() > 0) {
                data.clear();
            }
            if (result.getAd().size() > 0) {
                adapter.addData(new MineBannerItem(result.getAd()));
            }
            if (result.getButton().size() > 0) {
                adapter.addData(new MineShareItem(result.getButton()));
            }
            adapter.addData(new MineTopItem(result.getMenu()));
            List<MineModel.MineMenu> mineMenus = CheckHelper.checkMineMenuList(2, result.getMenu());
            for (int i = 0; i < mineMenus.size(); i++) {
                MineLinItem mineLinItem = new MineLinItem(mineMenus.get(i));
                adapter.addData(mineLinItem);
            }
        }
        headData();
    }

    @Override
    public void onClick(View v) {
        // Base-class handling runs first; then the first two earnings targets open the income
        // detail route and the third opens the same route headData uses for the apprentice count.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mine_m1:
            case R.id.mine_m2:
                H5UrlJumpHelper.jumpTo("renrenkan://incomeDetail");
                break;
            case R.id.mine_m3:
                H5UrlJumpHelper.jumpTo("renrenkan://incomeIndex_2");
                break;
        }
    }

    /**
     * The callback formats today's income and the remaining balance with FontUtils.getMoney and
     * makes both open income detail. It shows the apprentice total linked to the apprentice route,
     * caches total_money in User and passes today's figures to the adapter. The parent-code lookup
     * from initHead is also repeated while none is stored.
     */
    public void headData() {

        CustomHttpReq.incomeListHeadData(result -> {
            TextSpannable.OnClickSpanListener incomeDetailClick = (sp, widget) -> H5UrlJumpHelper.jumpTo("renrenkan://incomeDetail");
            TextSpannable.OnClickSpanListener apprenticeClick = (sp, widget) -> H5UrlJumpHelper.jumpTo("renrenkan://incomeIndex_2");
            TextSpannable.create()
                    .setFont(true)
                    .append(new TextSpannable.Builder()
                            .text(FontUtils.getMoney(result.todayIncome))
                            .click(incomeDetailClick))
                    .into(headBinding.mineTodaymoney);

            TextSpannable.create()
                    .setFont(true)
                    .append(new TextSpannable.Builder()
                            .text(FontUtils.getMoney(result.remain_money))
                            .click(incomeDetailClick))
                    .into(headBinding.mineYueM);

            TextSpannable.create()
                    .setFont(true)
                    .append(new TextSpannable.Builder()
                            .text(result.totalApprentice + "")
                            .click(apprenticeClick))
                    .into(headBinding.mineMyapprentice);

            User.get().setTotalMoney(result.total_money);

            // The adapter is created only in initData, hence the check before its small-title
            // figures are updated.
            if (adapter != null) {
                adapter.setSmalltitleData(result.todayIncome, result.todayApprentice);
            }
        });
        if (TextUtils.isEmpty(User.get().getUserPinviteCode())) {
            CustomHttpReq.myData(myDataBean -> headBinding.minePinvite.setText("师傅ID：" + (TextUtils.isEmpty(User.get().getUserPinviteCode()) ? "无" : User.get().getUserPinviteCode())));
        }
    }

    @Override
    protected void onSafeReceiv(Context context, Intent intent, String action) {
        // Either registered action triggers a full refresh that rebuilds both the rows and the
        // header.
        super.onSafeReceiv(context, intent, action);
        if (action.equals("act_click_sign_in_update_money")
                || action.equals("act_bind_parent_suc")) {
            Logger.e("======更新个人中心数据===");
            refresh(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the header figures on every resume, so balances changed on other screens appear
        // when the user returns.
        headData();
    }
}

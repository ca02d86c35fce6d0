/*
 * Shows the "other" income records as a paged list and passes each first-page result to an
 * optional callback supplied through instance. initView builds the list and registers for the
 * "act_income_detail_update" broadcast. initData only resets the page and re-requests page 1, so a
 * broadcast can reload the data into the same adapter. detailSuc and detailErr apply the
 * presenter's reply, with isClear true meaning a first-page load, and onLoadMore fetches later
 * pages once a non-empty first page has attached the listener.
 */
package com.evnelio.wuguibao.app.ui.fragment.income;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.build.base.common.BaseFragment;
import com.build.base.receive.SendRecvHelper;
import com.evnelio.wuguibao.app.adapter.income.OtherIncomeListAdapter;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.IncomeDetailBean;
import com.evnelio.wuguibao.app.callback.IncomeOtherDetailCall;
import com.evnelio.wuguibao.app.mvp.contract.IncomeDetailContract;
import com.evnelio.wuguibao.app.mvp.presenter.IncomeOtherDetailPresenterImpl;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.databinding.RecycleBinding;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;

public class IncomeOtherFragment extends BaseFragment<RecycleBinding, IncomeOtherDetailPresenterImpl> implements IncomeDetailContract.IncomeOtherDetailView, OnLoadMoreListener {
    /**
     * Set by instance and may stay null, in which case first-page results reach only the list.
     */
    public IncomeOtherDetailCall call;
    /**
     * Page number of the last request; initData resets it to 1, and each load-more increases it
     * before asking.
     */
    private int page = 1;
    private OtherIncomeListAdapter adapter;

    @Override
    public RecycleBinding getBinding() {
        return RecycleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected IncomeOtherDetailPresenterImpl getPresenter() {
        return new IncomeOtherDetailPresenterImpl(this);
    }

    @Override
    public void initView() {
        // This action is handled in onSafeReceiv, which reloads page 1.
        regBroadcastRecv("act_income_detail_update");
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.setAdapter(adapter = new OtherIncomeListAdapter(new ArrayList<>()));
        adapter.getLoadMoreModule().setEnableLoadMore(true);
    }

    @Override
    public void initData() {
        page = 1;
        mPresenter.reqIncomeDetail(true, "other", 1);
    }

    @Override
    public void detailSuc(boolean isClear, IncomeDetailBean bean) {
        if (isClear) {
            if (call != null) {
                call.call(bean);
                // The share urls from apprentice_url are saved to user preferences only when a
                // callback is present and the field is not null; wx and wxtmline go to separate
                // keys.
                if (bean.apprentice_url != null) {
                    User.get().putString("sp_shoutu_wx_url", bean.apprentice_url.wx);
                    User.get().putString("sp_shoutu_pyq_url", bean.apprentice_url.wxtmline);
                }
            }

            if (bean.getList().size() > 0) {
                // For a first page, setNewInstance replaces the adapter's list with the returned
                // one.
                adapter.setNewInstance(bean.getList());
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                binding.empty.setVisibility(View.GONE);
            } else {
                binding.empty.setVisibility(View.VISIBLE);
                binding.empty.setText("您目前还没有其他收入");
            }
        } else {
            if (bean.getList().size() > 0) {
                adapter.getLoadMoreModule().loadMoreComplete();
                adapter.addData(bean.getList());
            } else adapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @Override
    public void detailErr(boolean isClear, String msg) {
        if (isClear) {
            binding.empty.setVisibility(View.VISIBLE);
            // The retry goes through initData, which keeps the adapter and list view built in
            // initView.
            binding.empty.setOnClickListener(v -> initData());
        } else adapter.getLoadMoreModule().loadMoreEnd(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits 250 ms on the list view, then asks for page 2 when page was 1.
        binding.recycler.postDelayed(() -> {
            page += 1;
            mPresenter.reqIncomeDetail(false, "other", page);
        }, 250);
    }

    @Override
    protected void onSafeReceiv(Context context, Intent intent, String action) {
        super.onSafeReceiv(context, intent, action);
        // The adapter check skips broadcasts that arrive before initView has built the list; on a
        // match, another broadcast is sent before page 1 is reloaded.
        if (action.equals("act_income_detail_update") && adapter != null) {
            SendRecvHelper.send(BaseApp.getApp(), "act_click_sign_in_update_money");
            initData();
        }
    }

    @Override
    public void msg(String msg) {
    }

    /**
     * Factory that stores the callback in the new fragment's public field and returns the
     * fragment.
     */
    public static IncomeOtherFragment instance(IncomeOtherDetailCall call) {
        IncomeOtherFragment fragment = new IncomeOtherFragment();
        fragment.call = call;
        return fragment;
    }
}

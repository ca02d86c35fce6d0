/*
 * Shows the user's apprentices as a paged list. initData builds the adapter and asks the presenter
 * for page 1, and the presenter answers through myApprenticeDataSuc or myApprenticeDataErr with an
 * isClear flag that is true for that first-page request. Later pages are requested from
 * onLoadMore, which the adapter can call only after a non-empty first page has attached it as
 * listener; the page field is the state shared between these steps.
 */
package com.evnelio.wuguibao.app.ui.fragment.income;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.build.base.common.BaseFragment;
import com.evnelio.wuguibao.app.adapter.income.AppreniceListAdapter;
import com.evnelio.wuguibao.app.helper.CheckHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.mvp.contract.ApprenticeContract;
import com.evnelio.wuguibao.app.mvp.model.MyApprenticeSeri;
import com.evnelio.wuguibao.app.mvp.presenter.ApprenticePresenterImpl;
import com.evnelio.wuguibao.app.ui.activity.ApprenticeDetailActivity;
import com.evnelio.wuguibao.databinding.FragmentApprenticeIncomeBinding;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeIncomeListFragment extends BaseFragment<FragmentApprenticeIncomeBinding, ApprenticePresenterImpl> implements ApprenticeContract.MyApprenticeView, OnLoadMoreListener {
    /**
     * Current page number; initData resets it to 1, and each load-more increases it just before
     * its request goes out.
     */
    private int page;
    private AppreniceListAdapter adapter;

    @Override
    public FragmentApprenticeIncomeBinding getBinding() {
        return FragmentApprenticeIncomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected ApprenticePresenterImpl getPresenter() {
        return new ApprenticePresenterImpl(this);
    }

    @Override
    public void initData() {
        binding.recycle.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycle.setAdapter(adapter = new AppreniceListAdapter(new ArrayList<>()));
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        page = 1;
        mPresenter.myApprenticeListData(page, true);
        // The lambda's own adapter parameter shadows the field, so the field is read through
        // this.adapter; the tapped item's uuid reaches the detail screen as the "id" extra.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (this.adapter != null) {
                MyApprenticeSeri serial = this.adapter.getItem(position);
                startActivity(new Intent(mContext, ApprenticeDetailActivity.class).putExtra("id", serial.uuid));
            }
        });
    }

    @Override
    public void myApprenticeDataSuc(boolean isClear, List<MyApprenticeSeri> list) {
        if (isClear) {
            if (list.size() > 0) {
                adapter.setNewData(list);
                // The load-more listener is attached only here, so an empty or failed first page
                // never triggers paging.
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                binding.empty.setVisibility(View.GONE);
            } else {
                binding.empty.setVisibility(View.VISIBLE);
                binding.empty.setText("您目前还没有徒弟");
                // The invite button is added only when CheckHelper.is_apprentice() returns true;
                // otherwise the empty view shows just the text.
                if (CheckHelper.is_apprentice())
                    binding.empty.showBtn("去邀请徒弟赚钱", v -> H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_2"));
            }
        } else {
            if (list.size() > 0) {
                adapter.addData(list);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else adapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @Override
    public void myApprenticeDataErr(boolean isClear, String msg) {
        if (isClear) {
            binding.empty.setVisibility(View.VISIBLE);
            // Tapping the empty view reruns initData, which builds a fresh adapter and restarts
            // from page 1.
            binding.empty.setOnClickListener(v -> initData());
        } else adapter.getLoadMoreModule().loadMoreEnd(true);
    }

    @Override
    public void onLoadMore() {
        // The page is increased inside the delayed task, so with page at 1 the first load-more
        // asks for page 2 after 300 ms.
        mHandler.postDelayed(() -> {
            page += 1;
            mPresenter.myApprenticeListData(page, false);
        }, 300);
    }

    @Override
    public void msg(String msg) {
    }
}

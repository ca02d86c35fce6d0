/*
 * Shows the user's reading-income records as a paged list, asking the presenter for the "read"
 * category. initData resets the page and requests page 1 with isClear true. detailSuc and
 * detailErr then receive the result and either replace the list, append to it or end paging.
 * onLoadMore requests later pages once a non-empty first page has attached the listener. Results
 * are applied after a short delay on the list view, and tapping a record with an article id
 * switches to a tab and broadcasts that id.
 */
package com.evnelio.wuguibao.app.ui.fragment.income;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.build.base.common.BaseFragment;
import com.build.base.receive.SendRecvHelper;
import com.evnelio.wuguibao.app.adapter.income.ArtReadListAdapter;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.IncomeDetailBean;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.mvp.contract.IncomeDetailContract;
import com.evnelio.wuguibao.app.mvp.presenter.IncomeReadDetailPresenterImpl;
import com.evnelio.wuguibao.databinding.RecycleBinding;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;

public class ArtReadIncomeFragment extends BaseFragment<RecycleBinding, IncomeReadDetailPresenterImpl> implements IncomeDetailContract.IncomeReadDetailView, OnLoadMoreListener {
    private ArtReadListAdapter adapter;
    private int page;

    @Override
    public RecycleBinding getBinding() {
        return RecycleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected IncomeReadDetailPresenterImpl getPresenter() {
        return new IncomeReadDetailPresenterImpl(this);
    }

    @Override
    public void detailSuc(boolean isClear, IncomeDetailBean bean) {
        // The result is applied 250 ms later and only while the fragment is still attached, so the
        // view is not updated after the fragment has left its activity.
        binding.recycler.postDelayed(() -> {
            if (!isDetached()) {
                // The empty view is hidden first and shown again only for an empty first page.
                binding.empty.setVisibility(View.GONE);
                if (isClear) {
                    if (bean.getList().size() > 0) {
                        adapter.setNewData(bean.getList());
                        // Load-more is wired only after a non-empty first page, so an empty result
                        // never starts paging.
                        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                    } else {
                        binding.empty.setVisibility(View.VISIBLE);
                        binding.empty.setText("您目前还没有阅读收入");
                        binding.empty.showBtn("去转发赚钱", view -> H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0"));
                    }
                } else {
                    if (bean.getList().size() > 0) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.addData(bean.getList());
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                        // An empty later page ends paging and keeps the empty view hidden, since
                        // rows from earlier pages are still shown.
                        binding.empty.setVisibility(View.GONE);
                    }
                }
            }
        }, 250);


        // The click listener is set again on every successful result; items that are null or have
        // a null or empty article_id are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            IncomeDetailBean.DetailList detailList = this.adapter.getItem(position);
            if (detailList != null && !TextUtils.isEmpty(detailList.article_id)) {
                // The page url is stored on the application before the tab jump, and the
                // "act_go_detail" broadcast then carries the article id under "artid".
                BaseApp.getApp().setPageUrl("renrenkan://incomeDetail");
                H5UrlJumpHelper.jumpTo("renrenkan://tabSelect_0");
                Intent intent = new Intent("act_go_detail");
                intent.putExtra("artid", detailList.article_id);
                SendRecvHelper.send(BaseApp.getApp(), intent);
            }
        });
    }

    @Override
    public void detailErr(boolean isClear, String msg) {
        if (isClear) {
            mHandler.postDelayed(() -> {
                // After a first-page error the empty view appears only if the list has no rows, so
                // a failed refresh keeps existing data visible; tapping the empty view reruns
                // initData.
                binding.empty.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
                binding.empty.setOnClickListener(v -> initData());
            }, 350);
        } else {
            // A failed later page ends paging instead of retrying it.
            binding.empty.setVisibility(View.GONE);
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @Override
    public void initData() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.setAdapter(adapter = new ArtReadListAdapter(new ArrayList<>()));
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        page = 1;
        // Page 1 is passed as a literal here, matching the page field that was just reset.
        mPresenter.reqIncomeDetail(true, "read", 1);
    }

    @Override
    public void onLoadMore() {
        // With page at 1, the first load-more asks for page 2 after a 300 ms delay on the list
        // view.
        binding.recycler.postDelayed(() -> {
            page += 1;
            mPresenter.reqIncomeDetail(false, "read", page);
        }, 300);
    }

    @Override
    public void msg(String msg) {
    }
}

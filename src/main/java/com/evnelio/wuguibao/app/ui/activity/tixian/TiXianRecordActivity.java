/*
 * Paged withdrawal history. initData requests page 1 with isClear true, and tixianRecord appends
 * each page to the adapter. The load-more listener is attached only after a non-empty first page.
 * onLoadMore waits 300 ms, bumps the page and requests the next one with isClear false, and an
 * empty page ends loading. Tapping an item's record_what view opens a dialog showing its remark.
 */
package com.evnelio.wuguibao.app.ui.activity.tixian;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.tixian.TiXianRecordAdapter;
import com.evnelio.wuguibao.app.base.AppBaseToolbarActivity;
import com.evnelio.wuguibao.app.bean.TiXianRecordBean;
import com.evnelio.wuguibao.app.mvp.contract.TiXianRecordContract;
import com.evnelio.wuguibao.app.mvp.presenter.TiXianRecordPresenterImpl;
import com.evnelio.wuguibao.app.ui.dialog.NotThroughDialog;
import com.evnelio.wuguibao.databinding.ActivityTixianRecordBinding;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.List;

public class TiXianRecordActivity extends AppBaseToolbarActivity<ActivityTixianRecordBinding, TiXianRecordPresenterImpl> implements TiXianRecordContract.TiXianRecordView, OnLoadMoreListener {
    private TiXianRecordAdapter adapter;
    /**
     * Last page requested; it starts at 1 and only onLoadMore increments it.
     */
    private int page;
    private NotThroughDialog dialog;

    @Override
    public ActivityTixianRecordBinding getBinding() {
        return ActivityTixianRecordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected TiXianRecordPresenterImpl getPresenter() {
        return new TiXianRecordPresenterImpl(this);
    }

    @Override
    public void initData() {
        showBack();
        rootBinding.baseToolbar.title.setText(getText(R.string.txrecord_title));

        binding.recordRecycle.setLayoutManager(new LinearLayoutManager(this));
        binding.recordRecycle.setAdapter(adapter = new TiXianRecordAdapter());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        page = 1;
        mPresenter.recordList(true, page);

        // Only items with a non-empty remark open the dialog, and any earlier dialog is dismissed
        // first so one shows at a time.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.record_what) {
                TiXianRecordBean item = adapter.getItem(position);
                if (item != null && !TextUtils.isEmpty(item.remark)) {
                    if (dialog != null) dialog.dismiss();
                    dialog = new NotThroughDialog(TiXianRecordActivity.this, item.remark);
                    dialog.show();
                }
            }
        });

    }

    @Override
    public void msg(String msg) {

    }

    @Override
    public void tixianRecord(boolean isClear, List<TiXianRecordBean> data) {
        // First page: the records are appended and the load-more listener is set. An empty first
        // page hides the list and shows the empty text instead.
        if (isClear) {
            if (data.size() > 0) {
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                adapter.addData(data);
                adapter.getLoadMoreModule().loadMoreComplete();
                binding.empty.setVisibility(View.GONE);
            } else {
                binding.recordRecycle.setVisibility(View.GONE);
                binding.empty.setVisibility(View.VISIBLE);
                binding.empty.setText("暂无提现记录");
            }

        } else {
            if (data.size() > 0) {
                adapter.addData(data);
                adapter.getLoadMoreModule().loadMoreComplete();
                binding.empty.setVisibility(View.GONE);
            } else {
                // An empty later page ends load-more, so no further pages are requested.
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // page is incremented inside the delayed task, so it changes only when the request
        // actually goes out.
        mHandler.postDelayed(() -> {
            page++;
            mPresenter.recordList(false, page);
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open remark dialog before leaving the screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            finish();
        }
    }
}

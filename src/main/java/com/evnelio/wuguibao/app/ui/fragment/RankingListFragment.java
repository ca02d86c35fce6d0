/*
 * Shows one ranking list whose kind is fixed by the "type" argument that instance stores.
 * getBinding reads that argument, and initData sets up the adapter and asks the presenter for the
 * ranking. The presenter answers through ranking on success or msg on failure. When there is
 * nothing to show, the empty-state text is looked up in msg by type.
 */
package com.evnelio.wuguibao.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.build.base.common.BaseFragment;
import com.evnelio.wuguibao.app.adapter.RankListAdapter;
import com.evnelio.wuguibao.app.bean.RankingBean;
import com.evnelio.wuguibao.app.mvp.contract.RankingContract;
import com.evnelio.wuguibao.app.mvp.presenter.RankingPresenterImpl;
import com.evnelio.wuguibao.databinding.RecycleBinding;

import java.util.HashMap;

public class RankingListFragment extends BaseFragment<RecycleBinding, RankingPresenterImpl> implements RankingContract.RankingView {
    /**
     * Empty-state texts keyed by type; only "money" and "apprentice" have entries, so any other
     * type shows the text "null" because msg.get returns null and + "" turns it into that string.
     */
    private HashMap<String, String> msg = new HashMap<>();
    private               String            type;
    private               RankListAdapter   adapter;

    @Override
    public RecycleBinding getBinding() {
        // Needs arguments with a "type" key, as instance sets; a fragment created any other way
        // has null arguments here.
        type = getArguments().getString("type");
        return RecycleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected RankingPresenterImpl getPresenter() {
        return new RankingPresenterImpl(this);
    }

    @Override
    public void initData() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.setAdapter(adapter = new RankListAdapter(type));
        msg.put("money", "暂无收益排行榜");
        msg.put("apprentice", "暂无收徒排行榜");
        mPresenter.reqRanking(type);
    }

    @Override
    public void ranking(RankingBean bean) {
        // A non-empty list replaces the adapter data and hides the empty view; an empty list
        // leaves earlier rows untouched and shows the type's empty text.
        if (bean.getList().size() > 0) {
            adapter.setNewData(bean.getList());
            binding.empty.setVisibility(View.GONE);
        } else {
            binding.empty.setVisibility(View.VISIBLE);
            binding.empty.setText(msg.get(type) + "");
        }
    }

    @Override
    public void msg(String result) {
        binding.empty.setVisibility(View.VISIBLE);
        // Tapping the empty text calls initData again, which builds a new adapter, puts the same
        // map entries again and repeats the request.
        binding.empty.setOnClickListener(v -> {initData();});
        binding.empty.setText(msg.get(type) + "");
    }


    /**
     * Stores the type in the fragment arguments, where getBinding reads it.
     */
    public static RankingListFragment instance(String type) {
        RankingListFragment rankingListFragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        rankingListFragment.setArguments(bundle);
        return rankingListFragment;
    }
}

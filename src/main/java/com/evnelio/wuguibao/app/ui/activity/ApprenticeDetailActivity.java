/*
 * Shows one apprentice's details. It reads the apprentice id from the launching intent, posts it
 * together with the current uid, and fills in the nickname, a circle-cropped avatar, today's and
 * yesterday's amounts, and a list. Views are looked up in initView and kept in fields that the
 * response callback later writes to, so those lookups must have happened before a response
 * arrives. Each amount is shown as a size-14 "¥" followed by the FontUtils.getMoney text at size
 * 21.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.build.base.utils.Logger;
import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.income.ApprenticeDetailListAdapter;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ApprenticeDetailBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.ApprenticeDetailReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.databinding.ActivityApprenticeDetailBinding;
import com.evnelio.wuguibao.utils.FontUtils;
import com.evnelio.wuguibao.utils.TextSpannable;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;

/**
 * 徒弟详情
 */
public class ApprenticeDetailActivity extends AppBaseToolbarNoPresenterActivity<ActivityApprenticeDetailBinding> {

    private RecyclerView detail_recycle;
    private TextView detail_zrgx, detail_jrgx, rank_nick;
    private ImageView rank_avator;
    private ApprenticeDetailListAdapter adapter;
    /**
     * Empty by default, then replaced with the intent's "id" extra, which getStringExtra returns
     * as null when the extra is absent.
     */
    private String apprenticeId = "";

    @Override
    public ActivityApprenticeDetailBinding getBinding() {
        // The id is read during binding creation so that it is set before initData builds the
        // request.
        apprenticeId = getIntent().getStringExtra("id");
        return ActivityApprenticeDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        showBack();
        rootBinding.baseToolbar.title.setText("徒弟详情");

        detail_jrgx = findViewById(R.id.detail_jrgx);
        detail_zrgx = findViewById(R.id.detail_zrgx);
        rank_nick = findViewById(R.id.rank_nick);
        rank_avator = findViewById(R.id.rank_avator);

        detail_recycle = findViewById(R.id.detail_recycle);

        // A LinearLayoutManager with no orientation argument lays the list out vertically.
        detail_recycle.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ApprenticeDetailListAdapter();
        detail_recycle.setAdapter(adapter);
    }

    @Override
    public void initData() {
        ApprenticeDetailReq req = new ApprenticeDetailReq(User.get().getUid(), apprenticeId);
        HttpImpl.<CommonObjResp<ApprenticeDetailBean>>postJson(HttpUrl.APPRENTICE_DETAIL)
                .request(new JRequest(req))
                .enqueue(new RequestCallback<CommonObjResp<ApprenticeDetailBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<ApprenticeDetailBean> resp) {
                        // resp is checked for null before err_code. On success the header is
                        // filled only when apprentice is present, but the list is replaced in
                        // either case.
                        if (resp != null && resp.err_code.equals("200")) {
                            if (resp.data.apprentice != null) {
                                // Prefixing "" turns a null nickname into the text "null" instead
                                // of passing null to setText.
                                rank_nick.setText("" + resp.data.apprentice.nickname);
                                // Loading with the application context ties the image request to
                                // the app rather than to this activity's lifecycle.
                                Glide.with(BaseApp.getApp())
                                        .load("" + resp.data.apprentice.headimgurl)
                                        .circleCrop()
                                        .into(rank_avator);

                                // The ¥ sign and the amount share one TextView but have different
                                // sizes, 14 and 21.
                                TextSpannable.create().append(new TextSpannable.Builder().text("¥").textSize(14))
                                        .append(new TextSpannable.Builder().textSize(21).text(FontUtils.getMoney(resp.data.apprentice.todayDeduct))).into(detail_jrgx);
                                TextSpannable.create().append(new TextSpannable.Builder().text("¥").textSize(14))
                                        .append(new TextSpannable.Builder().textSize(21).text(FontUtils.getMoney(resp.data.apprentice.yesterdayDeduct))).into(detail_zrgx);
                            }
                            adapter.setNewData(resp.data.getList());
                        }
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        // Failures are only logged, so the page keeps whatever its views showed
                        // before.
                        Logger.e("徒弟详情Err:" + e.getMessage());
                    }
                });
    }
}

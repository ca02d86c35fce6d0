package com.evnelio.wuguibao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.tixian.TiXianRecordAdapter;
import com.evnelio.wuguibao.app.ui.activity.tixian.BindMobileActivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.TiXianAcivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.TiXianRecordActivity;
import com.evnelio.wuguibao.app.ui.dialog.TiXianSucDialog;
import com.evnelio.wuguibao.app.ui.dialog.TiXianXianZhi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TiXianTest extends WalletTestBase {

    /**
     * Selects the grid item at index, with its id equal to its position, then submits.
     */
    private void withdraw(TiXianAcivity a, int index) {
        GridView grid = a.findViewById(R.id.tiixan_grid);
        grid.performItemClick(null, index, index);
        a.findViewById(R.id.tixian_submit).performClick();
        settle();
    }

    @Test
    public void withdrawalLowersBalanceAfterBindingMobile() {
        // One invite gives the inviter a balance of 1.00.
        inviterOf(1);
        TiXianAcivity a = start(TiXianAcivity.class).get();
        assertEquals(6, ((GridView) a.findViewById(R.id.tiixan_grid)).getAdapter().getCount());
        assertEquals("1.00元", text(a, R.id.tixian_money));
        // The first amount, 0.30, is preselected.
        assertEquals("0.30元", text(a, R.id.tixian_select_money));
        assertEquals(3, ((GridView) a.findViewById(R.id.tiixan_grid_rules)).getAdapter().getCount());
        // Drains earlier starts so that lastStarted() below sees only what the submit started.
        lastStarted();
        // Without a bound mobile, submit leads to binding one.
        a.findViewById(R.id.tixian_submit).performClick();
        assertEquals(BindMobileActivity.class.getName(), lastStarted().getComponent().getClassName());

        bindMobile();
        ((GridView) a.findViewById(R.id.tiixan_grid)).performItemClick(null, 1, 1);
        assertEquals("1.00元", text(a, R.id.tixian_select_money));
        // Withdrawing 1.00 of 1.00 leaves 0.00, so the next amount is refused for lack of balance.
        withdraw(a, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TiXianSucDialog);
        assertEquals("提现1.00元申请成功,1-3个工作日内到账", dialogMsg());
        assertEquals("0.00元", text(a, R.id.tixian_money));
        assertEquals("0.00", balance());

        withdraw(a, 2);
        assertEquals("账户余额不足!", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", balance());
    }

    @Test
    public void staleAmountsRefusedByServerAndNewcomerAmountOnlyOnce() {
        inviterOf(1);
        bindMobile();
        // Both screens load the same amounts. Only fresh withdraws 0.30, leaving 0.70, so stale
        // still offers amounts the server now refuses.
        TiXianAcivity stale = start(TiXianAcivity.class).get(), fresh = start(TiXianAcivity.class).get();
        withdraw(fresh, 0);
        assertEquals("0.70", balance());
        withdraw(stale, 0);
        assertEquals("不支持的提现金额", ShadowToast.getTextOfLatestToast());
        withdraw(stale, 1);
        assertEquals("账户余额不足!", ShadowToast.getTextOfLatestToast());
        // After a refusal, submit stays enabled.
        assertTrue(stale.findViewById(R.id.tixian_submit).isEnabled());
        assertEquals("0.70", balance());

        // The newcomer amount works only for the first withdrawal, even on the screen that made
        // it.
        withdraw(fresh, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TiXianXianZhi);
        assertEquals("新人专享仅限首次提现", dialogMsg());
        assertEquals("0.70", balance());
    }

    @Test
    public void recordsOfWithdrawalsWithLoadMore() {
        // Two invites make 2.00, enough for both 0.30 and 1.00.
        inviterOf(2);
        bindMobile();
        TiXianAcivity a = start(TiXianAcivity.class).get();
        lastStarted();
        a.findViewById(R.id.right).performClick();
        Intent records = lastStarted();
        assertEquals(TiXianRecordActivity.class.getName(), records.getComponent().getClassName());
        TiXianRecordActivity r = start(TiXianRecordActivity.class, records).get();
        assertEquals("暂无提现记录", ((TextView) ((ViewGroup) r.findViewById(R.id.empty)).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.record_recycle).getVisibility());

        withdraw(a, 0);
        withdraw(a, 1);
        // Records come newest first. Both fit on one page, so load more ends.
        r = start(TiXianRecordActivity.class).get();
        RecyclerView list = r.findViewById(R.id.record_recycle);
        TiXianRecordAdapter adapter = (TiXianRecordAdapter) list.getAdapter();
        assertEquals(View.GONE, r.findViewById(R.id.empty).getVisibility());
        assertEquals(2, adapter.getData().size());
        assertEquals("1.00", adapter.getItem(0).money);
        assertEquals("0.30", adapter.getItem(1).money);
        assertEquals("审核中", adapter.getItem(0).status);
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        assertEquals(2, adapter.getItemCount());
    }
}

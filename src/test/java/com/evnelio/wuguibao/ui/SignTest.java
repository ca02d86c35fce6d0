/*
 * Tests the daily sign-in screen: the seven day cells, the rules dialog, one reward per day and
 * the two-step back press. The balance is read from the server before and after signing, so the
 * reward is checked as an exact difference.
 */
package com.evnelio.wuguibao.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.ui.activity.SignActivity;
import com.evnelio.wuguibao.app.ui.dialog.SignRulesDialog;
import com.evnelio.wuguibao.app.ui.dialog.V2SignDialog;
import com.evnelio.wuguibao.app.widget.signview.SignView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignTest extends WalletTestBase {

    @Test
    public void signInRaisesBalanceOnceADay() {
        login();
        SignActivity a = start(SignActivity.class).get();
        SignView days = a.findViewById(R.id.signview);
        // The first cell shows 0.10 for day one. After signing it turns 0xFFFF9900, and the
        // balance must rise by exactly that 0.10.
        assertEquals(7, days.getChildCount());
        assertEquals("0.10\n第1天", ((TextView) days.getChildAt(0)).getText().toString());
        assertEquals("马上签到", text(a, R.id.sign_btn));
        assertEquals("每次有效分享阅读奖励0.05元", text(a, R.id.sign_hongbao_msg));

        a.findViewById(R.id.toolbar_right).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof SignRulesDialog && rules.isShowing());
        // The rules dialog must list the seventh day's reward of 1.00.
        assertTrue(dialogMsg().contains("第7天 1.00"));
        rules.dismiss();

        String before = balance();
        a.findViewById(R.id.sign_btn).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof V2SignDialog);
        assertEquals("签到成功, 奖励已到账", dialogMsg());
        assertEquals("分享赚更多", text(a, R.id.sign_btn));
        assertEquals(0xFFFF9900, ((TextView) days.getChildAt(0)).getCurrentTextColor());
        assertEquals(Double.parseDouble(before) + 0.10, Double.parseDouble(balance()), 1e-9);

        // A second tap on the same day shows a refusal and leaves the balance at before + 0.10.
        a.findViewById(R.id.sign_btn).performClick();
        settle();
        assertEquals("今天已经签到过了, 明天再来吧", dialogMsg());
        assertEquals(Double.parseDouble(before) + 0.10, Double.parseDouble(balance()), 1e-9);
        // The first back press only closes the result dialog; the second one finishes the
        // activity.
        a.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}

/*
 * Tests binding an inviter by invite code on the bind-friend screen, and the balances this moves.
 * Accounts are switched with loginOn, where a null device gives a new account. Balances come from
 * the server as strings and are compared as doubles with a 1e-9 tolerance.
 */
package com.evnelio.wuguibao.ui;

import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.SignActivity;
import com.evnelio.wuguibao.app.ui.activity.BindFriendActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BindFriendTest extends WalletTestBase {

    /**
     * Parses a balance string. A null balance throws NullPointerException, which fails the test.
     */
    private static double money(String s) {
        return Double.parseDouble(s);
    }

    @Test
    public void inviteCodeBindsInviterOnce() {
        login();
        String first = device(), code = User.get().getUserInviteCode();
        // The inviter's balance is read before switching away, so its reward can be checked after
        // returning to this device.
        double firstBefore = money(balance());
        // A new device gives the second account, which binds to the first one's code.
        loginOn(null);
        double before = money(balance());
        BindFriendActivity a = bindInviter(code);
        assertEquals("恭喜获得0.50元奖励", dialogMsg());
        assertEquals(code, User.get().getUserPinviteCode());
        assertEquals(before + 0.50, money(balance()), 1e-9);
        settle(2000);
        assertTrue(a.isFinishing());

        // A second bind with the same code is refused and must not pay the 0.50 again.
        bindInviter(code);
        assertEquals("已经绑定过师傅了", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 0.50, money(balance()), 1e-9);
        // The invitee signs in, then the test returns to the first device. Its balance must have
        // grown by 1.00 for the invite plus 0.01, so 2.00 would become 3.01.
        start(SignActivity.class).get().findViewById(R.id.sign_btn).performClick();
        settle();
        loginOn(first);
        assertEquals(firstBefore + 1.00 + 0.01, money(balance()), 1e-9);
    }

    @Test
    public void ownOrUnknownOrApprenticeCodeRefused() {
        login();
        String first = device(), code = User.get().getUserInviteCode();
        // An empty code is refused locally. The same activity stays open, as the later isFinishing
        // check shows.
        BindFriendActivity a = bindInviter("");
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // The account's own code is refused with the same message as an apprentice's code.
        bindInviter(code);
        assertEquals("不能绑定自己或自己的徒弟", ShadowToast.getTextOfLatestToast());
        bindInviter("999999999");
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The second account binds to the first. The first account then tries the second's code:
        // it must be refused, its balance must not change and its master code must stay empty.
        loginOn(null);
        String second = User.get().getUserInviteCode();
        bindInviter(code);
        loginOn(first);
        String before = balance();
        bindInviter(second);
        assertEquals("不能绑定自己或自己的徒弟", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance());
        assertEquals("", User.get().getUserPinviteCode());
    }
}

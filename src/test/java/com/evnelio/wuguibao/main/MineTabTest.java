/*
 * Tests the mine tab of MainActivity. mine() opens the main screen and calls the page bridge's
 * bottomSwitch to reach the tab; the header texts, the mine_recycle list and pull-to-refresh are
 * then checked against the User store. Sign-ins made through CustomHttpReq or SignActivity change
 * the balance, and the tests check that the tab shows the new figures. A logged-out user is sent
 * to LoginActivity and no MineFragment is added.
 */
package com.evnelio.wuguibao.main;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.BindFriendActivity;
import com.evnelio.wuguibao.app.ui.activity.LoginActivity;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.SignActivity;
import com.evnelio.wuguibao.app.ui.fragment.MineFragment;

import org.junit.Test;

import java.lang.reflect.Field;

import webexpand.ExpandJsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends AppTestBase {

    private String text(View v, int id) {
        // The cast means an id that is not a TextView fails with ClassCastException, not with a
        // wrong text.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The user pulls the list down: SwipeRefreshLayout hands the gesture to its listener. */
    private void pull(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read by reflection.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Refreshing is turned on first, as a real pull would leave it, so the test can check that
        // the listener turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        settle();
    }

    /** Opens the main screen and switches to the mine tab as the page's bottom bar does. */
    private MainActivity mine() {
        MainActivity a = start(MainActivity.class).get();
        WebView web = a.findViewById(R.id.home_web);
        ((AndroidJsHelper) shadowOf(web).getJavascriptInterface(ExpandJsHelper.JS_NAME)).bottomSwitch(3, 50);
        settle();
        return a;
    }

    @Test
    public void mineTabShowsCentreDataMenusAndRefreshes() throws Exception {
        login();
        MainActivity a = mine();
        View root = a.getWindow().getDecorView();
        User u = User.get();
        // A fresh account shows balance "0.00", no apprentices and "无" in place of a master ID.
        assertEquals(u.getNickName(), text(root, R.id.mine_nickname));
        assertEquals("ID：" + u.getUserInviteCode(), text(root, R.id.mine_invite));
        assertEquals("师傅ID：无", text(root, R.id.mine_pinvite));
        assertEquals("0.00", text(root, R.id.mine_yue_m));
        assertEquals("0", text(root, R.id.mine_myapprentice));
        RecyclerView list = a.findViewById(R.id.mine_recycle);
        assertEquals(9, u.getMineData().getMenu().size());
        // The adapter count is written as 1 + 1 + 5 = 7, which is fewer than the 9 stored menu
        // entries.
        assertEquals(1 + 1 + 5, list.getAdapter().getItemCount());
        assertEquals(4, ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.mine_row)).getChildCount());
        // Child 3 is the invite-code row, which is clicked at the end of this test.
        assertEquals("填写邀请码", text(list.getChildAt(3), R.id.mine_line_title));

        // The sign-in goes to the server with a null callback, so the screen is not told about it;
        // only the pull below brings in the 0.10.
        CustomHttpReq.newSignIn(null);
        settle();
        SwipeRefreshLayout refresh = a.findViewById(R.id.mine_refresh);
        pull(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals("0.10", text(root, R.id.mine_yue_m));
        assertEquals("0.10", text(root, R.id.mine_todaymoney));
        // The item count stays 7 after the refresh, and the second row now carries today's income.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("今日收入 0.10元    今日收徒 0人", text(list.getChildAt(1), R.id.mine_small));

        list.getChildAt(3).performClick();
        assertEquals(BindFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void apprenticeMenusHiddenAndSignInRefreshesHeader() {
        login();
        settle();
        AllAppModel m = User.get().getAllApp();
        // Setting is_apprentice to 2 and adding "invitefriend" before the tab opens drops the list
        // to 6 items and moves the invite-code row up from child 3 to child 2.
        m.is_apprentice = 2;
        m.getApprentice().add("invitefriend");
        User.get().setAllApp(m);
        MainActivity a = mine();
        RecyclerView list = a.findViewById(R.id.mine_recycle);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("填写邀请码", text(list.getChildAt(2), R.id.mine_line_title));

        // The sign-in happens in a separate SignActivity, yet the header of the already open main
        // screen shows 0.10 after settling, with no pull.
        start(SignActivity.class).get().findViewById(R.id.sign_btn).performClick();
        settle();
        assertEquals("0.10", text(a.getWindow().getDecorView(), R.id.mine_yue_m));
    }

    @Test
    public void mineTabWhenLoggedOutSendsToLogIn() {
        // Without login(), switching tabs starts LoginActivity with extra "type" 1, leaves
        // main_mine not visible and adds no MineFragment.
        MainActivity a = mine();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.main_mine).getVisibility());
        assertTrue(a.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MineFragment));
    }
}

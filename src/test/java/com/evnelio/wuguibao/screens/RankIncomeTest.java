/*
 * Tests the ranking, income detail, apprentice detail and bask-income screens against the test
 * server. Static helpers find views by text or id inside ViewPager pages and read a page's
 * BaseQuickAdapter data. switchDevice and masterWithApprentice run two accounts on one device by
 * swapping the stored device id between logins, so that one user binds the other's invite code.
 * printed captures System.out to check the share output, and post calls the server over HTTP to
 * create accounts outside the app.
 */
package com.evnelio.wuguibao.screens;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.build.base.receive.SendRecvHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.RankTabsAdapter;
import com.evnelio.wuguibao.app.bean.ApprenticeDetailBean;
import com.evnelio.wuguibao.app.bean.IncomeDetailBean;
import com.evnelio.wuguibao.app.bean.RankingBean;
import com.evnelio.wuguibao.app.mvp.model.MyApprenticeSeri;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.ApprenticeDetailActivity;
import com.evnelio.wuguibao.app.ui.activity.BaskIncomeActivity;
import com.evnelio.wuguibao.app.ui.activity.BindFriendActivity;
import com.evnelio.wuguibao.app.ui.activity.IncomeDetailActivity;
import com.evnelio.wuguibao.app.ui.activity.RankActivity;
import com.evnelio.wuguibao.app.ui.activity.SignActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RankIncomeTest extends AppTestBase {

    static TextView byText(View v, String text) {
        // Depth-first search in child order; returns the first TextView whose text matches
        // exactly, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = byText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static View page(ViewPager vp, int i) {
        // Returns the view of the fragment that RankTabsAdapter gives for position i.
        return ((RankTabsAdapter) vp.getAdapter()).getItem(i).getView();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(View page, int id) {
        // The cast is unchecked: the caller picks T, and a wrong T only fails when an element is
        // used.
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) page.findViewById(id)).getAdapter()).getData();
    }

    static String text(Object root, int id) {
        View v = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        // When the found view is not a TextView, the text of its first child is read instead.
        return (v instanceof TextView ? (TextView) v : (TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
    }

    /** Logs out and takes the device of WeChat account {@code id} (null: a new one). */
    static String switchDevice(String id) {
        android.content.SharedPreferences wx = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("fz_wechat", android.content.Context.MODE_PRIVATE);
        String old = wx.getString("device_id", null);
        // commit writes the id at once, so the next login sees it. A null id removes the key,
        // which gives a new device.
        wx.edit().putString("device_id", id).commit();
        User.get().exit();
        return old;
    }

    /** Runs r and returns what it printed (the WeChat stand-in prints its shares). */
    static String printed(Runnable r) {
        java.io.PrintStream old = System.out;
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        // The stream flushes automatically, and finally restores System.out even if r throws.
        System.setOut(new java.io.PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    /** Another device's user talks to the stand-in directly (plain JSON). */
    static JsonObject post(String path, String json) throws Exception {
        java.net.URLConnection c = new java.net.URL(server.url() + path).openConnection();
        // setDoOutput makes the connection a POST. The body is UTF-8 with no content type set, and
        // the reply is parsed as a JSON object.
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
    }

    /** Master logs in; a new device's user binds the master's code and signs in; back on the master's device. */
    private String masterWithApprentice() {
        login();
        // The master's invite code is read before the logout, and the master's device id is kept
        // so the test can switch back.
        String code = User.get().getUserInviteCode(), master = switchDevice(null);
        login();
        BindFriendActivity b = start(BindFriendActivity.class).get();
        ((EditText) b.findViewById(R.id.bind_friend_et)).setText(code);
        b.findViewById(R.id.bind_friend_submit).performClick();
        settle();
        // The apprentice's sign-in produces the earnings that the master's screens show later.
        start(SignActivity.class).get().findViewById(R.id.sign_btn).performClick();
        settle();
        String apprentice = User.get().getNickName();
        switchDevice(master);
        login();
        while (nextStarted() != null) ;
        return apprentice;
    }

    @Test
    public void rankingsFillBothTabsAndTitlesSwitchPages() {
        login();
        RankActivity a = start(RankActivity.class).get();
        ViewPager vp = a.findViewById(R.id.rank_viewpage);
        assertEquals(User.get().getNickName(), text(a, R.id.rank_nick));
        assertTrue(rows(page(vp, 0), R.id.recycler).size() > 0);
        // Clicking the title "收徒榜" moves the pager to page 1.
        byText(a.findViewById(R.id.rank_indicator), "收徒榜").performClick();
        settle();
        assertEquals(1, vp.getCurrentItem());
        assertTrue(rows(page(vp, 1), R.id.recycler).size() > 0);
    }

    @Test
    public void incomeDetailShowsHeaderOtherIncomesAndApprentices() {
        String apprentice = masterWithApprentice();
        IncomeDetailActivity a = start(IncomeDetailActivity.class).get();
        ViewPager vp = a.findViewById(R.id.income_viewpager);
        // With one apprentice signed in once, the master shows 1 apprentice, a 0.01 share and a
        // total of 1.01.
        assertEquals("1", text(a, R.id.income_leijiapprentice));
        assertEquals("1", text(a, R.id.income_todayapprentice));
        assertEquals("0.01", text(a, R.id.income_apprenticefencheng));
        assertEquals("¥1.01", text(a, R.id.income_money));
        assertEquals("1.01", text(a, R.id.income_todayincome));
        assertEquals("您目前还没有阅读收入", text(page(vp, 0), R.id.empty));
        List<IncomeDetailBean.DetailList> other = rows(page(vp, 1), R.id.recycler);
        assertEquals(2, other.size());
        // The first other-income row is typed "徒弟" + nickname + "分成".
        assertEquals("徒弟" + apprentice + "分成", other.get(0).type);
        assertEquals("0.01", other.get(0).money);
        // The apprentice page uses the id recycle, not recycler.
        MyApprenticeSeri kid = (MyApprenticeSeri) rows(page(vp, 2), R.id.recycle).get(0);
        assertEquals(apprentice + " 1.01", kid.nickname + " " + kid.money);
    }

    @Test
    public void apprenticeDetailShowsNicknameAndContributions() {
        String apprentice = masterWithApprentice();
        IncomeDetailActivity a = start(IncomeDetailActivity.class).get();
        RecyclerView list = page(a.findViewById(R.id.income_viewpager), 2).findViewById(R.id.recycle);
        list.getChildAt(0).performClick();
        // The intent started by the row click is passed to start, so the detail screen gets the
        // apprentice's extras.
        ApprenticeDetailActivity d = start(ApprenticeDetailActivity.class, nextStarted()).get();
        assertEquals(apprentice, text(d, R.id.rank_nick));
        assertEquals("¥1.01", text(d, R.id.detail_jrgx));
        List<ApprenticeDetailBean.ApprenticeDetailList> rows = rows(d.getWindow().getDecorView(), R.id.detail_recycle);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).title.startsWith("徒弟" + apprentice + "分成"));
        assertTrue(rows.get(1).title.startsWith("邀请好友" + apprentice + "奖励"));
    }

    @Test
    public void baskIncomeSharesItsPictureToWeChat() {
        login();
        IncomeDetailActivity a = start(IncomeDetailActivity.class).get();
        while (nextStarted() != null) ;
        a.findViewById(R.id.income_baskincome).performClick();
        Intent i = nextStarted();
        assertEquals(BaskIncomeActivity.class.getName(), i.getComponent().getClassName());
        // The controller reports window focus before get, and the settle runs before any click.
        BaskIncomeActivity b = start(BaskIncomeActivity.class, i).windowFocusChanged(true).get();
        settle();
        b.findViewById(R.id.bask_money).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String out = printed(() -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
            settle();
        });
        // The printed share line must name scene=weixin and the file wxbaskincome.jpg.
        assertTrue(out, out.contains("WeChat share scene=weixin image=") && out.contains("wxbaskincome.jpg"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "分享成功".equals(l.msg)));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rankingsAreOrderedAndAStrangerSeesTheEmptyMessages() {
        RankActivity a = start(RankActivity.class).get();
        ViewPager vp = a.findViewById(R.id.rank_viewpage);
        // Without login, both ranking tabs show their empty messages.
        assertEquals("暂无收益排行榜", text(page(vp, 0), R.id.empty));
        assertEquals("暂无收徒排行榜", text(page(vp, 1), R.id.empty));
        masterWithApprentice();
        a = start(RankActivity.class).get();
        assertEquals("1", text(a, R.id.rank_leiji_apprentice));
        assertEquals("1.01", text(a, R.id.rank_leiji_income));
        vp = a.findViewById(R.id.rank_viewpage);
        List<RankingBean.RankingSelf> money = rows(page(vp, 0), R.id.recycler), kids = rows(page(vp, 1), R.id.recycler);
        // total_money is compared as BigDecimal, so "10.00" ranks above "9.50"; a string
        // comparison would not.
        for (int i = 1; i < money.size(); i++)
            assertTrue(new BigDecimal(money.get(i - 1).total_money).compareTo(new BigDecimal(money.get(i).total_money)) >= 0);
        for (int i = 1; i < kids.size(); i++)
            assertTrue(Integer.parseInt(kids.get(i - 1).apprenticeNum) >= Integer.parseInt(kids.get(i).apprenticeNum));
        // The master appears in the apprentice ranking with count "1".
        assertTrue(kids.stream().anyMatch(r -> r.nickname.equals(User.get().getNickName()) && r.apprenticeNum.equals("1")));
    }

    @Test
    public void incomeTabsShowEmptyStatesOpenAtTheAskedTabAndReloadAfterASignIn() {
        IncomeDetailActivity a = start(IncomeDetailActivity.class).get();
        assertEquals(View.VISIBLE, page(a.findViewById(R.id.income_viewpager), 1).findViewById(R.id.empty).getVisibility());
        login();
        // Extra "index" 2 opens the pager on page 2.
        a = start(IncomeDetailActivity.class, new Intent(app, IncomeDetailActivity.class).putExtra("index", 2)).get();
        ViewPager vp = a.findViewById(R.id.income_viewpager);
        assertEquals(2, vp.getCurrentItem());
        assertEquals("您目前还没有其他收入", text(page(vp, 1), R.id.empty));
        assertEquals("您目前还没有徒弟", text(page(vp, 2), R.id.empty));
        assertEquals("0", text(a, R.id.income_leijiapprentice));
        start(SignActivity.class).get().findViewById(R.id.sign_btn).performClick();
        settle();
        // The broadcast is sent after the sign-in, and the other-income list then holds the
        // sign-in reward.
        SendRecvHelper.send(app, "act_income_detail_update");
        settle();
        List<IncomeDetailBean.DetailList> other = rows(page(vp, 1), R.id.recycler);
        assertEquals("签到奖励(连续1天)", other.get(0).type);
        assertEquals(View.GONE, page(vp, 1).findViewById(R.id.empty).getVisibility());
        vp = start(IncomeDetailActivity.class, new Intent(app, IncomeDetailActivity.class).putExtra("index", 3)).get()
                .findViewById(R.id.income_viewpager);
        // Index 3 has no page, so the pager stays on page 0.
        assertEquals(0, vp.getCurrentItem());
    }

    @Test
    public void anotherUsersApprenticeShowsNothing() {
        masterWithApprentice();
        String master = User.get().getUid();
        login();
        // The detail screen is opened with the master's own uid as the "id" extra; it shows an
        // empty nickname and no rows.
        ApprenticeDetailActivity d = start(ApprenticeDetailActivity.class,
                new Intent(app, ApprenticeDetailActivity.class).putExtra("id", master)).get();
        assertEquals("", text(d, R.id.rank_nick));
        assertEquals(0, rows(d.getWindow().getDecorView(), R.id.detail_recycle).size());
    }

    @Test
    public void baskIncomeSharesTheTimelinePictureAndCancelSharesNothing() {
        login();
        while (nextStarted() != null) ;
        start(SignActivity.class).get().findViewById(R.id.sign_baskincome).performClick();
        BaskIncomeActivity b = start(BaskIncomeActivity.class, nextStarted()).windowFocusChanged(true).get();
        settle();
        b.findViewById(R.id.bask_qrcode_iv).performClick();
        String out = printed(() -> {
            // Cancel shares nothing. Tapping bask_root opens the dialog again, and the timeline
            // button then shares once.
            ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel).performClick();
            settle(200);
            b.findViewById(R.id.bask_root).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.share_pyq).performClick();
            settle();
        });
        // Splitting on the marker and subtracting 1 counts how often it appears, so exactly one
        // share is allowed.
        assertEquals(1, out.split("WeChat share").length - 1);
        assertTrue(out, out.contains("scene=weixintmline image=") && out.contains("pyqbaskincome.jpg"));
    }

    @Test
    public void incomeListsLoadTheirSecondPage() throws Exception {
        login();
        String code = User.get().getUserInviteCode();
        for (int i = 0; i < 11; i++) {
            // nanoTime makes each login code unique, so each call creates a new account, which
            // then binds the master's code.
            JsonObject kid = post("/app/renrenkan/login", "{\"code\":\"wx-kid" + System.nanoTime() + "-1\"}");
            post("/app/renrenkan/goInvite", "{\"uuid\":\"" + kid.getAsJsonObject("data").get("uuid").getAsString() + "\",\"code\":\"" + code + "\"}");
        }
        ViewPager vp = start(IncomeDetailActivity.class).get().findViewById(R.id.income_viewpager);
        // Each pair is a page index and its RecyclerView id.
        for (int[] p : new int[][]{{1, R.id.recycler}, {2, R.id.recycle}}) {
            RecyclerView rv = page(vp, p[0]).findViewById(p[1]);
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            settle();
            // All 11 rows are expected only after scrolling to the last item and settling.
            assertEquals(11, rows(page(vp, p[0]), p[1]).size());
        }
    }
}

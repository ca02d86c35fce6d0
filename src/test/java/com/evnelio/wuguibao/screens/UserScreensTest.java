/*
 * Robolectric screen tests for the account pages: user info, user settings, settings with cache
 * clearing, update check and log-out, the about page and the chat page, plus binding a master as
 * seen from the settings page. Tests that need an account log in first. Each test starts
 * activities with start(...).get() and drives views with performClick. It then checks text,
 * visibility, toasts, dialogs and the intents the activity started. The text, printed and
 * switchDevice helpers are shared with RankIncomeTest, and clickSpan fires the first link inside a
 * TextView.
 */
package com.evnelio.wuguibao.screens;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.sp.AppConfigHelper;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.AboutActivity;
import com.evnelio.wuguibao.app.ui.activity.BindFriendActivity;
import com.evnelio.wuguibao.app.ui.activity.ChatActivity;
import com.evnelio.wuguibao.app.ui.activity.LoginActivity;
import com.evnelio.wuguibao.app.ui.activity.SettingActivity;
import com.evnelio.wuguibao.app.ui.activity.UserInfoActivity;
import com.evnelio.wuguibao.app.ui.activity.UserSetActivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.BindMobileActivity;
import com.evnelio.wuguibao.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.evnelio.wuguibao.screens.RankIncomeTest.switchDevice;
import static com.evnelio.wuguibao.screens.RankIncomeTest.printed;
import static com.evnelio.wuguibao.screens.RankIncomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UserScreensTest extends AppTestBase {

    /**
     * Fires the first ClickableSpan in the view's text, as a tap on that link would. A text that
     * is not Spanned throws ClassCastException, and a text with no clickable span throws
     * ArrayIndexOutOfBoundsException, so a missing link fails the test.
     */
    static void clickSpan(TextView t) {
        Spanned s = (Spanned) t.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(t);
    }

    @Test
    public void userInfoAndUserSetShowTheAccountAndLeadToBinding() {
        // Logs in, then the empty while loop drains every intent started so far, so the
        // nextStarted() call below sees only the one fired by the mobile link.
        login();
        while (nextStarted() != null) ;
        UserInfoActivity info = start(UserInfoActivity.class).get();
        assertEquals(User.get().getNickName(), text(info, R.id.info_nickname));
        assertEquals(User.get().getUserInviteCode(), text(info, R.id.info_invitecode));
        assertEquals(View.VISIBLE, info.findViewById(R.id.msg).getVisibility());
        clickSpan(info.findViewById(R.id.info_mobile));
        // The link on the mobile row must start the bind-mobile screen. getComponent() is set only
        // on an explicit intent, so any other intent fails here with a NullPointerException.
        assertEquals(BindMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserSetActivity set = start(UserSetActivity.class).get();
        assertEquals(User.get().getNickName(), text(set, R.id.info_nickname));
        // A fresh account has no master bound, so this row shows the prompt text instead of a
        // code; the last test checks that the code replaces it once bound.
        assertEquals("绑定师傅领奖励", text(set, R.id.info_bind_parentcode));
        assertEquals(View.VISIBLE, set.findViewById(R.id.info_parent_code_tv).getVisibility());
        // the title's fifth tap opens the dialog of the release the app runs against
        AppConfigHelper.get().setHomeUrl(server.url() + "/h5/index.html");
        Dialog before = ShadowDialog.getLatestDialog();
        // Four taps must open nothing: the latest dialog is still the same object as before them.
        // Only the fifth tap shows a new one.
        for (int i = 0; i < 4; i++) set.findViewById(R.id.toolbar_title).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        set.findViewById(R.id.toolbar_title).performClick();
        Dialog release = ShadowDialog.getLatestDialog();
        assertTrue(release.isShowing());
        // The dialog's first content child is expected to be a TextView holding exactly the home
        // URL set above.
        ViewGroup content = release.findViewById(android.R.id.content);
        assertEquals(server.url() + "/h5/index.html", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void settingsClearCacheAndLogOutAboutCopiesContacts() throws Exception {
        // Logs in and drains the started intents, so the LoginActivity intent checked at the end
        // is the only one left.
        login();
        while (nextStarted() != null) ;
        // A 2048-byte file in the cache directory gives the cache a size above zero, so the label
        // must read something other than 0B before clearing.
        Files.write(new File(app.getCacheDir(), "page.cache").toPath(), new byte[2048]);
        SettingActivity s = start(SettingActivity.class).get();
        assertFalse("0B".equals(text(s, R.id.set_clearcache_text_tv)));
        s.findViewById(R.id.set_clearcache).performClick();
        // Clearing asks for confirmation first. The OK button of the latest dialog confirms it,
        // and settle(200) lets the clear and the label refresh run.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
        settle(200);
        assertEquals("0B", text(s, R.id.set_clearcache_text_tv));
        // The version label is expected to read v1.0.0, and the update check must end in a toast
        // saying this is the latest version.
        assertEquals("v1.0.0", text(s, R.id.set_checkupdate_text_tv));
        s.findViewById(R.id.set_checkupdate).performClick();
        settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        AboutActivity about = start(AboutActivity.class).get();
        assertEquals("客服QQ：800012345", text(about, R.id.about_kfqq_tv));
        assertEquals("客服微信：wuguibao_kf", text(about, R.id.about_wxtext_tv));
        // Only the account id goes on the clipboard, not the labelled line shown in the view, and
        // a success toast follows.
        about.findViewById(R.id.about_copy_wx).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wuguibao_kf", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Log-out runs last because it ends the login and finishes the settings activity. The
        // LoginActivity intent must carry exit=true.
        s.findViewById(R.id.set_exit).performClick();
        settle(500);
        assertFalse(User.get().isLogin());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("exit", false) && s.isFinishing());
    }

    @Test
    public void chatPageShowsTheAccountAndSharesItsQrCode() {
        login();
        // The link points at an image on the test server. The share button is expected to print a
        // share line to standard output, which printed(...) captures and returns.
        String link = server.url() + "/img/wuguibao_gzh.png";
        ChatActivity c = start(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("link", link).putExtra("title", "乌龟宝")).get();
        assertEquals("微信搜索公众号“乌龟宝”并关注", text(c, R.id.publicnum));
        String out = printed(() -> {
            c.findViewById(R.id.share_btn).performClick();
            settle();
        });
        assertTrue(out, out.contains("WeChat share scene=weixin image="));
    }

    @Test
    public void userSetShowsTheMastersCodeOnceBoundAndEmptyCacheAsksNothing() {
        login();
        // The code is read before the device switch, so it belongs to the first account. The
        // second login gives the account that then binds to it.
        String code = User.get().getUserInviteCode();
        switchDevice(null);
        login();
        // UserSetActivity is started before the bind and stays alive, so the assert below shows
        // that the page refreshes its row after binding, not only when it is created.
        UserSetActivity set = start(UserSetActivity.class).get();
        BindFriendActivity b = start(BindFriendActivity.class).get();
        ((EditText) b.findViewById(R.id.bind_friend_et)).setText(code);
        b.findViewById(R.id.bind_friend_submit).performClick();
        // Settled twice, so the bind response and any work it posts have run before the settings
        // row is read.
        settle();
        settle();
        assertEquals(code, text(set, R.id.info_bind_parentcode));
        // Empties the cache directory so the settings page measures 0B.
        for (File f : app.getCacheDir().listFiles()) FileUtils.deleteFile(f);
        // With an empty cache, the clear button must not open a confirmation dialog: the latest
        // dialog stays the same object as before the tap.
        Dialog shown = ShadowDialog.getLatestDialog();
        SettingActivity s = start(SettingActivity.class).get();
        assertEquals("0B", text(s, R.id.set_clearcache_text_tv));
        s.findViewById(R.id.set_clearcache).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutForAnUnknownUserShowsNoContacts() {
        // No login here, so no user is known and both contact rows are expected to be GONE.
        AboutActivity about = start(AboutActivity.class).get();
        assertEquals(View.GONE, about.findViewById(R.id.kfqq_ll).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.wx_ll).getVisibility());
    }
}

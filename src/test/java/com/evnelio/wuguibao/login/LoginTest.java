/*
 * Tests the login screen's WeChat login. The first test checks that login stays disabled and warns
 * until the agreement box is ticked, and that the agreement link opens its page. It then checks
 * that a successful login stores a full profile and closes the screen, and that logging in again
 * after exit returns the same uid and opens the main screen. The second test checks that a refused
 * code, or no network, keeps the user logged out with a toast.
 */
package com.evnelio.wuguibao.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.LoginActivity;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.WebContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Settles after each click so the login request and its callbacks finish before the caller
     * asserts.
     */
    private void clickLogin(LoginActivity a) {
        a.findViewById(R.id.login).performClick();
        settle();
    }

    @Test
    public void weChatLoginAfterAgreementStoresUserAndFindsHimAgain() {
        LoginActivity a = start(LoginActivity.class).get();
        View btn = a.findViewById(R.id.login);
        // performClick still runs the listener on a disabled view, so the warning toast is
        // expected.
        assertFalse(btn.isEnabled());
        clickLogin(a);
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(User.get().isLogin());
        TextView msg = a.findViewById(R.id.login_msg);
        assertEquals("我已阅读并同意遵守乌龟宝用户协议", msg.getText().toString());
        ClickableSpan[] spans = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        // The last clickable span in the agreement text is the agreement link.
        spans[spans.length - 1].onClick(msg);
        Intent web = nextStarted();
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/wuguibao/web/userProtocol/index.html"));

        a.findViewById(R.id.checkbox).performClick();
        assertTrue(btn.isEnabled());
        clickLogin(a);
        User u = User.get();
        assertTrue(u.isLogin());
        assertTrue(u.getNickName().startsWith("用户"));
        assertTrue(u.getUserInviteCode().matches("\\d{6}"));
        // uid and userId are expected to match, and the head image path ends in the uid.
        assertEquals(u.getUid(), u.getUserId());
        assertTrue(u.getHeadImg().endsWith("/img/head/" + u.getUid() + ".png"));
        assertNotNull(u.getAllApp());
        assertTrue(a.isFinishing());

        String uid = u.getUid();
        u.exit();
        // exit=true opens the screen as after a logout; logging in again must return the same uid
        // and then start the main screen.
        a = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("exit", true)).get();
        a.findViewById(R.id.checkbox).performClick();
        clickLogin(a);
        assertEquals(uid, User.get().getUid());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedCodeOrNoNetworkLeavesUserLoggedOut() {
        login();
        User.get().exit();
        // With login_seq reset to 0 in the fz_wechat preferences, the next authorization is
        // expected to fail.
        app.getSharedPreferences("fz_wechat", Context.MODE_PRIVATE).edit().putInt("login_seq", 0).commit();
        LoginActivity a = start(LoginActivity.class).get();
        a.findViewById(R.id.checkbox).performClick();
        clickLogin(a);
        assertEquals("微信授权失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(User.get().isLogin());
        assertFalse(a.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must end in the network toast and leave the user
        // logged out.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickLogin(a);
        assertEquals("网络连接失败,请检查网络!", ShadowToast.getTextOfLatestToast());
        assertFalse(User.get().isLogin());
    }
}

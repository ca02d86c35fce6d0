/*
 * Tests the bind-mobile screen: the captcha image, the SMS code request, the bind submit and its
 * failures. The SMS code comes from the printed-line capture in WalletTestBase. One case replaces
 * the server's bindMobile handler through reflection with one that answers with no body, then
 * removes it again.
 */
package com.evnelio.wuguibao.ui;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.tixian.BindMobileActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindMobileTest extends WalletTestBase {

    /**
     * Text of the SMS request button, which shows a countdown ending in a fixed suffix after a
     * code has been sent.
     */
    private String smsButton(BindMobileActivity a) {
        return ((TextView) a.findViewById(R.id.bind_smscode_tv)).getText().toString();
    }

    @Test
    public void captchaSmsCodeBindsMobile() {
        String uid = login(), mobile = newMobile();
        BindMobileActivity a = start(BindMobileActivity.class).get();
        // Once the screen opens, the server holds a captcha for this uid, and the image view shows
        // it as a bitmap.
        assertNotNull(server.captcha(uid));
        assertTrue(((ImageView) a.findViewById(R.id.bind_imgcode_iv)).getDrawable() instanceof BitmapDrawable);
        a = fillBindMobile(mobile);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(smsButton(a).endsWith("s后重新获取"));
        a.findViewById(R.id.bind_submit).performClick();
        settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, User.get().getMobile());
        assertTrue(a.isFinishing());

        // A new account asking for the same number is refused before any SMS goes out. sms stays
        // null because fillBindMobile cleared it.
        loginOn(null);
        fillBindMobile(mobile);
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(null, sms);
    }

    @Test
    public void wrongCaptchaOrSmsCodeRefused() {
        login();
        String mobile = newMobile();
        BindMobileActivity a = start(BindMobileActivity.class).get();
        // A seven-digit number is refused by length, with no settle between the click and the
        // assert.
        type(a, R.id.bind_mobile_et, "1380013");
        a.findViewById(R.id.bind_smscode_tv).performClick();
        assertEquals("手机号长度不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.bind_mobile_et, mobile);
        type(a, R.id.bind_imgcode_et, "0000");
        a.findViewById(R.id.bind_smscode_tv).performClick();
        settle();
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", smsButton(a));

        a = fillBindMobile(mobile);
        // Picks a six-digit code that surely differs from the one received, so the submit must
        // fail.
        type(a, R.id.bind_smscode_et, sms.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.bind_submit).performClick();
        settle();
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", User.get().getMobile());
        assertFalse(a.isFinishing());

        // Reads the test server's private http field by reflection and maps the bind path to a
        // handler that sends 200 with length -1, meaning no response body.
        HttpServer http = ReflectionHelpers.getField(server, "http");  // the backend answers nothing
        http.createContext("/app/renrenkan/bindMobile", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        try {
            a.findViewById(R.id.bind_submit).performClick();
            settle();
        } finally {
            http.removeContext("/app/renrenkan/bindMobile");
        }
        assertEquals("绑定失败!", ShadowToast.getTextOfLatestToast());

        // Back with no mobile bound shows an alert instead of closing the screen.
        a.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先绑定手机号", shadowOf(d).getMessage().toString());
        assertFalse(a.isFinishing());
    }
}

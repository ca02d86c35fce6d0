/*
 * Base for the wallet tests: it makes accounts through the app's screens and reads balances from
 * the server. catchSms swaps System.out before each test for a stream that still prints every line
 * but keeps the six-digit code of any line starting "SMS to " in sms. restoreOut puts the real
 * stream back after each test. loginOn switches accounts by rewriting the device id in the
 * fz_wechat preferences and logging out before logging in again. fillBindMobile and bindInviter
 * drive the bind screens.
 */
package com.evnelio.wuguibao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.BindFriendActivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.BindMobileActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintStream;
import java.util.Random;

/** Users with money and a mobile, made through the app's own screens; reads the SMS the stand-in prints. */
public abstract class WalletTestBase extends AppTestBase {
    /**
     * Shared by newMobile. It is unseeded, so each run draws different numbers.
     */
    private static final Random RND = new Random();
    /**
     * Taken when the instance is built, before catchSms replaces System.out, so both the wrapper
     * and restoreOut write to the real stream.
     */
    private final PrintStream sysOut = System.out;
    /**
     * The last code read from a printed SMS line. volatile, so a write made on another thread is
     * seen by the test thread.
     */
    protected volatile String sms;

    @Before
    public void catchSms() {
        System.setOut(new PrintStream(sysOut, true) {
            @Override
            public void println(String s) {
                // replaceAll keeps only the six digits after the marker, so "SMS to 138…:
                // …验证码是123456…" stores 123456. A line with no such code is stored whole,
                // unchanged.
                if (s != null && s.startsWith("SMS to ")) sms = s.replaceAll(".*验证码是(\\d{6}).*", "$1");
                super.println(s);
            }
        });
    }

    @After
    public void restoreOut() {
        System.setOut(sysOut);
    }

    /**
     * Null until a device id has been stored in the preferences.
     */
    protected String device() {
        return app.getSharedPreferences("fz_wechat", Context.MODE_PRIVATE).getString("device_id", null);
    }

    /** Logs in on the device {@code id} (null: a new device, so a new WeChat account). */
    protected String loginOn(String id) {
        // commit writes synchronously, so login() sees the new id; putString with null removes the
        // key. exit() runs before login() so that the login is made for this id.
        app.getSharedPreferences("fz_wechat", Context.MODE_PRIVATE).edit().putString("device_id", id).commit();
        User.get().exit();
        return login();
    }

    protected Intent lastStarted() {
        // Drains every started intent and returns the last one, or null when nothing was started.
        Intent last = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) last = i;
        return last;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads dlg_msg from the latest dialog. It throws NullPointerException if no dialog has been
     * shown or the dialog has no such view.
     */
    protected static String dialogMsg() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg)).getText().toString();
    }

    protected String balance() {
        String[] b = new String[1];
        // The callback writes into a one-element array because a lambda cannot assign a local
        // variable. settle() must run the request and its callback, or null is returned.
        CustomHttpReq.incomeListHeadData(d -> b[0] = d.remain_money);
        settle();
        return b[0];
    }

    protected static String newMobile() {
        // Always eleven digits: 13 followed by a number from 100000000 to 999999999. For example,
        // nextInt returning 5 gives 13100000005.
        return "13" + (100000000 + RND.nextInt(900000000));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens a new bind screen on each call and submits the code, leaving the activity open for the
     * caller to check.
     */
    protected BindFriendActivity bindInviter(String code) {
        BindFriendActivity a = start(BindFriendActivity.class).get();
        type(a, R.id.bind_friend_et, code);
        a.findViewById(R.id.bind_friend_submit).performClick();
        settle();
        return a;
    }

    /** The first user's device after {@code n} new users entered its invite code (each invite gives it 1.00). */
    protected String inviterOf(int n) {
        login();
        String dev = device(), code = User.get().getUserInviteCode();
        for (int i = 0; i < n; i++) {
            loginOn(null);
            bindInviter(code);
        }
        // Returns to the first device, so the caller ends up logged in as the inviter. With n = 0
        // this simply logs in and returns the device.
        loginOn(dev);
        return dev;
    }

    /** Asks for the SMS code with the captcha shown and enters it: the activity is left ready to submit. */
    protected BindMobileActivity fillBindMobile(String mobile) {
        BindMobileActivity a = start(BindMobileActivity.class).get();
        type(a, R.id.bind_mobile_et, mobile);
        // Types the captcha the server holds for this user's uid, so the image check passes.
        type(a, R.id.bind_imgcode_et, server.captcha(User.get().getUid()));
        // Cleared before the request, so afterwards sms holds this request's code, or null if no
        // SMS line was printed.
        sms = null;
        a.findViewById(R.id.bind_smscode_tv).performClick();
        settle();
        // If no code arrived, setText(null) leaves the field empty.
        type(a, R.id.bind_smscode_et, sms);
        return a;
    }

    protected void bindMobile() {
        // Binds a fresh random mobile to the logged-in account in one call.
        fillBindMobile(newMobile()).findViewById(R.id.bind_submit).performClick();
        settle();
    }
}

package com.evnelio.wuguibao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.build.base.ActivityManager;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.sp.AppConfigHelper;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.LoginActivity;

import fz.build.okhttp.OkHttpFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per run, points the app at it and grants the manifest's permissions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        Logger.setEnable(true); // some tests read what the app logs
        // each test has a new app: forget what static singletons kept from the last one (screens, receivers, file roots)
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ((List<?>) ReflectionHelpers.getField(ActivityManager.getAppInstance(), "stack")).clear();
        // Static, so one server on a free port (0) serves every test in the run.
        if (server == null) server = StubServer.start(0);
        // Set again before each test because a test may point it elsewhere, as StartTest does with
        // an unreachable address.
        System.setProperty("stub.server", server.url());
        // what the splash stores from the config answer, for tests that start behind it
        AppConfigHelper.get().setReqDomain(server.url());
        app = RuntimeEnvironment.getApplication();
        // Grants everything the manifest requests. A test that needs a refusal calls
        // denyPermissions after this.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Runs the main looper for {@code ms} of clock time, and on until no request is still on its way (10 s at most). */
    protected void settle(long ms) {
        // && binds tighter than ||, so the loop runs at least ms and then keeps going while calls
        // are in flight, up to ms + 10000. For example, settle(1500) takes 75 to 575 steps of 20
        // ms.
        for (long t = 0; t < ms || t < ms + 10000 && OkHttpFactory.getInstance().getClient().dispatcher().runningCallsCount() > 0; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Real time passes so OkHttp's worker threads can answer; idling the paused looper
                // alone does not move them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of cutting the wait short.
                throw new RuntimeException(e);
            }
        }
    }

    protected void settle() {
        settle(1500);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Lets requests started during create and resume finish before the test looks.
        settle();
        return c;
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** Logs in with WeChat through the log-in screen, as a user does, and returns the stored user id. */
    protected String login() {
        ActivityController<LoginActivity> c = start(LoginActivity.class);
        // The agreement box must be ticked first, or the login button stays disabled.
        c.get().findViewById(R.id.checkbox).performClick();
        c.get().findViewById(R.id.login).performClick();
        // Waits up to 50 × 100 ms more for the user to be stored; the assertion fails if that
        // never happens.
        for (int i = 0; i < 50 && !User.get().isLogin(); i++) settle(100);
        assertTrue(User.get().isLogin());
        return User.get().getUid();
    }

    protected Intent nextStarted() {
        // Removes and returns the oldest started intent, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }
}

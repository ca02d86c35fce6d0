/*
 * Tests the page bridge's calendar functions. setSchedule and addSchedule take a JSON array of
 * events with start, end, title, desc and finalTime. The tests check the rows written to the
 * calendar content provider, the alarm intent that is started and the hasSchedule and
 * isOpenSchedule flags. Each call ends with an "act_isadd_schedule" broadcast, which the counter
 * added records so a test can wait for it.
 */
package com.evnelio.wuguibao.schedule;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.webkit.WebView;

import com.build.base.receive.SendRecvHelper;
import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.app.sp.AppConfigHelper;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.SplashActivity;
import com.evnelio.wuguibao.calendar.CalendarConstantData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import device.CalendarProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarReminderTest extends AppTestBase {

    private AndroidJsHelper js;
    private int added;

    @Before
    public void page() {
        // The provider must be registered under this authority before any screen starts, so
        // calendar URI queries reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        start(SplashActivity.class);
        WebView home = start(MainActivity.class).get().findViewById(R.id.home_web);
        js = (AndroidJsHelper) shadowOf(home).getJavascriptInterface("android");
        while (nextStarted() != null) ;
        SendRecvHelper.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                added++;
            }
        }, "act_isadd_schedule");
    }

    private void waitAdded(int n) {
        // Polls at most 50 times with settle(100). The check asks for exactly n, so an extra
        // broadcast also fails.
        for (int i = 0; i < 50 && added < n; i++) settle(100);
        assertEquals(n, added);
    }

    private static String at(long ms) {
        // Drops milliseconds because the format has none; for example 12345 ms becomes 12000. The
        // DTSTART check uses the same truncation.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(ms / 1000 * 1000));
    }

    private static String schedule(long start, String title) {
        // End is start plus 3600000 ms (one hour), and finalTime is 600000 ms (ten minutes) before
        // start, which matches the 10-minute reminder checked below.
        return "[{\"start\":\"" + at(start) + "\",\"end\":\"" + at(start + 3600_000) + "\",\"title\":\"" + title
                + "\",\"desc\":\"记得签到\",\"finalTime\":\"" + at(start - 600_000) + "\"}]";
    }

    private Cursor rows(Uri uri, String... cols) {
        return app.getContentResolver().query(uri, cols, null, null, null);
    }

    @Test
    public void pageSetsOneEventWithReminderAndAlarm() {
        assertEquals(0, js.hasSchedule());
        assertTrue(js.isOpenSchedule());
        // Two hours ahead, so the event lies in the future.
        long start = System.currentTimeMillis() + 2 * 3600_000;
        js.setSchedule(schedule(start, "签到提醒"));
        waitAdded(1);
        Cursor cal = rows(CalendarConstantData.CALENDAR_URI, "account_name");
        assertTrue(cal.moveToFirst());
        // The app writes its own calendar account row before adding the event.
        assertEquals(CalendarConstantData.CALENDARS_ACCOUNT_NAME, cal.getString(0));
        Cursor ev = rows(Events.CONTENT_URI, Events._ID, Events.TITLE, Events.DTSTART);
        assertEquals(1, ev.getCount());
        ev.moveToFirst();
        assertEquals("签到提醒", ev.getString(1));
        assertEquals(start / 1000 * 1000, ev.getLong(2));
        Cursor rem = rows(Reminders.CONTENT_URI, Reminders.EVENT_ID, Reminders.MINUTES);
        assertTrue(rem.moveToFirst());
        // The reminder points at the event's _ID.
        assertEquals(ev.getLong(0), rem.getLong(0));
        assertEquals(10, rem.getInt(1));
        assertEquals("签到提醒", nextStarted().getStringExtra(AlarmClock.EXTRA_MESSAGE));
        assertEquals(1, js.hasSchedule());
        // After one successful set, hasSchedule turns to 1 and isOpenSchedule turns false.
        assertFalse(js.isOpenSchedule());

        // Setting the same schedule again still broadcasts but leaves one event and one reminder.
        js.setSchedule(schedule(start, "签到提醒"));
        waitAdded(2);
        assertEquals(1, rows(Events.CONTENT_URI, Events._ID).getCount());
        assertEquals(1, rows(Reminders.CONTENT_URI, Reminders._ID).getCount());
    }

    @Test
    public void closingExpiryFlagOffBadDatesAndNoPermission() {
        js.closeSchedule();
        assertFalse(js.isOpenSchedule());
        // Backdating the stored time by six days makes isOpenSchedule true again, so a close this
        // old no longer counts.
        ScheduleSp.getInstance().setTimes(System.currentTimeMillis() - 6 * 24 * 3600_000L);
        assertTrue(js.isOpenSchedule());
        js.addSchedule("[{\"start\":\"明天\",\"end\":\"后天\",\"title\":\"坏日期\"}]");
        js.addSchedule("{bad");
        // A start that is not a date and malformed JSON give one broadcast between them, and no
        // event is written.
        waitAdded(1);
        assertEquals(0, rows(Events.CONTENT_URI, Events._ID).getCount());
        js.addSchedule(schedule(System.currentTimeMillis() + 3600_000, "提醒"));
        waitAdded(2);
        assertEquals(1, js.hasSchedule());
        // Warn flag 2 turns the schedule off, removes the app's calendar and events, and sets
        // isNotAdd.
        AppConfigHelper.get().setWarnFlag(2);
        assertFalse(js.isOpenSchedule());
        assertEquals(0, rows(CalendarConstantData.CALENDAR_URI, "_id").getCount());
        assertEquals(0, rows(Events.CONTENT_URI, Events._ID).getCount());
        assertTrue(ScheduleSp.getInstance().isNotAdd());
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        js.setSchedule(schedule(System.currentTimeMillis() + 3600_000, "无权限"));
        // No broadcast is waited for here, only a settle, because nothing is added without
        // calendar permissions.
        settle(300);
        assertEquals(0, js.hasSchedule());
        assertEquals(0, rows(Events.CONTENT_URI, Events._ID).getCount());
    }
}

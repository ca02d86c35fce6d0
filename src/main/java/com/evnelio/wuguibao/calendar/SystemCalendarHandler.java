package com.evnelio.wuguibao.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.evnelio.wuguibao.calendar.entity.CalendarEventPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 通过系统日历 (CalendarContract) 写入/查询应用账户下的日程与提醒; 时间单位: 秒
 */
public class SystemCalendarHandler {

    /** 应用账户的日历id, 没有则创建; 失败返回 -1 */
    public static long checkAndAddCalendarAccounts(Context ctx) {
        long id = findCalendar(ctx);
        return id != -1 ? id : addCalendarAccount(ctx);
    }

    public static void insertCalendarEventAndReminder(Context ctx, String title, String location, long beginSec, long endSec,
                                                      int allDay, int hasAlarm, String notes, String rrule, long reminderSec) {
        long calId = checkAndAddCalendarAccounts(ctx);
        if (calId == -1) return;
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, calId);
        event.put(Events.TITLE, title);
        event.put(Events.EVENT_LOCATION, location);
        event.put(Events.DESCRIPTION, notes);
        event.put(Events.DTSTART, beginSec * 1000);
        event.put(Events.DTEND, endSec * 1000);
        event.put(Events.ALL_DAY, allDay);
        event.put(Events.HAS_ALARM, hasAlarm);
        event.put(Events.RRULE, rrule);
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = ctx.getContentResolver().insert(Events.CONTENT_URI, event);
        if (uri == null || hasAlarm != 1) return;
        // 提醒: 指定了提醒时间则提前相应分钟数, 否则开始时提醒
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, ContentUris.parseId(uri));
        reminder.put(Reminders.MINUTES, reminderSec > 0 ? Math.max(0, (beginSec - reminderSec) / 60) : 0);
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        ctx.getContentResolver().insert(Reminders.CONTENT_URI, reminder);
    }

    /** 应用账户下与 [startSec, endSec] 有交集的日程; 没有账户或查询失败返回 null */
    public static List<CalendarEventPojo> queryCalendarEvent(Context ctx, long startSec, long endSec) {
        long calId = findCalendar(ctx);
        if (calId == -1) return null;
        try (Cursor c = ctx.getContentResolver().query(Events.CONTENT_URI,
                new String[]{Events.DTSTART, Events.TITLE, Events.DESCRIPTION},
                Events.CALENDAR_ID + "=? AND " + Events.DTSTART + "<=? AND " + Events.DTEND + ">=?",
                new String[]{String.valueOf(calId), String.valueOf(endSec * 1000), String.valueOf(startSec * 1000)}, null)) {
            if (c == null) return null;
            List<CalendarEventPojo> list = new ArrayList<>();
            while (c.moveToNext()) {
                list.add(new CalendarEventPojo(c.getLong(0) / 1000, c.getString(1), c.getString(2)));
            }
            return list;
        }
    }

    private static long findCalendar(Context ctx) {
        try (Cursor c = ctx.getContentResolver().query(CalendarConstantData.CALENDAR_URI, new String[]{Calendars._ID},
                Calendars.ACCOUNT_NAME + "=? AND " + Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CalendarConstantData.CALENDARS_ACCOUNT_NAME, CalendarConstantData.CALENDARS_ACCOUNT_TYPE}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    private static long addCalendarAccount(Context ctx) {
        ContentValues v = new ContentValues();
        v.put(Calendars.NAME, CalendarConstantData.CALENDARS_NAME);
        v.put(Calendars.ACCOUNT_NAME, CalendarConstantData.CALENDARS_ACCOUNT_NAME);
        v.put(Calendars.ACCOUNT_TYPE, CalendarConstantData.CALENDARS_ACCOUNT_TYPE);
        v.put(Calendars.CALENDAR_DISPLAY_NAME, CalendarConstantData.CALENDARS_DISPLAY_NAME);
        v.put(Calendars.VISIBLE, 1);
        v.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        v.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        v.put(Calendars.SYNC_EVENTS, 1);
        v.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        v.put(Calendars.OWNER_ACCOUNT, CalendarConstantData.CALENDARS_ACCOUNT_NAME);
        // 只有同步适配器才能建日历
        Uri uri = CalendarConstantData.CALENDAR_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CalendarConstantData.CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarConstantData.CALENDARS_ACCOUNT_TYPE)
                .build();
        return ctx.getContentResolver().insert(uri, v) == null ? -1 : findCalendar(ctx);
    }
}

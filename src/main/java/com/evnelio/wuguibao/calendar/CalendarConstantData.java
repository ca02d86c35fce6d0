package com.evnelio.wuguibao.calendar;

import android.net.Uri;
import android.provider.CalendarContract;

/**
 * 应用自己的日历账户
 */
public class CalendarConstantData {
    public static final Uri CALENDAR_URI = CalendarContract.Calendars.CONTENT_URI;
    public static final String CALENDARS_ACCOUNT_NAME = "wuguibao@evnelio.com";
    public static final String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    public static final String CALENDARS_NAME = "wuguibao";
    public static final String CALENDARS_DISPLAY_NAME = "乌龟宝";
}

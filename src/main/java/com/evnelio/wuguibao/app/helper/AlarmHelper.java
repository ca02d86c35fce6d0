/*
 * Hands an alarm to the system clock app through AlarmClock.ACTION_SET_ALARM.
 */
package com.evnelio.wuguibao.app.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.AlarmClock;

import com.build.base.utils.Logger;

import java.util.Calendar;

/**
 * 系统闹钟提醒
 */
public class AlarmHelper {

    /**
     * @param skipUi    不打开闹钟界面
     * @param startTime 提醒时间(毫秒)
     */
    public static void createAlarm(Activity act, boolean skipUi, long startTime, String title) {
        // Nothing happens without an activity or for a time that is not in the future.
        if (act == null || startTime <= System.currentTimeMillis()) return;
        Calendar c = Calendar.getInstance();
        // Only hour and minute are sent and the date is dropped, so a time of 07:30 on any day
        // sets a 07:30 alarm.
        c.setTimeInMillis(startTime);
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_MESSAGE, title)
                .putExtra(AlarmClock.EXTRA_HOUR, c.get(Calendar.HOUR_OF_DAY))
                .putExtra(AlarmClock.EXTRA_MINUTES, c.get(Calendar.MINUTE))
                .putExtra(AlarmClock.EXTRA_SKIP_UI, skipUi);
        // A device with no app for this intent only logs the failure.
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("无闹钟应用:" + e.getMessage());
        }
    }
}

/*
 * Preference store for schedule flags, kept in a private SharedPreferences file named
 * yyz_schedule_sp. Each setter writes one key and returns the store for chaining. The two boolean
 * getters default to true when nothing is stored, and getTimes defaults to 0. One shared instance
 * comes from getInstance through a holder class that the JVM loads on first access.
 */
package com.evnelio.wuguibao.schedule;

import android.content.Context;
import android.content.SharedPreferences;

import com.build.base.utils.BaseSharedPreferences;
import com.evnelio.wuguibao.app.base.BaseApp;

public class ScheduleSp extends BaseSharedPreferences {

    private final String isSetSchedule = "sp_is_set_schedule";
    private final String isSetScheduleIsAdd = "sp_is_set_schedule_isadd";
    /**
     * 七天日程的时间
     */
    private final String sevenDay = "sp_sevenday_schedule";

    public ScheduleSp() {
    }

    public static ScheduleSp getInstance() {
        return ScheduleSpHolder.scheduleSp;
    }

    public ScheduleSp isSetSchedule(boolean is) {
        putBool(isSetSchedule, is);
        return this;
    }

    public boolean isSetSchedule() {
        return getBool(isSetSchedule,true);
    }
    public ScheduleSp isNotAdd(boolean is) {
        putBool(isSetScheduleIsAdd, is);
        return this;
    }

    public boolean isNotAdd() {
        return getBool(isSetScheduleIsAdd,true);
    }

    public ScheduleSp setTimes(long time) {
        putLong(sevenDay, time);
        return this;
    }

    public long getTimes() {
        return getLong(sevenDay, 0);
    }

    private static class ScheduleSpHolder {
        private static volatile ScheduleSp scheduleSp = new ScheduleSp();
    }


    @Override
    public SharedPreferences getSharedPreference() {
        // The file is looked up on each call through the application context.
        return BaseApp.getApp().getSharedPreferences(
                "yyz_schedule_sp", Context.MODE_PRIVATE);
    }
}

/*
 * Holds one calendar entry as a title, a description and date strings in yyyy/MM/dd HH:mm:ss form,
 * and turns the date strings into the long values that DateTime.getStringToDate returns.
 */
package com.evnelio.wuguibao.schedule;

import android.text.TextUtils;

import fz.build.utils.DateTime;

import java.io.Serializable;

public class ScheduleBean implements Serializable {

    public String title;
    public String desc;
    private String start;
    private String end;
    private String finalTime;

    public ScheduleBean(String start, String end, String title, String desc) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.desc = desc;
    }

    public long getStartTime() {
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", start);
    }

    public long getEndTime() {
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", end);
    }

    public long getFinalTime() {
        // An unset or empty finalTime yields 0 without parsing.
        if(TextUtils.isEmpty(finalTime)){
            return 0;
        }
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", finalTime);
    }

}

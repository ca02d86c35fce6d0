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

    public ScheduleBean(String s, String e, String t, String d) {
        start = s;
        end = e;
        title = t;
        desc = d;
    }

    public long getStartTime() {
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", start);
    }

    public long getEndTime() {
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", end);
    }

    public long getFinalTime() {
        if(TextUtils.isEmpty(finalTime)){
            return 0;
        }
        return DateTime.getStringToDate("yyyy/MM/dd HH:mm:ss", finalTime);
    }

}

package com.evnelio.wuguibao.calendar.entity;

/**
 * 日历中的一个日程 (开始时间: 秒)
 */
public class CalendarEventPojo {
    private final long showStartTime;
    private final String title;
    private final String notes;

    public CalendarEventPojo(long showStartTime, String title, String notes) {
        this.showStartTime = showStartTime;
        this.title = title;
        this.notes = notes;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public String getTitle() {
        return title;
    }

    public String getNotes() {
        return notes;
    }
}

/*
 * Writes schedule entries into the device calendar and checks whether that calendar already holds
 * upcoming events. check returns true only when calendar permission is granted, the calendar
 * account exists or can be added, and an event falls within the next 24 hours. addSchedule runs on
 * HttpImpl's thread pool. With no upcoming events it inserts every entry; otherwise it deletes
 * calendars under CALENDARS_ACCOUNT_NAME and inserts all entries if any row was deleted, or else
 * only entries matching no existing event by start clock time, title and notes. A non-empty insert
 * pass broadcasts act_isadd_schedule.
 */
package com.evnelio.wuguibao.schedule;

import android.provider.CalendarContract;
import android.util.Log;

import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.permission.PermissionUtils;
import com.evnelio.wuguibao.calendar.CalendarConstantData;
import com.evnelio.wuguibao.calendar.SystemCalendarHandler;
import com.evnelio.wuguibao.calendar.entity.CalendarEventPojo;

import fz.build.okhttp.HttpImpl;
import fz.build.utils.DateTime;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 日程操作
 */

public class ScheduleTool {

    private ScheduleTool() {

    }

    /**
     * Each call builds a new instance; the class keeps no state.
     */
    public static ScheduleTool get() {
        return new ScheduleTool();
    }

    /**
     * 1.判断是否设置了日历权限
     * 2.判断是否添加了账户到日历
     * 3.是否有日程
     */
    public boolean check() {
        boolean isCan = false;
        /**判断是否有读写权限*/
        if (PermissionUtils.checkClander(BaseApp.getApp())) {
            // -1 is the only failure value checked here.
            if(SystemCalendarHandler.checkAndAddCalendarAccounts(BaseApp.getApp())!=-1) {
                List<CalendarEventPojo> calendarEventPojos = queryCalendarEvent();
                if(null==calendarEventPojos||calendarEventPojos.size()==0){
                    /**无日程*/
                    isCan = false;
                } else{
                    /**有日程*/
                    isCan = true;
                }
            } else{
                /**添加账户失败*/
                isCan = false;
            }
        } else{
            /**未授权*/
            isCan = false;
        }
        return isCan;
    }

    /**
     * 1.查询是否有日程
     * 2.有则删除账户，删除失败时排除已存在的日程
     * 3.添加日程
     */
    public void addSchedule(final List<ScheduleBean> sList) {
        Logger.e("日程:addSchedule");

        /**在线程中添加日程*/
        HttpImpl.THREAD_POOL.execute(() -> {
            List<CalendarEventPojo> calendarEventPojos = queryCalendarEvent();
            /**账户下无日程*/
            if (calendarEventPojos == null || calendarEventPojos.size() == 0) {
                Log.e("日程", "当前无日程");
                startaddSchedule(sList);
            } else {
                /**已有日程*/
                Log.e("日程", "当前有日程");

                int isDelete = deleteAccount();
                Log.i("日程","isDelete:"+isDelete);

                // A positive count means rows were removed, so the full list is inserted without
                // filtering.
                if(isDelete>0){
                    startaddSchedule(sList);
                } else{
                    List<ScheduleBean> list = new ArrayList<>();
                    for (int i = 0; i < sList.size(); i++) {
                        ScheduleBean sb = sList.get(i);
                        boolean isExe = getFilterDatas(sb, calendarEventPojos);
                        if (!isExe) {
                            list.add(sb);
                        }
                    }
                    /**添加日程*/
                    startaddSchedule(list);
                }
            }
        });
    }

    /**
     * 1.判断是否有重名日程
     * 2如果有排除与返回true
     */
    private boolean getFilterDatas(ScheduleBean sBean, List<CalendarEventPojo> list) {

        boolean isExits = false;
        for (CalendarEventPojo pojo : list) {
            // Existing start times are multiplied by 1000 before formatting, while the bean's
            // start time is used as is. Only HHmmss is compared, so an event at 08:30:00 titled A
            // with notes B matches a bean at 08:30:00 on any date with the same title and desc.
            String oldTimes = DateTime.format("HHmmss",pojo.getShowStartTime()*1000L);
            String oldTitle = pojo.getTitle();
            String oldNode = pojo.getNotes();
            String oldmd5 = md5(oldTimes + oldTitle + oldNode);

            String newTimes = DateTime.format("HHmmss",sBean.getStartTime());
            String newTitle = sBean.title;
            String newNode = sBean.desc;
            String newmd5 = md5(newTimes + newTitle + newNode);

            Logger.e("日程_","日程_old:"+oldTimes+","+oldTitle+","+oldNode+","+oldmd5);
            Logger.e("日程_","日程_new:"+newTimes+","+newTitle+","+newNode+","+newmd5);

            if (oldmd5.equals(newmd5)) {
                /**找到一个，直接跳出*/
                Log.i("日程", "已有日程包含该日程");
                isExits = true;
                break;
            }
        }
        return isExits;
    }

    /**
     * 删除账户
     */
    public int deleteAccount(){
        // Returns the number of calendar rows deleted for the account name; 0 makes addSchedule
        // fall back to filtering.
        return BaseApp.getApp().getContentResolver().delete(CalendarConstantData.CALENDAR_URI, CalendarContract.Calendars.ACCOUNT_NAME + "=?",
                new String[]{CalendarConstantData.CALENDARS_ACCOUNT_NAME});
    }

    /**
     * 添加日程
     */
    private void startaddSchedule(List<ScheduleBean> sList) {
        if (null == sList || sList.size() == 0) {
            return;
        }
        for (int i = 0; i < sList.size(); i++) {
            // Entries whose start or end parses to 0 are skipped.
            if (0 != sList.get(i).getStartTime() && 0 != sList.get(i).getEndTime()) {

                // Times are divided by 1000 before insertion; an empty finalTime gives a reminder
                // value of 0.
                final long beginTime = sList.get(i).getStartTime() / 1000;
                final long endTime = sList.get(i).getEndTime() / 1000;
                final long rTime = sList.get(i).getFinalTime() / 1000;
                SystemCalendarHandler.insertCalendarEventAndReminder(BaseApp.getApp(), sList.get(i).title, null, beginTime, endTime,
                        0, 1, sList.get(i).desc, null, rTime);

            }
        }
        // Sent after the loop even when every entry was skipped, as long as the list was
        // non-empty.
        SendRecvHelper.send(BaseApp.getApp(), "act_isadd_schedule");
    }

    /**
     * 查询日程
     */
    public static List<CalendarEventPojo> queryCalendarEvent() {
        long currentTime = System.currentTimeMillis() / 1000;
        // The window runs from now to 86400 (24 * 3600) units ahead, in the same divided-by-1000
        // units.
        return SystemCalendarHandler.queryCalendarEvent(BaseApp.getApp(), currentTime, currentTime + 24 * 3600);
    }

    /**
     * md5
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("md5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        //对生成的16字节数组进行补零操作
        StringBuilder hex = new StringBuilder(new BigInteger(1, hash).toString(16));
        while (hex.length() < 32) {
            hex.insert(0, "0");
        }
        return hex.toString();
    }
}

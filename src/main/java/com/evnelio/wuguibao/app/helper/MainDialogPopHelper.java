/*
 * Shows the home-screen dialogs as a chain of jobs in priority order, each job built from the same
 * activity, handler and AllAppModel. priorityDialog waits 100 ms, adds six jobs to a fresh
 * TaskController in a fixed order, then starts them with next(), whose callback reports completion
 * through DialogShowComplete. appVersionUpdate runs the version-update job alone, so the settings
 * screen can get its callback.
 */
package com.evnelio.wuguibao.app.helper;

import android.app.Activity;
import android.os.Handler;

import com.build.base.ActivityManager;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.callback.BaseHttpCall;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.job.allapp.ActivitysJob;
import com.evnelio.wuguibao.job.allapp.AppVersionUpdateJob;
import com.evnelio.wuguibao.job.allapp.CheckBindMobileJob;
import com.evnelio.wuguibao.job.allapp.NewUserJob;
import com.evnelio.wuguibao.job.allapp.RightPosJob;
import com.evnelio.wuguibao.job.allapp.WordsAlertJob;

import fz.build.core.task.DefaultTaskControllerImpl;
import fz.build.core.task.TaskController;

/**
 * 首页弹框弹出的助手
 */
public class MainDialogPopHelper {

    /**
     * 首页的弹框的按着优先级依然出现
     * @param act  ==null的情况下 取的当前界面
     * @param handler  延迟调用的handler
     * @param model  allapp->app->model
     * @param complete 显示完成接口
     */
    public static void priorityDialog(Activity act, final Handler handler, final AllAppModel model, BaseHttpCall.DialogShowComplete complete){
        // A null act falls back to ActivityManager's current activity. If there is no usable
        // activity or no handler, it returns early and complete is never called.
        Activity activity=(act==null)?ActivityManager.getAppInstance().currentActivity():act;
        if (activity==null || activity.isFinishing() || handler==null){
            return;
        }
        handler.postDelayed(() -> {
            // The activity may finish during the 100 ms delay, so it is checked again before any
            // job is built.
            if (activity != null && activity.isFinishing()) {
                return;
            }
            // Each call builds its own controller, so repeated calls do not share a queue.
            TaskController taskController = new DefaultTaskControllerImpl();
            // The order of these add calls sets dialog priority: version update first, the words
            // alert last.
            taskController.add(new AppVersionUpdateJob().addData(activity,handler, model));
            taskController.add(new CheckBindMobileJob().addData(activity,handler, model));
            taskController.add(new ActivitysJob().addData(activity,handler, model));
            taskController.add(new NewUserJob().addData(activity,handler, model));
            taskController.add(new RightPosJob().addData(activity,handler, model));
            taskController.add(new WordsAlertJob().addData(activity,handler, model));
            // The callback logs and then notifies complete when the controller reports that the
            // chain has ended.
            taskController.next(() -> {
                Logger.e("allapp任务执行完毕");
                if (complete != null) {
                    complete.showComplete();
                }
            });
        }, 100);
    }

    /**   只包含appVersion的更新事件,当使用UI设置界面上 点击检查更新按钮的时候 更新 和 不更新 都需要回调
     * @param act  界面
     * @param handler handler
     * @param model allapp bean
     * @param fromSetting 是否是设置界面的检查更新
     * @param complete 不更新的时候 回调
     */
    public static void appVersionUpdate(Activity act, boolean autoTriggerEvent, final Handler handler, final AllAppModel model,boolean fromSetting,BaseHttpCall.DialogShowComplete complete){
        // A null model returns without calling complete.
        if (model == null) {
            return;
        }

        TaskController taskController = new DefaultTaskControllerImpl();
        // act is passed on as given, with no fallback to the current activity. autoTriggerEvent
        // and fromSetting go into the job constructor.
        taskController.add(new AppVersionUpdateJob(autoTriggerEvent,fromSetting).addData(act,handler, model));

        taskController.next(() -> {
            if (complete != null) {
                complete.showComplete();
            }
        });
    }
}

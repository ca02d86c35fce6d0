/*
 * Base for tasks that act on an AllAppModel inside a TaskController queue. A caller injects the
 * activity, handler and model through addData. When the controller calls execute, runJob is posted
 * on the handler after delayMills. Each subclass decides in runJob when to remove itself and call
 * next.
 */
package com.evnelio.wuguibao.job;

import android.app.Activity;
import android.os.Handler;

import com.build.base.ActivityManager;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;

import fz.build.core.task.Task;
import fz.build.core.task.TaskController;

/**
 * All接口数据相关的任务
 */
public abstract class AllAppJob extends Task {

    protected long delayMills = 100L;
    private final String Tag = getClass().getSimpleName();
    private Activity mActivity;
    private Handler handler;
    private AllAppModel model;

    public Task addData(Activity activity, Handler h, AllAppModel m) {
        mActivity = activity;
        handler = h;
        model = m;
        return this;
    }

    @Override
    protected int execute(final TaskController controller, final TaskController.TaskCall call) {
        Activity curActivity = ActivityManager.getAppInstance().currentActivity();

        // An injected activity wins over the one ActivityManager reports as current.
        Activity activity = (null != mActivity) ? mActivity : curActivity;

        // Missing context, handler or model makes the task drop itself and pass control on, so the
        // queue keeps moving.
        if (null == activity || activity.isFinishing() || handler == null || model == null) {
            controller.remove(this);
            controller.next(call);
            return 0;
        }

        Logger.e("执行任务:" + Tag);
        final Activity finalActivity = activity;
        handler.postDelayed(() -> {
            runJob(finalActivity, handler, model, controller, call);
        }, delayMills);

        return 0;
    }


    protected abstract void runJob(Activity activity, Handler handler, AllAppModel model,
                                   final TaskController controller, final TaskController.TaskCall call);

    public void setModel(AllAppModel model) {
        this.model = model;
    }


}

/*
 * Shows the model's text alerts in a NotifyConfigDailog, one per pass. Closing an alert drops it
 * from the list, stores the model as JSON under allapp_json and calls execute again, which reposts
 * runJob after delayMills. An empty list, a null or empty head, or a finishing activity ends the
 * loop through next.
 */
package com.evnelio.wuguibao.job.allapp;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.NotifyConfigDailog;
import com.evnelio.wuguibao.job.AllAppJob;

import fz.build.core.task.TaskController;
import fz.build.okhttp.utils.OkhttpUtil;

/**
 * 文字提醒弹窗任务
 */
public class WordsAlertJob extends AllAppJob {


    @Override
    protected void runJob(final Activity activity, Handler handler, final AllAppModel model,
                          TaskController controller, final TaskController.TaskCall call) {
        if (model.getWordsAlert().size() > 0) {
            if (!activity.isFinishing() && null != model.getWordsAlert().get(0) && !TextUtils.isEmpty(model.getWordsAlert().get(0).content)) {
                if (!TextUtils.isEmpty(model.getWordsAlert().get(0).content)) {
                    NotifyConfigDailog mNotifyConfigDailog = new NotifyConfigDailog(activity, model.getWordsAlert().get(0).content,
                            (mDialog) -> {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }

                                if (model.getWordsAlert().size() > 0) {
                                    model.getWordsAlert().remove(0);
                                }
                                User.get().putString("allapp_json", OkhttpUtil.reqParams(model));
                                setModel(model);
                                execute(controller, call);
                            },
                            model.getWordsAlert().get(0).dismiss,model.getWordsAlert().get(0));
                    mNotifyConfigDailog.show();
                } else {
                    next(controller, call);
                }
            } else {
                next(controller, call);
            }
        } else {
            next(controller, call);
        }
    }


    /**
     * Shared exit for each path that shows no alert: drop the task, then advance the queue.
     */
    private void next(final TaskController controller, final TaskController.TaskCall call) {
        controller.remove(this);
        controller.next(call);
    }
}

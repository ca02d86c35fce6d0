/*
 * Shows the model's new notices as picture pop-ups, one per pass. Closing a pop-up removes the
 * first notice, saves the shorter model as JSON in User storage and re-enters execute, so the next
 * notice shows after the usual delay. When the list is empty, its head is null, the activity is
 * finishing or the picture is empty, the task leaves the queue.
 */
package com.evnelio.wuguibao.job.allapp;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.ActivitysDialog;
import com.evnelio.wuguibao.job.AllAppJob;

import fz.build.core.task.TaskController;
import fz.build.okhttp.utils.OkhttpUtil;

/**
 * 活动弹窗任务
 */
public class ActivitysJob extends AllAppJob {


    @Override
    protected void runJob(final Activity activity, Handler handler, final AllAppModel model,
                          TaskController controller, final TaskController.TaskCall call) {
        if (model.getNew_notices().size() > 0) {
            if (null != model.getNew_notices().get(0)) {
                if (!activity.isFinishing() && !TextUtils.isEmpty(model.getNew_notices().get(0).picture)) {
                    ActivitysDialog activitysDialog = new ActivitysDialog(activity, model.getNew_notices().get(0).picture,
                            model.getNew_notices().get(0).url, (dialog, i) -> {

                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (model.getNew_notices().size() > 0) {
                            // Removing the shown notice before re-entering execute is what moves
                            // the loop forward; without it the same notice would show again.
                            model.getNew_notices().remove(0);
                        }
                        // Persisting the trimmed model keeps notices already shown out of the
                        // stored copy.
                        User.get().putString("allapp_json", OkhttpUtil.reqParams(model));
                        setModel(model);
                        execute(controller, call);
                    });
                    activitysDialog.show();
                } else {
                    controller.remove(this);
                    controller.next(call);
                }
            } else {
                controller.remove(this);
                controller.next(call);
            }
        } else {
            controller.remove(this);
            controller.next(call);
        }
    }
}

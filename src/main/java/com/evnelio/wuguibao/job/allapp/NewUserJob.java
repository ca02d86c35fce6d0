/*
 * Copies the model's new-user flag into User storage and sets the first-share flag to its
 * opposite, e.g. is_show true gives setNewUser(true) and isFirstShareArt(false). A null
 * new_user_show_money changes nothing; either way the task leaves the queue.
 */
package com.evnelio.wuguibao.job.allapp;

import android.app.Activity;
import android.os.Handler;

import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.job.AllAppJob;

import fz.build.core.task.TaskController;

/**
 * 新用户标记
 */
public class NewUserJob extends AllAppJob {

    @Override
    protected void runJob(final Activity activity, Handler handler, final AllAppModel model,
                          TaskController controller, final TaskController.TaskCall call) {
        if (model.new_user_show_money != null) {
            User.get().setNewUser(model.new_user_show_money.is_show);
            if (model.new_user_show_money.is_show) {
                User.get().isFirstShareArt(false);
            } else {
                User.get().isFirstShareArt(true);
            }

            controller.remove(this);
            controller.next(call);
        } else {
            controller.remove(this);
            controller.next(call);
        }
    }
}

/*
 * Broadcasts a signal for the bottom-right image when the model has an ad position, then sets the
 * guide step to 1 for a new user whose guide step is still 0, and always leaves the queue.
 */
package com.evnelio.wuguibao.job.allapp;

import android.app.Activity;
import android.os.Handler;

import com.build.base.receive.SendRecvHelper;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.job.AllAppJob;

import fz.build.core.task.TaskController;

/**
 * 右下角浮标
 */
public class RightPosJob extends AllAppJob {

    @Override
    protected void runJob(final Activity activity, Handler handler, final AllAppModel model,
                          TaskController controller, final TaskController.TaskCall call) {
        /**右下角浮标*/
        if (model.ad_position != null) {
            SendRecvHelper.send(activity, "act_right_bottom_img");
        }
        /**新用户*/
        if (User.get().isNewUser() && User.get().getGuideNext() == 0) {
            User.get().putInt("sp_user_guide_next", 1);
        }
        controller.remove(this);
        controller.next(call);
    }
}

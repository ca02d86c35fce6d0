/*
 * When the model asks for mobile binding, opens a fixed in-app link through H5UrlJumpHelper and
 * clears the whole controller so no later task runs; otherwise the task leaves the queue and
 * control moves on.
 */
package com.evnelio.wuguibao.job.allapp;

import android.app.Activity;
import android.os.Handler;

import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.job.AllAppJob;

import fz.build.core.task.TaskController;

/**
 * 绑定手机号
 */
public class CheckBindMobileJob extends AllAppJob {

    @Override
    protected void runJob(final Activity activity, Handler handler, final AllAppModel model,
                          TaskController controller, final TaskController.TaskCall call) {
        if (model.show_bind_mobile) {
            H5UrlJumpHelper.jumpTo("renrenkan://bindMobile");
            controller.clear();
        } else {
            controller.remove(this);
            controller.next(call);
        }

    }
}

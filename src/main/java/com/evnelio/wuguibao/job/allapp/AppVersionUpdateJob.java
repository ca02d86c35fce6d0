/*
 * Compares the installed version name with the model's new_version and offers an update dialog
 * when compareVersions returns 1 and is_download is set. The isNext flag says whether the job
 * hands control back to the queue. When it is false, a finishing activity or an up-to-date version
 * leaves the task in place, and the up-to-date case shows a toast if isToast is set. With
 * is_download false the job advances whatever isNext holds.
 */
package com.evnelio.wuguibao.job.allapp;

import android.app.Activity;
import android.os.Handler;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.ui.dialog.AppUpdateDialog;
import com.evnelio.wuguibao.job.AllAppJob;

import fz.build.core.task.TaskController;
import fz.build.utils.DeviceCompat;
import fz.build.utils.ToastUtil;
import fz.build.utils.VersionUtils;

/**
 * 版本更新任务
 */
public class AppVersionUpdateJob extends AllAppJob {

    /**
     * Default true means advance the queue after the job; isToast only matters when this is false.
     */
    private boolean isNext = true;
    private boolean isToast = false;


    public AppVersionUpdateJob(){

    }

    public AppVersionUpdateJob(boolean is_next,boolean isToast) {
        isNext = is_next;
        this.isToast = isToast;
    }

    @Override
    protected void runJob(final Activity activity, Handler handler, final AllAppModel model,
                          TaskController controller, final TaskController.TaskCall call) {

        String localName = DeviceCompat.getVersionName(BaseApp.getApp());
        final int isUpdate = VersionUtils.compareVersions(localName, model.new_version);
        Logger.e("isUpdate:" + isUpdate);
        if (isUpdate == 1) {
            if (model.is_download) {
                if(!activity.isFinishing()) {
                    AppUpdateDialog appUpdateDialog = new AppUpdateDialog(activity, model, (dialog, i) -> {
                        // Only a listener result of 0 with isNext set advances the queue; other
                        // results just dismiss the dialog.
                        if (i == 0 && isNext) {
                            controller.remove(this);
                            controller.next(call);
                        }
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
                    appUpdateDialog.show();
                } else if (isNext) {
                    controller.remove(this);
                    controller.next(call);
                }
            } else {
                controller.remove(this);
                controller.next(call);
            }
        } else {
            if(isNext){
                controller.remove(this);
                controller.next(call);
            } else if(isToast){
                ToastUtil.showToast(BaseApp.getApp(),"已是最新版本");
            }

        }
    }
}

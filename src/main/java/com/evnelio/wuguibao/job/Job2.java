/*
 * Sample task that logs its data, then after two seconds on a new Handler marks itself complete
 * and advances the controller; setData resets completion so the task can run again.
 */
package com.evnelio.wuguibao.job;

import android.os.Handler;
import android.util.Log;

import fz.build.core.task.Task;
import fz.build.core.task.TaskController;

public class Job2 extends Task {

    private String data;

    public Job2() {
    }

    @Override
    public int execute(final TaskController controller, final TaskController.TaskCall call) {
        Log.e("Job", "执行job:" + data);
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            Log.e("Job", data + ">>执行完毕");
            setComplete(true);
            controller.next(call);
        }, 2000L);

        return 0;
    }

    public void setData(String d) {
        setComplete(false);
        data = d;
    }
}

// Stand-in for the maker's base library (not published): the app's activity stack.
package com.build.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> stack = new ArrayList<>();

    public static ActivityManager getAppInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        stack.add(activity);
    }

    public void removeActivity(Activity activity) {
        stack.remove(activity);
    }

    /** 栈顶的界面，没有时为 null */
    public Activity currentActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** 只留下 cls 的界面，其余全部关闭 */
    public void keepActivity(Class<? extends Activity> cls) {
        for (Activity a : new ArrayList<>(stack)) {
            if (a.getClass() != cls) a.finish();
        }
    }

    /** 关闭 cls 的界面 */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity a : new ArrayList<>(stack)) {
            if (a.getClass() == cls) a.finish();
        }
    }
}

// Stand-in for the maker's task library (not published): the queue behind TaskController.
package fz.build.core.task;

import java.util.LinkedList;

public class DefaultTaskControllerImpl implements TaskController {

    private final LinkedList<Task> tasks = new LinkedList<>();

    @Override
    public void add(Task task) {
        tasks.add(task);
    }

    @Override
    public void next(TaskCall call) {
        while (!tasks.isEmpty() && tasks.peek().isComplete()) {
            tasks.poll();
        }
        Task task = tasks.peek();
        if (task == null) {
            if (call != null) call.onComplete();
        } else if (task.execute(this, call) != 0) {
            tasks.remove(task);
            next(call);
        }
    }

    @Override
    public void remove(Task task) {
        tasks.remove(task);
    }

    @Override
    public void clear() {
        tasks.clear();
    }
}

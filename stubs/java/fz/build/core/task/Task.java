// Stand-in for the maker's task library (not published): one step of a TaskController chain.
package fz.build.core.task;

public abstract class Task {

    private boolean complete;

    // 0: the task goes on by itself (remove + next, or setComplete + next); other values: done, the chain goes on
    protected abstract int execute(TaskController controller, TaskController.TaskCall call);

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}

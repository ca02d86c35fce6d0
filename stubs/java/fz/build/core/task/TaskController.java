// Stand-in for the maker's task library (not published): runs queued tasks one after another.
package fz.build.core.task;

public interface TaskController {

    void add(Task task);

    // runs the first queued task; when none is left, calls call
    void next(TaskCall call);

    void remove(Task task);

    void clear();

    interface TaskCall {
        void onComplete();
    }
}

package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app outside of a test run: Robolectric is the host, JUnitCore the launcher (see {@link AppHost}). */
public final class AppMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppHost.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Exits 1 if the run reported any failure, 0 otherwise; each failure's trace is printed
        // first.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import backend.StubServer;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import webexpand.ExpandJsHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, under Robolectric (run by {@link AppMain}, not a test): it starts the backend
 * stand-in and points the app at it, grants the manifest's permissions as a user tapping "Allow", starts the
 * LAUNCHER activity and follows every activity the app starts or finishes. After each step it prints the
 * screen and, with -Dapp.interactive=true, reads the user's hand from standard input (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final String shot = System.getProperty("app.screenshot", "target/app-screen.png");

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("stub.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push(launch);
        settle(3000);
        screen();
        if (!Boolean.getBoolean("app.interactive")) {
            server.stop();
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("commands: dump | shot [FILE] | click ID | type ID TEXT | check ID | back | js METHOD [ARG...] | wait MS | quit");
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split("\\s+", 3);
            try {
                if (!command(cmd)) break;
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    private boolean command(String[] cmd) throws Exception {
        switch (cmd[0]) {
            case "quit": return false;
            case "dump": screen(); return true;
            case "shot": screenshot(cmd.length > 1 ? cmd[1] : shot); return true;
            case "wait": settle(Long.parseLong(cmd[1])); screen(); return true;
            case "back": {
                Dialog d = dialog();
                if (d != null) d.dismiss(); else top().onBackPressed();
                break;
            }
            case "click": System.out.println("click " + cmd[1] + " -> " + view(cmd[1]).performClick()); break;
            case "check": view(cmd[1]).performClick(); break;
            case "type": ((TextView) view(cmd[1])).setText(cmd.length > 2 ? cmd[2] : ""); break;
            case "js": System.out.println("js -> " + js(cmd)); break;
            default: System.out.println("? " + String.join(" ", cmd)); return true;
        }
        settle(1500);
        screen();
        return true;
    }

    /** Calls a method of the page's JS interface on the visible WebView, as the H5 page would. */
    private Object js(String[] cmd) throws Exception {
        WebView web = find(top().getWindow().getDecorView(), WebView.class);
        if (web == null) throw new IllegalStateException("no WebView on this screen");
        Object bridge = shadowOf(web).getJavascriptInterface(ExpandJsHelper.JS_NAME);
        if (bridge == null) throw new IllegalStateException("no JS interface on this WebView");
        String[] args = cmd.length > 2 ? cmd[2].split("\\s+") : new String[0];
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(cmd[1]) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, (Object[]) args);
            }
        }
        throw new NoSuchMethodException(cmd[1] + " with " + args.length + " argument(s)");
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + cls.getSimpleName());
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
    }

    /** Lets the app run for about {@code ms} of clock time, following started and finished activities. */
    private void settle(long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("intent to outside the app: " + next);
                } else {
                    push(next);
                }
            }
            boolean topFinished = top().isFinishing();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    System.out.println("finish " + stack.get(i).get().getClass().getSimpleName());
                    stack.remove(i).pause().stop().destroy();
                }
            }
            if (topFinished && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View view(String id) {
        int res = top().getResources().getIdentifier(id, "id", top().getPackageName());
        Dialog d = dialog();
        View v = res == 0 ? null : d != null ? d.findViewById(res) : null;
        if (v == null && res != 0) v = top().findViewById(res);
        if (v == null) throw new IllegalArgumentException("no view " + id + " on this screen");
        return v;
    }

    private void screen() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("the app has closed");
            return;
        }
        System.out.println("== screen: " + top().getClass().getSimpleName());
        dump(top().getWindow().getDecorView(), "");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("== dialog: " + d.getClass().getSimpleName());
            dump(d.getWindow().getDecorView(), "");
        }
        screenshot(shot);
    }

    private void screenshot(String path) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) d.getWindow().getDecorView().draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + path);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}

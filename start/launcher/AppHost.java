/*
 * Runs the app as a single Robolectric test method and keeps its own back stack of
 * ActivityControllers. push builds and shows an activity after pausing and stopping the one below
 * it. settle advances the main looper in 50 ms steps: it pushes each intent the app started within
 * its own package, destroys every finishing activity and resumes the new top if the old top was
 * finishing. settle also prints new toasts and feeds each visible WebView its pending URL through
 * loadPages. Commands read from standard input go through command, which usually settles 1500 ms
 * and then prints the view tree and a screenshot. dialog() decides whether input goes to a dialog
 * or to the top activity.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import backend.StubServer;
import device.CalendarProvider;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import webexpand.ExpandJsHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, under Robolectric (run by {@link AppMain}, not a test): it starts the backend
 * stand-in (or uses the one -Dstub.server names) and points the app at it, grants the manifest's permissions as a
 * user tapping "Allow", gives the device its calendar, starts the LAUNCHER activity and follows every activity the
 * app starts or finishes. It plays the device: toasts are printed, WebViews load their pages, links and package
 * installs come from the system. After each step it prints the screen and, with -Dapp.interactive=true, reads the
 * user's hand from standard input (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * The activity back stack; the last element is the one on screen. top() assumes the stack is
     * not empty.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The default screenshot path, overridden by -Dapp.screenshot.
     */
    private final String shot = System.getProperty("app.screenshot", "target/app-screen.png");
    /**
     * Weak keys let a WebView of a destroyed activity be collected. loadPages reads this map to
     * put the last real page back after a javascript: URL.
     */
    private final Map<WebView, String> pages = new WeakHashMap<>();  // the page each WebView shows
    /**
     * The number of shown toasts already printed; settle prints from this index onward.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // Starts its own server only when stub.server is unset, and publishes its URL through that
        // same property. Only a server started here is stopped at the end.
        StubServer server = System.getProperty("stub.server") == null ? StubServer.start(0) : null;
        if (server != null) System.setProperty("stub.server", server.url());
        System.out.println("backend " + System.getProperty("stub.server"));
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest asks for none, and then nothing is
        // granted.
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push(launch);
        // Settles 3000 ms so the launch activity, and whatever it starts, have run before the
        // first screen is printed.
        settle(3000);
        screen();
        if (Boolean.getBoolean("app.interactive")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            System.out.println("commands: dump | shot [FILE] | click ID | tap TEXT | type ID TEXT | check ID | back"
                    + " | js METHOD [ARG...] | view URI | install PACKAGE | uninstall PACKAGE | wait MS | quit");
            for (String line; (line = in.readLine()) != null; ) {
                // Splits into at most three parts, so "type ID TEXT" keeps the spaces in TEXT. tap
                // and js reparse the whole trimmed line for the same reason.
                String[] cmd = line.trim().split("\\s+", 3);
                try {
                    // command returns false only for quit, which ends the loop. Any exception is
                    // printed and the loop goes on reading.
                    if (!command(cmd, line.trim())) break;
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
            }
        }
        if (server != null) server.stop();
    }

    private boolean command(String[] cmd, String line) throws Exception {
        // Commands that break out of the switch settle 1500 ms and print the screen. quit, dump,
        // shot, wait and unknown words return first; wait settles for its own time instead.
        switch (cmd[0]) {
            case "quit": return false;
            case "dump": screen(); return true;
            case "shot": screenshot(cmd.length > 1 ? cmd[1] : shot); return true;
            case "wait": settle(Long.parseLong(cmd[1])); screen(); return true;
            case "back": {
                Dialog d = dialog();
                // Back goes to the dialog when one is up over the top activity, as it would on a
                // device.
                if (d != null) d.onBackPressed(); else top().onBackPressed();
                break;
            }
            case "click": System.out.println("click " + cmd[1] + " -> " + tap(view(cmd[1]))); break;
            case "check": {
                View box = view(cmd[1]);
                String r = tap(box);
                // A refused tap prints its reason. Otherwise the view is cast to CompoundButton,
                // so check on any other view throws ClassCastException, which the loop prints.
                System.out.println("check " + cmd[1] + " -> " + (r.endsWith("no tap") ? r : ((CompoundButton) box).isChecked() ? "ticked" : "unticked"));
                break;
            }
            // substring(4) drops "tap ", so the text may contain spaces: "tap Log in" looks for
            // "Log in".
            case "tap": System.out.println(line + " -> " + tap(line.substring(4).trim())); break;
            // type with no text clears the field.
            case "type": ((TextView) view(cmd[1])).setText(cmd.length > 2 ? cmd[2] : ""); break;
            case "js": System.out.println("js -> " + js(line.substring(3).trim())); break;
            case "view": view(Uri.parse(cmd[1])); break;
            // The command word picks the direction: install adds the package, uninstall removes
            // it.
            case "install": case "uninstall": install(cmd[1], cmd[0].equals("install")); break;
            default: System.out.println("? " + line); return true;
        }
        settle(1500);
        screen();
        return true;
    }

    /** A finger on the view: a view not on the screen or disabled takes no tap. */
    private static String tap(View v) {
        if (!v.isShown()) return "not on the screen, no tap";
        if (!v.isEnabled()) return "disabled, no tap";
        // Returns performClick's result, which is true when a click listener ran.
        return String.valueOf(v.performClick());
    }

    /** Taps the visible view showing {@code text}: the nearest clickable view up its parents, or its row's item click. */
    private String tap(String text) {
        Dialog d = dialog();
        // Searches the dialog's window if one is up, else the top activity's window.
        // getGlobalVisibleRect skips views clipped or scrolled off the screen, and the text is
        // compared after trimming.
        View v = find((d != null ? d.getWindow() : top().getWindow()).getDecorView(), x -> x instanceof TextView && x.isShown()
                && x.getGlobalVisibleRect(new Rect()) && text.equals(((TextView) x).getText().toString().trim()));
        if (v == null) throw new IllegalArgumentException("no view showing \"" + text + "\" on this screen");
        // Walks up from the matching view. At each level a clickable view takes the tap first;
        // otherwise, if its parent is an AdapterView, the list gets an item click with that row's
        // position and id.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) return tap(v);
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return String.valueOf(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
            }
        }
        return "nothing takes the tap";
    }

    /** Calls a method of the page's JS interface on the visible WebView, as the H5 page would, its arguments as typed. */
    private Object js(String line) throws Exception {
        // Uses only the first shown WebView in the top window, searched depth first; dialogs are
        // not searched.
        WebView web = (WebView) find(top().getWindow().getDecorView(), x -> x instanceof WebView && x.isShown());
        if (web == null) throw new IllegalStateException("no WebView on this screen");
        Object bridge = shadowOf(web).getJavascriptInterface(ExpandJsHelper.JS_NAME);
        if (bridge == null) throw new IllegalStateException("no JS interface on this WebView");
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        // Arguments are split on whitespace. With nothing after the method name, the call has no
        // arguments.
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        Method whole = null;  // a method of one String takes the rest of the line
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(parts[0]) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
            Class<?>[] types = m.getParameterTypes();
            // A method taking one String is kept as a fallback whatever the argument count. So "js
            // setTitle two words" finds no two-argument match and calls setTitle("two words").
            if (types.length == 1 && types[0] == String.class) whole = m;
            if (types.length != args.length) continue;
            Object[] values = new Object[args.length];
            try {
                // If the words don't convert to this overload's parameter types, the next method
                // is tried. NumberFormatException is an IllegalArgumentException, so a bad number
                // also skips the method.
                for (int i = 0; i < args.length; i++) values[i] = value(args[i], types[i]);
            } catch (IllegalArgumentException e) {
                continue;
            }
            return m.invoke(bridge, values);
        }
        if (whole != null) return whole.invoke(bridge, rest);
        throw new NoSuchMethodException(parts[0] + " with " + args.length + " argument(s)");
    }

    /**
     * Converts one typed word to a parameter type. Strings pass unchanged; primitive or boxed
     * numbers go through valueOf. Booleans accept only exactly true or false. Arrays split on
     * commas and convert each item, so "1,2,3" for int[] gives {1, 2, 3}. Any other type throws.
     */
    private static Object value(String s, Class<?> type) {
        if (type == String.class) return s;
        if (type == int.class || type == Integer.class) return Integer.valueOf(s);
        if (type == long.class || type == Long.class) return Long.valueOf(s);
        if (type == double.class || type == Double.class) return Double.valueOf(s);
        if (type == float.class || type == Float.class) return Float.valueOf(s);
        if ((type == boolean.class || type == Boolean.class) && s.matches("true|false")) return Boolean.valueOf(s);
        if (type.isArray()) {
            String[] items = s.split(",");
            Object a = Array.newInstance(type.getComponentType(), items.length);
            for (int i = 0; i < items.length; i++) Array.set(a, i, value(items[i], type.getComponentType()));
            return a;
        }
        throw new IllegalArgumentException(s + " is no " + type.getSimpleName());
    }

    /** A link opened from outside the app: the system starts the activity whose filter takes it. */
    private void view(Uri uri) throws ClassNotFoundException {
        // BROWSABLE limits resolution to activities that declare that category, as for a link.
        // push needs an explicit class, so the resolved activity's name is set on the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (r == null) throw new IllegalArgumentException("no activity opens " + uri);
        push(intent.setClassName(r.activityInfo.packageName, r.activityInfo.name));
    }

    /** The package manager gains or loses a package, and the system says so. */
    private void install(String pkg, boolean add) {
        Application app = RuntimeEnvironment.getApplication();
        if (add) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Only the package name is filled in on the PackageInfo.
            shadowOf(app.getPackageManager()).installPackage(info);
        } else {
            shadowOf(app.getPackageManager()).deletePackage(pkg);
        }
        // The broadcast carries package:NAME as its data, so app receivers registered for these
        // actions hear of the change.
        app.sendBroadcast(new Intent(add ? Intent.ACTION_PACKAGE_ADDED : Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit, or getComponent() is null and this throws
        // NullPointerException. settle pushes only intents that have a component.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + cls.getSimpleName());
        // The previous top is paused and stopped but not destroyed, so settle can restart and
        // resume it when the new one finishes.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        // setup() creates, starts and resumes the activity. windowFocusChanged(true) then gives
        // its window focus.
        stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
    }

    /** Lets the app run for about {@code ms} of clock time, following started and finished activities. */
    private void settle(long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs in 50 ms steps, so ms = 1500 gives 30 steps. It stops early once the stack is
        // empty, since each step calls top().
        for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
            // idleFor advances the looper's clock, and the real sleep gives background threads
            // wall time to finish before posted work is run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Intents with no component, or aimed at another package, are only printed and never
            // followed.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("intent to outside the app: " + next);
                } else {
                    push(next);
                }
            }
            // Recorded before any removal, so the new top is restarted only if the activity on
            // screen was finishing. Finishing activities lower down vanish without resuming
            // anything.
            boolean topFinished = top().isFinishing();
            // Walks from the top down, so remove(i) does not shift indices still to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    System.out.println("finish " + stack.get(i).get().getClass().getSimpleName());
                    stack.remove(i).pause().stop().destroy();
                }
            }
            if (topFinished && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            // The shown-toast list only grows, so toasts indexes the first one not yet printed.
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
            }
            // Every activity on the stack is visited, not only the top.
            for (ActivityController<? extends Activity> c : stack) loadPages(c.get().getWindow().getDecorView());
        }
    }

    /** Plays each shown WebView: a new URL is loaded (its clients hear of it), JavaScript sent to the page is printed. */
    private void loadPages(View v) {
        // Invisible subtrees are skipped, so a hidden WebView keeps its pending URL until it is
        // shown.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) loadPages(((ViewGroup) v).getChildAt(i));
        }
        if (!(v instanceof WebView)) return;
        WebView web = (WebView) v;
        ShadowWebView s = shadowOf(web);
        String js = s.getLastEvaluatedJavascript(), url = s.getLastLoadedUrl();
        if (js != null) System.out.println("page <- " + js);
        // Both shadow fields are cleared after reading, so each URL or script is handled once;
        // later calls see null until the app loads again.
        ReflectionHelpers.setField(s, "lastEvaluatedJavascript", null);
        ReflectionHelpers.setField(s, "lastUrl", null);
        if (url == null) return;
        if (url.startsWith("javascript:")) {
            System.out.println("page <- " + url);
            // Puts the shadow's originalUrl back to the last real page of this WebView, or null if
            // it has shown none yet.
            ReflectionHelpers.setField(s, "originalUrl", pages.get(web));  // the page stays
            return;
        }
        pages.put(web, url);
        WebViewClient client = s.getWebViewClient();
        WebChromeClient chrome = s.getWebChromeClient();
        // Clients hear of the page starting, full progress and the page finishing, in that order.
        // A client that was never set is skipped.
        if (client != null) client.onPageStarted(web, url, null);
        if (chrome != null) chrome.onProgressChanged(web, 100);
        if (client != null) client.onPageFinished(web, url);
    }

    private Activity top() {
        // Throws if the stack is empty. Callers check stack.isEmpty() first or run only while an
        // activity is up.
        return stack.get(stack.size() - 1).get();
    }

    /** The dialog up over the top activity, if any: it takes every tap. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Unwraps ContextWrapper layers until it reaches the Activity the dialog belongs to,
            // or a context that is not a wrapper.
            Context c = shown.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            // Checks the newest dialog first. A showing dialog counts if it belongs to the top
            // activity or to no activity, so dialogs of activities lower in the stack are ignored.
            if (shown.get(i).isShowing() && (c == top() || !(c instanceof Activity))) return shown.get(i);
        }
        return null;
    }

    private View view(String id) {
        // Resolves the id name in the app's package. An unknown name gives 0, the lookup is
        // skipped, and the error message names the id.
        int res = top().getResources().getIdentifier(id, "id", top().getPackageName());
        Dialog d = dialog();
        View v = res == 0 ? null : d != null ? d.findViewById(res) : top().findViewById(res);
        if (v == null) throw new IllegalArgumentException("no view " + id + (d != null ? " in the dialog" : " on this screen"));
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
        // Each printed screen also overwrites the default screenshot file.
        screenshot(shot);
    }

    private void screenshot(String path) throws Exception {
        View root = top().getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from throwing for a window not yet laid out at zero
        // size.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = dialog();
        // The dialog's decor view is drawn onto the same canvas after the activity's, so it covers
        // it.
        if (d != null) d.getWindow().getDecorView().draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + path);
    }

    /** The first view of the tree, depth first, that {@code test} takes. */
    private static View find(View v, Predicate<View> test) {
        // The view is tested before its children, so a matching ViewGroup is returned ahead of any
        // match inside it.
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        // Invisible views are left out together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // an id with no resource name; the raw number is printed instead.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText().toString().replace("\n", "\\n") + "\"" : "";
        // A WebView shows its URL in place of any text, and a CompoundButton adds [x] or [ ] for
        // its checked state.
        if (v instanceof WebView) text = " url=" + ((WebView) v).getUrl();
        if (v instanceof CompoundButton) text += ((CompoundButton) v).isChecked() ? " [x]" : " [ ]";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + (v.isEnabled() ? "" : " (disabled)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}

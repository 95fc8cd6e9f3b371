/*
 * Stand-in for the phone's screen and a finger on it (the host part of the start, under Robolectric):
 * it opens activities as the app starts them, and taps, types, presses back and lets time pass.
 * Not part of the app.
 */
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The screen under Robolectric, driven as a finger would: {@link #tap}, {@link #type}, {@link #scroll},
 * {@link #back}, {@link #waitSeconds} and {@link #show}. It keeps the app's activity stack itself: an activity the app
 * starts is created and resumed on top, a finished one is destroyed and the one below resumed (with the
 * result delivered when it was started for one). Intents for other apps are noted and, when a result was
 * asked for, answered RESULT_CANCELED.
 *
 * <p>Use it on the test thread of a Robolectric test (looper mode PAUSED, the default):
 * <pre>
 *   Screen screen = Screen.launch();               // the manifest's launcher activity
 *   screen.waitSeconds(2);                         // timers run, server replies arrive
 *   screen.type("et_username", "13800000001").tap("btn_login").waitSeconds(1);
 *   assertEquals("...HomeActivity", screen.activity().getClass().getName());
 *   System.out.println(screen.show());
 * </pre>
 */
public final class Screen {
    /** One activity on the stack. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final int requestCode;
        final Entry caller;
        boolean resumed;
        boolean stopped;
        boolean destroyed;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Entry caller) {
            this.controller = controller;
            this.activity = controller.get();
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    /**
     * One stack holds every activity: unlike Android, no flag or launch mode ever opens a separate
     * task.
     */
    private final List<Entry> stack = new ArrayList<>();
    private final List<String> notes = new ArrayList<>();
    private int toastsSeen;
    /** while a host command runs: an exception thrown by a task of the app is noted and time goes on */
    private boolean lenient;

    /** every screen opened since the last {@link #closeAll} */
    private static final List<Screen> OPEN = new ArrayList<>();

    private Screen() {
        toastsSeen = ShadowToast.shownToastCount();
        OPEN.add(this);
    }

    /** Closes every activity the screens opened, top first: the host does this after each test. */
    public static void closeAll() {
        for (Screen s : OPEN) {
            for (int i = s.stack.size() - 1; i >= 0; i--) {
                s.finishAndDestroy(s.stack.get(i));
            }
            s.stack.clear();
        }
        OPEN.clear();
    }

    /**
     * Opens the launcher activity named in the manifest. When its class can't be loaded or it fails to
     * start, the screen stays empty and {@link #show()} says why.
     */
    public static Screen launch() {
        Screen s = new Screen();
        String name = launcherName();
        if (name == null) {
            s.notes.add("no launcher activity (MAIN/LAUNCHER) in the manifest");
            return s;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name, false, Screen.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | LinkageError | ClassCastException e) {
            s.notes.add("the launcher activity " + name + " can't be loaded yet (" + e + "); the Application "
                    + RuntimeEnvironment.getApplication().getClass().getName() + " is running");
            return s;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication().getPackageName(), name);
        s.tryStart(cls, intent, -1, null);
        s.settle();
        return s;
    }

    /** Opens an activity of the app directly (tests). */
    public static Screen open(Class<? extends Activity> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens an activity of the app by intent (tests). */
    public static Screen open(Intent intent) {
        Screen s = new Screen();
        s.startIntent(intent, -1, null);
        s.settle();
        return s;
    }

    /** The class name of the activity with the MAIN/LAUNCHER filter, from the package manager or the manifest file. */
    public static String launcherName() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            main.setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found != null && !found.isEmpty() && found.get(0).activityInfo != null) {
                ActivityInfo ai = found.get(0).activityInfo;
                return ai.targetActivity != null ? ai.targetActivity : ai.name;
            }
        } catch (RuntimeException ignored) {
            // read the manifest file below
        }
        return launcherFromManifestFile();
    }

    private static String launcherFromManifestFile() {
        try {
            Properties p = new Properties();
            InputStream in = Screen.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties");
            if (in == null) {
                return null;
            }
            try {
                p.load(in);
            } finally {
                in.close();
            }
            String path = p.getProperty("android_merged_manifest");
            if (path == null || !new File(path).isFile()) {
                return null;
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            Document doc = f.newDocumentBuilder().parse(new File(path));
            String pkg = doc.getDocumentElement().getAttribute("package");
            for (String tag : new String[]{"activity", "activity-alias"}) {
                NodeList acts = doc.getElementsByTagName(tag);
                for (int i = 0; i < acts.getLength(); i++) {
                    Element a = (Element) acts.item(i);
                    boolean main = false;
                    boolean launcher = false;
                    NodeList actions = a.getElementsByTagName("action");
                    for (int j = 0; j < actions.getLength(); j++) {
                        main |= "android.intent.action.MAIN".equals(((Element) actions.item(j)).getAttribute("android:name"));
                    }
                    NodeList cats = a.getElementsByTagName("category");
                    for (int j = 0; j < cats.getLength(); j++) {
                        launcher |= "android.intent.category.LAUNCHER".equals(((Element) cats.item(j)).getAttribute("android:name"));
                    }
                    if (main && launcher) {
                        String n = tag.equals("activity") ? a.getAttribute("android:name") : a.getAttribute("android:targetActivity");
                        return n.startsWith(".") ? pkg + n : (n.indexOf('.') < 0 ? pkg + "." + n : n);
                    }
                }
            }
        } catch (Exception ignored) {
            // no launcher known
        }
        return null;
    }

    // ------------------------------------------------------------------ state

    /** The activity on top, or null. */
    public Activity activity() {
        Entry e = top();
        return e == null ? null : e.activity;
    }

    /** The activities on the stack, bottom first. */
    public List<Activity> activities() {
        List<Activity> l = new ArrayList<>();
        for (Entry e : stack) {
            l.add(e.activity);
        }
        return l;
    }

    /** The text of the latest toast, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The topmost showing dialog, or null. */
    public Dialog dialog() {
        List<Dialog> d = showingDialogs();
        return d.isEmpty() ? null : d.get(d.size() - 1);
    }

    /** Messages about intents for other apps and start failures, oldest first. */
    public List<String> notes() {
        return Collections.unmodifiableList(notes);
    }

    /** A visible view by id name or visible text (dialogs and popups first), or null. */
    public View find(String target) {
        for (View root : roots()) {
            View v = findIn(root, target);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** What a finger reaches: the topmost dialog while one shows, else a popup and the activity. */
    private View findTouchable(String target) {
        Dialog d = dialog();
        List<View> reach = new ArrayList<>();
        if (d != null && d.getWindow() != null) {
            reach.add(d.getWindow().getDecorView());
        } else {
            reach = roots();
        }
        for (View root : reach) {
            View v = findIn(root, target);
            if (v != null) {
                return v;
            }
        }
        if (d != null && find(target) != null) {
            throw new IllegalStateException("a dialog covers \"" + target + "\" (" + d.getClass().getName() + ")");
        }
        throw new IllegalArgumentException("nothing visible named or showing \"" + target + "\"");
    }

    /** The text of a visible TextView by id name, or null. */
    public String text(String idName) {
        View v = find(idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Whether some visible view shows the text (exactly, or containing it). */
    public boolean has(String text) {
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ actions

    /** Taps a visible view by id name or visible text (only in the topmost dialog while one shows). */
    public Screen tap(String target) {
        View v = findTouchable(target);
        click(v);
        settle();
        return this;
    }

    /** Types text into a visible EditText by id name (replacing its text). */
    public Screen type(String idName, String text) {
        View v = findTouchable(idName);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException("\"" + idName + "\" is a " + v.getClass().getSimpleName() + ", not a text field");
        }
        EditText e = (EditText) v;
        if (!e.isEnabled()) {
            throw new IllegalStateException("\"" + idName + "\" is not enabled");
        }
        e.requestFocus();
        e.setText(text);
        e.setSelection(e.getText().length());
        settle();
        return this;
    }

    /** The back key: to the topmost dialog or popup if one shows, else to the activity. */
    public Screen back() {
        Dialog d = dialog();
        PopupWindow p = popup();
        if (d != null) {
            d.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN));
            d.dispatchKeyEvent(key(KeyEvent.ACTION_UP));
        } else if (p != null) {
            // Any showing popup is dismissed here, focusable or not; on Android a popup that is
            // not focusable does not take the back key.
            p.dismiss();
        } else if (openDrawer() != null) {
            // the open drawer takes the back key, as on a phone
            DrawerLayout dl = openDrawer();
            dl.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN));
            dl.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP));
        } else if (activity() != null) {
            activity().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN));
            activity().dispatchKeyEvent(key(KeyEvent.ACTION_UP));
        } else {
            throw new IllegalStateException("no activity");
        }
        settle();
        return this;
    }

    /**
     * Lets the given time pass: real time for network threads and the phone's downloads, the same on the
     * looper clock, in small steps.
     */
    public Screen waitSeconds(double seconds) {
        long left = Math.round(seconds * 1000);
        while (left > 0) {
            long step = Math.min(50, left);
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            try {
                Downloads.carryOut();
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(step));
                frame();
            } catch (RuntimeException | Error e) {
                if (!lenient) {
                    throw e;
                }
                notes.add("the app threw: " + describe(e));
            }
            settle();
            left -= step;
        }
        settle();
        return this;
    }

    /**
     * A finger's swipe up a list (by id name, or the first list inside that view) to its end as it stands,
     * then one more swipe there, as a user pulls for more rows.
     */
    public Screen scroll(String idName) {
        View list = listIn(findTouchable(idName));
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            } else {
                list.scrollBy(0, list.getHeight() / 2);
            }
        }
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float from = at[1] + list.getHeight() * 0.8f;
        float to = at[1] + list.getHeight() * 0.2f;
        View window = list.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 10, 0));
        }
        // the finger rests before it lifts, so the list does not fling on past its end
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, x, to, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 520, MotionEvent.ACTION_UP, x, to, 0));
        settle();
        return this;
    }

    /** The view itself when it is a list, else the first list inside it (or the view). */
    private View listIn(View v) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        for (View c : all) {
            if (c instanceof AbsListView || c instanceof RecyclerView || c instanceof ScrollView) {
                return c;
            }
        }
        return v;
    }

    /**
     * A frame: every view of the activity and the showing dialogs computes its scroll, as drawing does on a
     * phone, so scroller-driven motion (drawers opening, pagers settling) advances with the looper clock.
     */
    private void frame() {
        for (View root : roots()) {
            computeScrolls(root);
        }
    }

    private static void computeScrolls(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                computeScrolls(g.getChildAt(i));
            }
        }
    }

    /**
     * Runs one host command ({@code tap <id-name | visible text>}, {@code type <id-name> <text>},
     * {@code scroll <id-name>}, {@code back}, {@code wait <seconds>}, {@code show}) and returns the screen after it; an error
     * is reported on the first line.
     */
    public String command(String line) {
        String l = line.trim();
        String err = null;
        lenient = true;
        try {
            if (l.isEmpty() || l.equals("show")) {
                settle();
            } else if (l.startsWith("tap ")) {
                tap(l.substring(4).trim());
            } else if (l.startsWith("type ")) {
                String rest = l.substring(5).trim();
                int sp = rest.indexOf(' ');
                type(sp < 0 ? rest : rest.substring(0, sp), sp < 0 ? "" : rest.substring(sp + 1));
            } else if (l.startsWith("scroll ")) {
                scroll(l.substring(7).trim());
            } else if (l.equals("back")) {
                back();
            } else if (l.startsWith("wait")) {
                String n = l.substring(4).trim();
                waitSeconds(n.isEmpty() ? 1 : Double.parseDouble(n));
            } else {
                err = "unknown command: " + l + " (tap <id|text>, type <id> <text>, scroll <id>, back, wait <seconds>, show)";
            }
        } catch (RuntimeException | Error e) {
            err = "error: " + describe(e);
        } finally {
            lenient = false;
        }
        String screen;
        try {
            screen = show();
        } catch (RuntimeException | Error e) {
            screen = "error while reading the screen: " + describe(e) + "\n";
        }
        return err == null ? screen : err + "\n" + screen;
    }

    // ------------------------------------------------------------------ printing

    /**
     * The screen as text: the top activity's name, its visible views (type, #id-name, "text"), each
     * showing dialog and popup, the last toast, and notes since the last show.
     */
    public String show() {
        StringBuilder b = new StringBuilder();
        Entry top = top();
        if (top == null) {
            b.append("activity: (none)\n");
        } else {
            b.append("activity: ").append(top.activity.getClass().getName()).append('\n');
            describeTree(top.activity.getWindow().getDecorView(), b);
        }
        for (Dialog d : showingDialogs()) {
            b.append("dialog: ").append(d.getClass().getName()).append('\n');
            if (d.getWindow() != null) {
                describeTree(d.getWindow().getDecorView(), b);
            }
        }
        PopupWindow p = popup();
        if (p != null && p.getContentView() != null) {
            b.append("popup:\n");
            describeTree(p.getContentView(), b);
        }
        String t = toast();
        int count = ShadowToast.shownToastCount();
        if (t != null) {
            b.append("toast: ").append(t).append(count != toastsSeen ? "  (new)" : "").append('\n');
        }
        toastsSeen = count;
        for (String n : notes) {
            b.append("note: ").append(n).append('\n');
        }
        notes.clear();
        return b.toString();
    }

    private void describeTree(View root, StringBuilder b) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            String line = describe(v);
            if (line != null) {
                b.append("  ").append(line).append('\n');
            }
        }
    }

    /** One line for a view worth showing, or null. */
    private String describe(View v) {
        String id = idName(v);
        boolean text = v instanceof TextView;
        boolean worth = text || (id != null && (v.isClickable() || !(v instanceof ViewGroup)));
        if (!worth) {
            return null;
        }
        StringBuilder s = new StringBuilder(v.getClass().getSimpleName());
        if (id != null) {
            s.append(" #").append(id);
        }
        if (text) {
            TextView tv = (TextView) v;
            String value = tv.getText() == null ? "" : tv.getText().toString();
            if (value.isEmpty() && !(v instanceof EditText) && id == null) {
                return null;
            }
            s.append(" \"").append(value.replace("\n", "\\n")).append('"');
            if (value.isEmpty() && tv.getHint() != null && tv.getHint().length() > 0) {
                s.append(" (hint: ").append(tv.getHint()).append(')');
            }
        }
        if (v instanceof CompoundButton) {
            s.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            s.append(" (desc: ").append(v.getContentDescription()).append(')');
        }
        if (!v.isEnabled()) {
            s.append(" (disabled)");
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ finding views

    private List<View> roots() {
        List<View> r = new ArrayList<>();
        List<Dialog> ds = showingDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (ds.get(i).getWindow() != null) {
                r.add(ds.get(i).getWindow().getDecorView());
            }
        }
        PopupWindow p = popup();
        if (p != null && p.getContentView() != null) {
            r.add(p.getContentView());
        }
        if (activity() != null) {
            r.add(activity().getWindow().getDecorView());
        }
        return r;
    }

    private View findIn(View root, String target) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (target.equals(idName(v))) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && target.equals(String.valueOf(((TextView) v).getText()).trim())) {
                return v;
            }
        }
        for (View v : all) {
            if (v.getContentDescription() != null && target.equals(v.getContentDescription().toString())) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(target)) {
                return v;
            }
        }
        return null;
    }

    /** The visible views under root, in drawing order. */
    private void collect(View v, List<View> out) {
        if (!visible(v)) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Shown, and not laid out entirely beside the window (a closed drawer, another pager page). */
    private static boolean visible(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        View root = v.getRootView();
        if (root != null && root.getWidth() > 0 && v.getWidth() > 0) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Unlike View.isShown, this also hides a view laid out wholly left or right of its
            // window; the vertical position is never checked.
            if (at[0] + v.getWidth() <= 0 || at[0] >= root.getWidth()) {
                return false;
            }
        }
        return true;
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            Resources r = v.getResources();
            String pkg = r.getResourcePackageName(id);
            String name = r.getResourceEntryName(id);
            return "android".equals(pkg) ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ clicking

    private static void click(View v) {
        View c = v;
        while (c != null && !c.isClickable() && !(c.getParent() instanceof AdapterView)) {
            ViewParent p = c.getParent();
            c = p instanceof View ? (View) p : null;
        }
        if (c == null) {
            c = v;
        }
        if (!c.isEnabled() || !v.isEnabled()) {
            throw new IllegalStateException("\"" + label(v) + "\" is not enabled");
        }
        if (!c.isClickable() && c.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            int pos = list.getPositionForView(c);
            list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
        } else {
            c.performClick();
        }
    }

    private static String label(View v) {
        String id = idName(v);
        if (id != null) {
            return id;
        }
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : v.getClass().getSimpleName();
    }

    /** A visible DrawerLayout of the top activity with a drawer open, or null. */
    private DrawerLayout openDrawer() {
        if (activity() == null) {
            return null;
        }
        List<View> all = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof DrawerLayout) {
                DrawerLayout dl = (DrawerLayout) v;
                if (dl.isDrawerOpen(Gravity.START) || dl.isDrawerOpen(Gravity.END)) {
                    return dl;
                }
            }
        }
        return null;
    }

    private static KeyEvent key(int action) {
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0);
    }

    /** The showing dialogs of the top activity (and those of no activity); another activity's dialogs lie behind it. */
    private List<Dialog> showingDialogs() {
        List<Dialog> l = new ArrayList<>();
        Activity top = activity();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity owner = ownerOf(d);
            if (d.isShowing() && !l.contains(d) && (owner == null || top == null || owner == top)) {
                l.add(d);
            }
        }
        return l;
    }

    private static Activity ownerOf(Dialog d) {
        if (d.getOwnerActivity() != null) {
            return d.getOwnerActivity();
        }
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static PopupWindow popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    // ------------------------------------------------------------------ the activity stack

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs what is due on the main looper, then opens started activities and closes finished ones, until still. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            try {
                ShadowLooper.shadowMainLooper().idle();
                frame();
            } catch (RuntimeException | Error e) {
                if (!lenient) {
                    throw e;
                }
                notes.add("the app threw: " + describe(e));
                continue;
            }
            boolean changed = false;
            List<ShadowActivity.IntentForResult> started = drainStarted();
            for (ShadowActivity.IntentForResult s : started) {
                startIntent(s.intent, s.requestCode, top());
                changed = true;
            }
            if (reapFinished()) {
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private static List<ShadowActivity.IntentForResult> drainStarted() {
        org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        List<ShadowActivity.IntentForResult> l = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while ((r = app.getNextStartedActivityForResult()) != null) {
            l.add(0, r);
        }
        app.clearNextStartedActivities();
        return l;
    }

    private void startIntent(Intent intent, int requestCode, Entry caller) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            try {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                    cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                }
            } catch (RuntimeException ignored) {
                // not ours
            }
        }
        if (cn == null || !app.getPackageName().equals(cn.getPackageName())) {
            notes.add("the app started another app's screen: " + intent
                    + (requestCode >= 0 ? " (answered RESULT_CANCELED)" : ""));
            if (requestCode >= 0 && caller != null && !caller.destroyed) {
                // On a phone the caller would pause while another app's screen shows, or
                // startActivity would throw when no app takes the intent; here neither happens and
                // the cancel is delivered at once.
                Shadows.shadowOf(caller.activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName(), false, Screen.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | LinkageError | ClassCastException e) {
            notes.add("can't open " + cn.getClassName() + ": " + e);
            return;
        }
        int flags = intent.getFlags();
        int launchMode = launchMode(cn);
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                finishAndDestroy(stack.get(i));
            }
            stack.clear();
            caller = null;
        } else {
            Entry existing = null;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity.getClass() == cls) {
                    existing = stack.get(i);
                    break;
                }
            }
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode != ActivityInfo.LAUNCH_MULTIPLE;
            if (existing != null && clearTop) {
                while (top() != existing) {
                    Entry e = stack.remove(stack.size() - 1);
                    finishAndDestroy(e);
                }
                if (singleTop) {
                    bringBack(existing, intent);
                    return;
                }
                stack.remove(existing);
                finishAndDestroy(existing);
                caller = top();
            } else if (existing != null && existing == top() && singleTop) {
                bringBack(existing, intent);
                return;
            }
        }
        tryStart(cls, intent, requestCode, caller);
    }

    private static int launchMode(ComponentName cn) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private void bringBack(Entry e, Intent intent) {
        if (e.resumed) {
            e.controller.pause();
            e.resumed = false;
        }
        e.controller.newIntent(intent);
        if (e.stopped) {
            e.controller.restart();
            e.stopped = false;
        }
        e.controller.resume();
        e.resumed = true;
    }

    private void tryStart(Class<? extends Activity> cls, Intent intent, int requestCode, Entry caller) {
        Entry below = top();
        if (below != null && below.resumed && !below.destroyed) {
            below.controller.pause();
            below.resumed = false;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        Entry e = new Entry(c, requestCode, caller);
        stack.add(e);
        if (requestCode >= 0 && caller != null) {
            Shadows.shadowOf(c.get()).setCallingActivity(caller.activity.getComponentName());
        }
        try {
            c.setup();
            e.resumed = true;
        } catch (RuntimeException | Error t) {
            stack.remove(e);
            notes.add(cls.getName() + " failed to start: " + describe(t));
            if (below != null && !below.resumed && !below.destroyed) {
                resumeSafely(below);
            }
            return;
        }
        if (below != null && !below.stopped && !below.destroyed) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private void resumeSafely(Entry e) {
        try {
            if (e.stopped) {
                e.controller.restart();
                e.stopped = false;
            }
            e.controller.resume();
            e.resumed = true;
        } catch (RuntimeException | Error t) {
            notes.add(e.activity.getClass().getName() + " failed to resume: " + describe(t));
        }
    }

    /** Destroys the finished activities; true if any was. */
    private boolean reapFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity.isFinishing() && !e.activity.isDestroyed()) {
                continue;
            }
            any = true;
            boolean wasTop = e == top();
            stack.remove(i);
            if (e.resumed) {
                e.controller.pause();
                e.resumed = false;
            }
            Entry below = top();
            if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
                ShadowActivity sa = Shadows.shadowOf(e.activity);
                Shadows.shadowOf(e.caller.activity).callOnActivityResult(e.requestCode, sa.getResultCode(), sa.getResultIntent());
            }
            if (wasTop && below != null && !below.resumed) {
                resumeSafely(below);
            }
            finishAndDestroy(e);
        }
        return any;
    }

    private void finishAndDestroy(Entry e) {
        if (e.destroyed) {
            return;
        }
        try {
            if (!e.activity.isFinishing()) {
                e.activity.finish();
            }
            if (e.resumed) {
                e.controller.pause();
                e.resumed = false;
            }
            if (!e.stopped) {
                e.controller.stop();
                e.stopped = true;
            }
            if (!e.activity.isDestroyed()) {
                e.controller.destroy();
            }
        } catch (RuntimeException | Error t) {
            notes.add(e.activity.getClass().getName() + " failed to close: " + describe(t));
        }
        e.destroyed = true;
    }

    private static String describe(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        String[] lines = w.toString().split("\n");
        StringBuilder b = new StringBuilder(lines[0].trim());
        int shown = 0;
        for (int i = 1; i < lines.length && shown < 6; i++) {
            String l = lines[i].trim();
            if (l.startsWith("at com.galnovik") || l.startsWith("Caused by")) {
                b.append("\n    ").append(l);
                shown++;
            }
        }
        return b.toString();
    }
}

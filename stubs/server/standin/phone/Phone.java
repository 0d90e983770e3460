package standin.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.server.Backend;
import standin.server.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone: boots the app in Robolectric from its launcher activity (the manifest's
 * SplashActivity) against the stand-in servers, and plays typed steps, one per line, from the file
 * named by -Dsteps or from standard input: tap <id name or visible text> (a disabled view takes no
 * tap; while a dialog shows, tap and type reach only it and a drop-down), type <id name> <text> (a
 * date picker takes yyyy-mm-dd, a time picker HH:mm; a dialog's pickers are datePicker/timePicker),
 * back, wait <ms>, shot <file.png>, screen, grant <permission> (the user allows it, e.g. CAMERA),
 * scan <text> (a QR code of the text held up to the camera, see PhoneCamera), launch (the user taps
 * the app's icon: with no activity left, the app starts again from its launcher activity), clock
 * <minutes> (the user sets the phone's clock that many minutes off; 0 sets it right).
 * After each step it prints the current activity and the
 * visible screen text. Started activities are built and finished ones destroyed, with their results
 * handed back to the activity that asked (FLAG_ACTIVITY_FORWARD_RESULT passes that on), as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Phone {

    /** One started activity and the start request it answers. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Activity caller;   // gets the result, if it is still there when this one finishes

        Screen(ActivityController<? extends Activity> controller, int requestCode, Activity caller) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();

    static {
        // A spinner tells its listener of a new selection after layout, with the row's view, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    public static void main(String[] args) {
        StandInServers.start();
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServers.start();
        String file = System.getProperty("steps");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
        boot();
        print();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                step(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            print();
        }
    }

    /** Starts the app from its launcher activity, as a tap on its icon does. */
    public void boot() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        PhoneCamera.install();
        start(launch, -1);
        settle(1500);
    }

    public void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "tap":
                String what = line.substring(4).trim();
                View v = find(what);
                if (v == null) throw new IllegalArgumentException("nothing to tap: " + what);
                View row = v, found = v;
                while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof AdapterView)) v = (View) (row = v).getParent();
                // a disabled view (or the clickable parent the tap goes to) takes the touch and does nothing
                if (!found.isEnabled() || !v.isEnabled()) throw new IllegalStateException("disabled: " + what);
                if (v instanceof AdapterView && row != v) {
                    AdapterView<?> list = (AdapterView<?>) v;
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else v.performClick();
                break;
            case "type":
                View t = find(p[1]);
                if (t == null) t = findAndroid(p[1]);
                String text = p.length > 2 ? p[2] : "";
                if (t instanceof DatePicker) {
                    String[] d = text.split("-");
                    ((DatePicker) t).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                } else if (t instanceof TimePicker) {
                    String[] h = text.split(":");
                    ((TimePicker) t).setHour(Integer.parseInt(h[0]));
                    ((TimePicker) t).setMinute(Integer.parseInt(h[1]));
                } else if (t instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) t;
                    int picked = -1;
                    // a spinner's user picks a row of its drop-down list, which the spinner then selects
                    if (list instanceof Spinner)
                        for (int i = 0; i < list.getCount() && picked < 0; i++) if (dropDownTextOf((Spinner) list, i).equals(text)) picked = i;
                    if (picked >= 0) list.setSelection(picked);
                    else for (int i = 0; i < list.getCount(); i++)
                        if (String.valueOf(list.getItemAtPosition(i)).equals(text) || textOf(list, i).equals(text)) list.setSelection(i);
                } else if (t instanceof TextView) {
                    t.requestFocus();
                    ((TextView) t).setText(text);
                } else if (t instanceof ViewGroup && findShown(t, x -> x instanceof EditText) != null) {
                    // a compound field (a header over its edit text): the text goes to its edit text
                    View field = findShown(t, x -> x instanceof EditText);
                    field.requestFocus();
                    ((EditText) field).setText(text);
                } else throw new IllegalArgumentException("no field " + p[1]);
                break;
            case "back":
                Dialog d = dialog();
                if (d != null) d.onBackPressed();
                else top().onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(p[1]));
                return;
            case "shot":
                shot(p[1]);
                return;
            case "screen":
                return;
            case "launch":
                if (stack.isEmpty()) boot();
                return;
            case "clock":
                Backend.phoneClockOffsetMs = Long.parseLong(p[1]) * 60_000L;
                return;
            case "scan":
                PhoneCamera.show(top(), line.substring(5).trim());
                break;
            case "grant":
                grant(p[1].contains(".") ? p[1] : "android.permission." + p[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + p[0]);
        }
        settle(800);
    }

    /** The user allows a permission: granted, and a request the current activity has made is answered. */
    private void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        if (r == null || !java.util.Arrays.asList(r.requestedPermissions).contains(permission)) return;
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = top().checkSelfPermission(r.requestedPermissions[i]);
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** Text a spinner's drop-down list shows in row i. */
    private static String dropDownTextOf(Spinner spinner, int i) {
        StringBuilder b = new StringBuilder();
        collectText(spinner.getAdapter().getDropDownView(i, null, spinner), b);
        return b.toString().trim();
    }

    /** Text an adapter view shows for position i (its row's texts). */
    private static String textOf(AdapterView<?> list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        StringBuilder b = new StringBuilder();
        collectText(row, b);
        return b.toString().trim();
    }

    private static void collectText(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), b);
    }

    /** Runs the main looper and the activity lifecycle for ms of real time (network answers come from other threads). */
    public void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            manageActivities();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).activity();
    }

    private void manageActivities() {
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) start(next.intent, next.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.activity().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            s.controller.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                if (s.requestCode >= 0 && s.caller == top())
                    shadowOf(top()).callOnActivityResult(s.requestCode, shadowOf(s.activity()).getResultCode(), shadowOf(s.activity()).getResultIntent());
                stack.get(stack.size() - 1).controller.restart().resume().visible().windowFocusChanged(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (r == null || !r.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("(intent to another app: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : "") + ")");
                return;
            }
            intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Screen from = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            boolean forward = from != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
                for (Screen s : stack) s.activity().finish();
            else if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
            for (int i = stack.size() - 1; i >= 0; i--)
                if (stack.get(i).activity().isFinishing()) stack.remove(i).controller.destroy();
            Activity caller = from == null ? null : from.activity();
            for (Screen s : stack) if (askedForResult(s.activity())) caller = s.activity();
            stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true),
                    forward ? from.requestCode : requestCode, forward ? from.caller : caller));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the activity asked for a result since last looked at (Android's own mark, cleared here). */
    private static boolean askedForResult(Activity activity) throws ReflectiveOperationException {
        Field mark = Activity.class.getDeclaredField("mStartedActivity");
        mark.setAccessible(true);
        boolean asked = mark.getBoolean(activity);
        mark.setBoolean(activity, false);
        return asked;
    }

    /** The newest dialog shown over the current activity (a finished activity's dialogs went with it). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = ownerOf(d);
            if (d.isShowing() && (owner == null || owner == top())) return d;
        }
        return null;
    }

    /** The activity whose window a dialog sits on (its owner, else the activity its context wraps). */
    private static Activity ownerOf(Dialog d) {
        if (d.getOwnerActivity() != null) return d.getOwnerActivity();
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The newest drop-down (popup window, e.g. an AutoCompleteTextView's list) shown over the current activity. */
    private View popup() {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            android.content.Context c = w.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (w.getClass().getName().endsWith("PopupDecorView") && w.isShown() && c == top()) return w;
        }
        return null;
    }

    /** The windows a tap or typed text reaches: a shown drop-down, and a shown dialog (which covers the activity), else the activity. */
    private View[] roots() {
        return roots(false);
    }

    /** The shown windows, newest first; with underDialog, the activity under a dialog too. */
    private View[] roots(boolean underDialog) {
        Dialog d = dialog();
        View a = top().getWindow().getDecorView();
        View p = popup();
        View[] base = d == null ? new View[]{a} : underDialog ? new View[]{d.getWindow().getDecorView(), a} : new View[]{d.getWindow().getDecorView()};
        if (p == null) return base;
        View[] all = new View[base.length + 1];
        all[0] = p;
        System.arraycopy(base, 0, all, 1, base.length);
        return all;
    }

    /** The shown view with that id name, else the one whose text (or description) is that text, else contains it. */
    private View find(String what) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(what, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View root : roots()) {
            if (id != 0) {
                View v = findShown(root, x -> x.getId() == id);
                if (v != null) return v;
            }
            View v = findShown(root, x -> what.equalsIgnoreCase(label(x)));
            if (v != null) return v;
            v = findShown(root, x -> label(x).toLowerCase().contains(what.toLowerCase()) && !label(x).isEmpty());
            if (v != null) return v;
        }
        return null;
    }

    /** The shown view with that framework id name (a picker in a dialog: datePicker, timePicker). */
    private View findAndroid(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        if (id == 0) return null;
        for (View root : roots()) {
            View v = findShown(root, x -> x.getId() == id);
            if (v != null) return v;
        }
        return null;
    }

    private static String label(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        return v.getContentDescription() != null ? v.getContentDescription().toString() : "";
    }

    private interface Match {
        boolean test(View v);
    }

    /** A ViewPager page other than its current one: it lies beside the screen. */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) return false;
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) v.getParent();
        return v.getLeft() != pager.getCurrentItem() * pager.getWidth();
    }

    private static View findShown(View v, Match m) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return null;
        if (m.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View r = findShown(((ViewGroup) v).getChildAt(i), m);
                if (r != null) return r;
            }
        return null;
    }

    private void print() {
        System.out.print(screen());
    }

    /** The current activity's name and the visible texts, dialog last, one view a line. */
    public String screen() {
        if (stack.isEmpty()) return "== (no activity)\n";
        StringBuilder b = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        View[] roots = roots(true);
        for (int i = roots.length - 1; i >= 0; i--) {
            if (i < roots.length - 1) b.append(i == 0 && popup() != null ? "-- drop-down\n" : "-- dialog\n");
            describe(roots[i], b);
        }
        return b.toString();
    }

    private static void describe(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return;
        String name = v.getId() > 0 ? idName(v) : "";
        String state = (v instanceof Checkable ? (((Checkable) v).isChecked() ? "[x] " : "[ ] ") : "") + (v.isEnabled() ? "" : "(disabled) ");
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (!text.isEmpty() || v instanceof Checkable || v instanceof EditText)
                b.append("  ").append(state).append(text.replace('\n', ' ')).append(name.isEmpty() ? "" : "  #" + name).append('\n');
        } else if (v instanceof Checkable || (!name.isEmpty() && v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)))
            b.append("  ").append(state).append(v.getContentDescription() != null ? v.getContentDescription() + " " : "").append("#").append(name).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), b);
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void shot(String file) throws Exception {
        View a = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, a.getWidth()), Math.max(1, a.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        a.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((a.getWidth() - dv.getWidth()) / 2f, (a.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot " + file + ")");
    }
}

/*
 * show() runs a bounded loop. Each step idles the main looper, lets pressDialog answer a new
 * dialog, creates any newly started service, moves to the next started activity and prints
 * describe() of the current one when it differs from the last print. collect gathers the visible,
 * non-blank texts for screens and dialogs alike, and lastButton gives the fallback button. SEEN
 * and the services set carry state across steps, so each dialog is pressed and each service class
 * is created at most once.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: does the host's part under Robolectric. It starts the backend stand-in,
 * lets Robolectric create the application from the manifest, launches the launcher activity, steps the
 * main looper, follows each activity the app starts and prints each screen it shows (activity and
 * visible texts). Run only by name (scripts/start.sh), not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {

    @Test
    public void show() throws Exception {
        // Looked up by name and invoked as a static method with no arguments; if the class is
        // absent, the exception ends the run before anything is launched.
        Class.forName("server.Backend").getMethod("startOnce").invoke(null);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> launchers = pm.queryIntentActivities(main, 0);
        // Takes the first matching launcher. With none, launcher stays null and
        // Class.forName(null) throws NullPointerException, which the catch below reports like a
        // missing class.
        String launcher = launchers.isEmpty() ? null : launchers.get(0).activityInfo.name;
        Class<? extends Activity> first;
        try {
            first = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            // Whitespace is stripped from the property, so "a, b" prints as "a,b".
            System.out.println("The launcher " + launcher + " is not in the build yet; packages left out: "
                    + System.getProperty("build.excluded", "").replaceAll("\\s+", ""));
            return;
        }
        // the device user allows the permissions the manifest asks for
        String[] asked = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Granted before the activity is built, so permission checks made during its creation
        // already pass.
        if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // setup() takes the activity through create, start, resume and visible before the loop
        // begins.
        Activity current = Robolectric.buildActivity(first, main).setup().get();
        String last = "";
        java.util.Set<String> services = new java.util.HashSet<>();
        int quiet = 0;
        // At most 120 steps, stopping early after 20 steps in a row with no change on screen. Each
        // step advances the looper clock by 500 ms, so 20 quiet steps are 10 s of app time.
        for (int step = 0; step < 120 && quiet < 20; step++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Gives work on other threads real time to post back to the main looper before the
            // next idle.
            Thread.sleep(50);
            pressDialog();
            // the host runs the services the app starts (e.g. the location service)
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Set.add is false for a class already started, so each service class is created and
            // started once; later start requests for it are taken from the queue and dropped.
            // startCommand(0, 1) passes no flags and start id 1.
            if (service != null && service.getComponent() != null && services.add(service.getComponent().getClassName())) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts made through the application context are taken first, then those of the
            // current activity. Only one is taken per step, and the rest stay queued for later
            // steps.
            if (next == null) next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new activity becomes current; this loop neither pauses nor destroys the
                // previous one.
                current = Robolectric.buildActivity(cls, next).setup().get();
            }
            String screen = describe(current);
            // Only a changed screen is printed, and any change resets the quiet count.
            if (!screen.equals(last)) {
                System.out.println(screen);
                last = screen;
                quiet = 0;
            } else {
                quiet++;
            }
        }
    }

    /** A showing dialog is printed and answered with its positive button (else its last, right-hand button). */
    private static final java.util.Set<android.app.Dialog> SEEN = new java.util.HashSet<>();

    private static void pressDialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // SEEN.add is false for a dialog already handled, so a dialog that stays open after its
        // press is not pressed again; the set is static and lasts the whole run.
        if (d == null || !d.isShowing() || d.getWindow() == null || !SEEN.add(d)) return;
        List<String> texts = new ArrayList<>();
        collect(d.getWindow().getDecorView(), texts);
        System.out.println("[dialog] " + d.getClass().getSimpleName() + " texts: " + texts);
        View press = null;
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (d instanceof android.support.v7.app.AlertDialog) press = ((android.support.v7.app.AlertDialog) d).getButton(-1);
        else if (d instanceof android.app.AlertDialog) press = ((android.app.AlertDialog) d).getButton(-1);
        if (press == null || press.getVisibility() != View.VISIBLE) press = lastButton(d.getWindow().getDecorView());
        if (press == null) return;
        // The cast holds because both getButton and lastButton give a Button, which is a TextView
        // subclass.
        System.out.println("  pressed: " + ((TextView) press).getText());
        press.performClick();
    }

    private static Button lastButton(View view) {
        // A hidden view hides its whole subtree, so no button inside it is chosen.
        if (view.getVisibility() != View.VISIBLE) return null;
        Button found = view instanceof Button ? (Button) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = lastButton(((ViewGroup) view).getChildAt(i));
                // Later visible buttons overwrite earlier ones, so the result is the last Button
                // in depth-first order; a Button that holds children is replaced by any Button
                // inside it.
                if (b != null) found = b;
            }
        }
        return found;
    }

    private static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Marks an activity that is finishing, so the print shows that it is on its way out.
        return "[screen] " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")
                + "\n  texts: " + texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped, so " OK " with spaces around it is listed
            // as "OK".
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}

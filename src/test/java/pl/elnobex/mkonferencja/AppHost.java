package pl.elnobex.mkonferencja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.manager.PushMessagingService;

/**
 * Robolectric as the app's host, for the start test and the README's start command: it starts the launcher,
 * starts each activity that the app asks for (handing results back to the one that asked), and reads what
 * the screen shows. The app is pointed at the stand-in server by the mkonferencja.server property.
 */
public final class AppHost {
    private final List<Activity> stack = new ArrayList<>();
    private final List<Intent> starts = new ArrayList<>();
    private final List<Intent> picks = new ArrayList<>();

    /**
     * The host's part of a start: Firebase's session service (bound by the system on a device; here a messenger
     * that takes its messages), the manifest's content provider that initialises Firebase, a fresh FileProvider, then the launcher.
     */
    public SplashActivity launch() {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "pl.mkonferencja.digitaluniversity.firebaseinitprovider");
        // A new process: FileProvider's static path cache would still hold an earlier test's data folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.add(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
        starts.add(intent);
        return (SplashActivity) current();
    }

    /** Lets the app's running requests end before the test's app goes: a callback that outlived it met a reset app and its crash ended the run. */
    public void settle() throws Exception {
        if (stack.isEmpty()) return;
        okhttp3.Dispatcher calls = MKApp.instance.getHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0, 10000);
    }

    public Activity current() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the app's main looper (its clock moving with the real one), starting the activities it asks for, until the condition holds. */
    public boolean await(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            step();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** Waits until an activity of the given type is on top. */
    public <T extends Activity> T awaitScreen(Class<T> type, long millis) throws Exception {
        return await(() -> type.isInstance(current()), millis) ? type.cast(current()) : null;
    }

    /**
     * The user leaves the app (the home button): the activity on top pauses and stops, and the process's lifecycle
     * (ProcessLifecycleOwner, which the startup provider attaches on a device) hands its stop to the app's observer.
     */
    public void background() {
        pause(current());
        stop(current(), "background");
        ReflectionHelpers.<DefaultLifecycleObserver>getField(current().getApplication(), "lifecycleObserver").onStop(ProcessLifecycleOwner.get());
    }

    /**
     * The web page the app opened last (a VIEW of an address, which a browser tab shows over the app): the user reads
     * it and comes back, the app's screen stopping and resuming. Returns the page's text.
     */
    public String browse() throws Exception {
        Intent view = started(Intent.ACTION_VIEW);
        Activity screen = current();
        pause(screen);
        stop(screen, "browser");
        String page;
        try (java.io.InputStream in = new java.net.URL(String.valueOf(view.getData())).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "browser"));
        return page;
    }

    /** The latest screen of another app that the app asked for with that action (a page, a share chooser), taken by the host; null when none came. */
    public Intent started(String action) throws Exception {
        await(() -> picks.stream().anyMatch(i -> action.equals(i.getAction())), 10000);
        Intent intent = picks.stream().filter(i -> action.equals(i.getAction())).reduce((a, b) -> b).orElse(null);
        picks.remove(intent);
        return intent;
    }

    /** Hands back the latest pick the app asked for (the gallery, a file chooser), as the picker does: the chosen file's Uri. */
    public void pick(Uri uri) throws Exception {
        await(() -> picks.stream().anyMatch(AppHost::isPick), 5000);
        for (int i = picks.size() - 1; i >= 0; i--) if (isPick(picks.get(i))) { shadowOf(current()).receiveResult(picks.remove(i), Activity.RESULT_OK, new Intent().setData(uri)); return; }
    }

    /** A request for content (not, say, a permission request, which also comes without a component). */
    private static boolean isPick(Intent intent) {
        return Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction());
    }

    /** Answers the system's permission dialog that the app opened last, as the user does (allowed or refused), through the result the system hands back. */
    public void permit(boolean allow) throws Exception {
        started("android.content.pm.action.REQUEST_PERMISSIONS");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
        if (allow) shadowOf(current().getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, current(), "dispatchActivityResult", ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, answer), ClassParameter.from(String.class, "permission"));
    }

    /** A push as Firebase delivers it: the app's messaging service gets a RemoteMessage that carries the data. */
    public void push(Map<String, String> data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("host@fcm.googleapis.com");
        data.forEach(message::addData);
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(message.build());
    }

    /** The app's notifications by title, as the shade shows them. */
    public Map<String, Notification> notifications() {
        Map<String, Notification> out = new LinkedHashMap<>();
        for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications())
            out.put(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)), n);
        return out;
    }

    /** Taps the notification with that title: the host starts the activity its content intent names. */
    public void tapNotification(String title) throws Exception {
        Intent intent = shadowOf(notifications().get(title).contentIntent).getSavedIntent();
        stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        starts.add(intent);
    }

    private void step() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity from = stack.get(i);
            // Robolectric hands the latest start first: all of them, in the order the app made them (startActivities too).
            List<Intent> next = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) if (intent.getComponent() != null) next.add(0, intent); else picks.add(intent);
            if (next.isEmpty()) continue;
            // As on a device, the screen it covers pauses, the new one starts and resumes, then the covered one stops
            // (its window's exit transition let go).
            Activity covered = current();
            pause(covered);
            for (Intent intent : next) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(type, intent).setup().get());
                starts.add(intent);
            }
            stop(covered, "covered");
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (activity.isFinishing() && stack.size() > 1) {
                // The finished screen pauses, the one it uncovers comes back (its result first), then the finished one
                // stops and is destroyed, as on a device.
                boolean uncovers = i == stack.size() - 1 && ReflectionHelpers.<Boolean>getField(stack.get(i - 1), "mStopped");
                pause(activity);
                stack.remove(i);
                Intent started = starts.remove(i);
                if (uncovers) ReflectionHelpers.callInstanceMethod(Activity.class, stack.get(i - 1), "performRestart", ClassParameter.from(boolean.class, true));
                try {
                    shadowOf(stack.get(i - 1)).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a result request
                }
                if (uncovers) ReflectionHelpers.callInstanceMethod(Activity.class, stack.get(i - 1), "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "uncovered"));
                stop(activity, "finished");
                if (!activity.isDestroyed()) ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performDestroy");
                return;
            }
        }
    }

    private static void pause(Activity activity) {
        if (ReflectionHelpers.<Boolean>getField(activity, "mResumed")) ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
    }

    private static void stop(Activity activity, String reason) {
        if (!ReflectionHelpers.<Boolean>getField(activity, "mStopped")) ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performStop", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, reason));
    }

    /** The texts the screen shows, top to bottom: the activity, then a dialog and a toast over it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.add(toast.toString());
        return out;
    }

    /** Taps the shown view that carries the text (a button first, else the nearest clickable view around it), as a finger would: only an enabled one. */
    public void click(String text) {
        List<View> found = find(text);
        for (View view : found) if (view.isClickable() && view.isEnabled()) { view.performClick(); return; }
        for (View view : found) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                // A list's row: the list takes the tap on it as an item click.
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            if (view.isClickable() && view.isEnabled()) { view.performClick(); return; }
        }
        throw new AssertionError("nothing to tap for \"" + text + "\" on " + texts());
    }

    /** Presses and holds the shown view that carries the text (else the nearest long-clickable view around it): only an enabled one. */
    public void longClick(String text) {
        for (View view : find(text)) {
            while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view.isLongClickable() && view.isEnabled() && view.performLongClick()) return;
        }
        throw new AssertionError("nothing to hold for \"" + text + "\" on " + texts());
    }

    /** Types into the shown field whose hint is the label. */
    public void type(String label, String text) {
        for (View view : find(label)) if (view instanceof EditText) { ((EditText) view).setText(text); return; }
        throw new AssertionError("no field \"" + label + "\" on " + texts());
    }

    /** Opens MainActivity's drawer, swipes its list to the module with that title (the drawer shows only its first rows) and taps it. */
    public void openModule(String title) throws Exception {
        ((androidx.drawerlayout.widget.DrawerLayout) current().findViewById(pl.mkonferencja.digitaluniversity.R.id.drawerLayout))
                .openDrawer(androidx.core.view.GravityCompat.START, false);
        androidx.recyclerview.widget.RecyclerView list = current().findViewById(pl.mkonferencja.digitaluniversity.R.id.navigation_drawer)
                .findViewById(pl.mkonferencja.digitaluniversity.R.id.recyclerView);
        List<app.model2.MenuItem2> rows = ((app.adapters.MenuAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) if (title.equals(rows.get(i).title)) list.scrollToPosition(i);
        await(() -> false, 100);
        click(title);
    }

    private List<View> find(String text) {
        List<View> out = new ArrayList<>();
        // A dialog on top takes the finger first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) find(dialog.getWindow().getDecorView(), text, out);
        find(current().getWindow().getDecorView(), text, out);
        return out;
    }

    private static void find(View view, String text, List<View> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            if (text.contentEquals(field.getText()) || (field instanceof EditText || field.getText().length() == 0) && text.contentEquals(String.valueOf(field.getHint()))) out.add(view);
        } else if (text.contentEquals(String.valueOf(view.getContentDescription()))) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), text, out);
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}

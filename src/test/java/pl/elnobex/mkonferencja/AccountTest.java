/*
 * Runs the app under Robolectric against a StubServer started with port 0. The server's real port
 * goes to the mkonferencja.server property before launch. The tests drive screens through AppHost
 * by visible text: typing into fields found by label, clicking labels and waiting up to a timeout
 * for an activity or a string. Most tests start from the launcher's event switcher with an event
 * code. They cover password reset, sign-up, a second group with check-in codes, profile and tags,
 * access codes, joining an open event, registration with payment, settings and language, the PIN
 * lock, the Clear shortcut and an unactivated account.
 */
package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LockScreenActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.RegisterActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** The account's jobs from the launcher against the stand-in: sign-in with a password reset, profile, lock screen, clear data, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2200dp") // a tall screen: the drawer lays out all of Data Day's modules
public class AccountTest {
    /**
     * Stays null until a test starts a server; stopServer checks it.
     */
    private StubServer server;
    private final AppHost host = new AppHost();
    /**
     * Receives a copy of everything printed while a test runs, so a test can read the reset code
     * the server prints.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Holds the real System.out so stopServer can put it back; it stays null when a test never
     * replaced the stream.
     */
    private PrintStream out;

    @After
    public void stopServer() throws Exception {
        // Teardown order is fixed: settle the host first, then restore the console, then stop the
        // server.
        host.settle();
        if (out != null) System.setOut(out);
        if (server != null) server.stop();
    }

    /** The stand-in prints the reset code it makes on the console (as a mail would carry it): the console is kept too. */
    private void startAndEnter(String code) throws Exception {
        out = System.out;
        // A tee stream: each byte goes to the real output and to console. Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); console.write(b); }
        }, true));
        // Port 0 lets the server pick a port, and port() reads back the real one for the URL.
        server = StubServer.start(0);
        // Set before host.launch(), the order every test here keeps.
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        // host.await returns a boolean; asserting it fails the test when the condition never holds
        // within the timeout in milliseconds.
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("Data Day 2026"), 20000));
        host.click("Events add");
        assertTrue(host.await(() -> host.current() instanceof SplashActivity && host.texts().contains("Event code"), 20000));
        host.type("Event code", code);
        // OK is looked up in the current activity's resources, so the label follows the app's
        // language.
        host.click(host.current().getString(R.string.ok));
    }

    /**
     * Signs in the seeded account. The terms label is clicked before Sign in.
     */
    private void signIn(String password) {
        host.type("Email or phone", "anna@example.org");
        host.type("Password", password);
        host.click("I accept the terms");
        host.click("Sign in");
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCodeThenSignsIn() throws Exception {
        startAndEnter("135790");
        LoginActivity login = host.awaitScreen(LoginActivity.class, 20000);
        host.type("Email or phone", "anna@example.org");
        host.click("Forgot password");
        // Waits for the server to print the reset code before reading it from the console copy.
        assertTrue(host.await(() -> console.toString().contains("password reset code for anna@example.org"), 10000));
        assertTrue(host.await(() -> host.texts().contains(login.getString(R.string.password_set)), 10000));
        host.click(login.getString(R.string.ok));
        assertTrue(host.await(() -> host.texts().contains("Repeat password"), 10000));
        // Captures the six digits after the address. For a printed line ending in reset code for
        // that address: 482913, group(1) is 482913.
        Matcher code = Pattern.compile("reset code for anna@example.org: (\\d{6})").matcher(console.toString());
        assertTrue(code.find());
        host.type("New password", "Newpass1!");
        host.type("Repeat password", "Newpass1!");
        host.type("Code", code.group(1));
        host.click(login.getString(R.string.change));
        String changed = login.getString(R.string.password_changed);
        assertTrue(host.await(() -> host.texts().contains(changed), 10000));
        host.click(login.getString(R.string.ok));
        // Signing in with the new password proves the reset took effect.
        signIn("Newpass1!");
        assertTrue(host.awaitScreen(MainActivity.class, 20000) != null);
    }

    @Test
    public void signUpFromTheLoginScreenCreatesAnAccountThatSignsIn() throws Exception {
        startAndEnter("135790");
        LoginActivity login = host.awaitScreen(LoginActivity.class, 20000);
        host.click("Register");
        assertTrue(host.await(() -> host.current() instanceof RegisterActivity && host.texts().contains("Nick"), 10000));
        host.type("Nick", "jan");
        // An address without a top-level domain must first bring error_invalid_email. The valid
        // address is typed only after that.
        host.type("Email", "jan@example");
        host.type("Password", "jan12345");
        host.click("I accept the privacy policy");
        host.click(login.getString(R.string.register_user));
        String invalid = login.getString(R.string.error_invalid_email);
        assertTrue(host.await(() -> host.texts().contains(invalid), 5000));
        host.type("Email", "jan@example.org");
        host.click(login.getString(R.string.register_user));
        // The success message is formatted with the registered address, so it must carry that
        // exact text.
        assertTrue(host.await(() -> host.texts().contains(login.getString(R.string.message_registration_succeced, "jan@example.org")), 10000));
        host.click(login.getString(R.string.ok));
        // back on the login screen with the new e-mail: the stand-in takes the new account's password
        assertTrue(host.await(() -> host.current() == login && host.texts().contains("jan@example.org"), 10000));
        // Only the password is typed because the login screen already shows the new address.
        host.type("Password", "jan12345");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.awaitScreen(MainActivity.class, 20000) != null);
    }

    @Test
    public void secondGroupAddedByItsCodeShowsBesideTheFirstAndItsConferenceTakesOnlyTheRightCheckInCode() throws Exception {
        startAndEnter("9731");
        // Cloud Meetup asks for a check-in code: its start goes back to the switcher, which now holds both groups
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity
                && host.texts().containsAll(List.of("Digital University Events", "Tech Meetups", "Data Day 2026", "Cloud Meetup 2026")), 20000));
        // Exactly two tabs, one per group the switcher now holds.
        assertTrue(((com.google.android.material.tabs.TabLayout) host.current().findViewById(R.id.tabLayout)).getTabCount() == 2);
        host.click("Cloud Meetup 2026");
        assertTrue(host.await(() -> host.texts().contains("Input"), 5000));
        // A wrong check-in code must show error_incorrect_code and leave the switcher in front.
        host.type("Input", "wrong");
        host.click(host.current().getString(R.string.ok));
        String incorrect = host.current().getString(R.string.error_incorrect_code);
        assertTrue(host.await(() -> host.texts().contains(incorrect), 10000));
        assertTrue(host.current() instanceof EventSwitcherActivity);
        host.click("Cloud Meetup 2026");
        assertTrue(host.await(() -> host.texts().contains("Input"), 5000));
        // The correct code then opens that conference in MainActivity.
        host.type("Input", "checkin-cloud");
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Cloud Meetup 2026"), 20000));
    }

    private UserActivity openProfile() throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // The condition is always false, so this only waits 100 ms for the drawer to lay out; the
        // result is ignored.
        host.await(() -> false, 100);
        host.click("Edit user");
        return host.awaitScreen(UserActivity.class, 10000);
    }

    @Test
    public void profileShowsTheUserSavesTwoFieldsAndTheTicketTags() throws Exception {
        startAndEnter("135790");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn("anna1234");
        assertTrue(host.awaitScreen(MainActivity.class, 20000) != null);
        UserActivity profile = openProfile();
        // Every seeded profile field must appear before edits begin.
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Anna", "Nowak", "anna", "Mobile developer", "anna@example.org", "+48 600 100 200")), 10000));
        host.type("Job title", "Tech lead");
        // The first bio is refused with alert_bio.
        host.type("Bio", "Short bio");
        host.click("Save");
        assertTrue(host.await(() -> host.texts().contains(profile.getString(R.string.alert_bio)), 5000));
        host.type("Bio", "Kotlin, coffee and long walks.");
        // A number without its country prefix is refused with alert_wrong_phone_code; the prefixed
        // form is then accepted.
        host.type("Phone number", "600 100 300");
        host.click("Save");
        assertTrue(host.await(() -> host.texts().contains(profile.getString(R.string.alert_wrong_phone_code)), 5000));
        host.type("Phone number", "+48 600 100 300");
        host.click("Save");
        String changed = profile.getString(R.string.alert_user_data_changed);
        assertTrue(host.await(() -> host.texts().contains(changed), 10000));
        host.click(profile.getString(R.string.ok));
        host.click(profile.getString(R.string.choose_tags));
        assertTrue(host.await(() -> host.texts().contains("#mobile"), 5000));
        // Two tag toggles must leave the counter at three active tags.
        host.click("#ai");
        host.click("#mobile");
        host.click(profile.getString(R.string.ok));
        assertTrue(host.await(() -> host.texts().contains("Active tags: 3"), 10000));
        // Going back and reopening the profile checks that the saved values and tag count come
        // back.
        profile.onBackPressed();
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        openProfile();
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Tech lead", "Kotlin, coffee and long walks.", "+48 600 100 300", "Active tags: 3")), 10000));
    }

    private void open(String module) throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // On failure the message lists the texts on screen.
        assertTrue(module + " not on " + host.texts(), host.await(() -> host.texts().contains(module), 20000));
        host.click(module);
    }

    @Test
    public void accessCodeGroupsLoginRefusesAWrongCodeThenOpensTheEvent() throws Exception {
        startAndEnter("5824");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        assertTrue(host.await(() -> host.texts().contains("Access code"), 10000));
        host.current().onBackPressed(); // the event's row in the switcher asks for the code too
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("Partner Day 2026"), 10000));
        host.click("Partner Day 2026");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        assertTrue(host.await(() -> host.texts().contains("Access code"), 10000));
        // A wrong code with an otherwise valid sign-in must be refused.
        host.type("Access code", "9999");
        signIn("anna1234");
        String incorrect = host.current().getString(R.string.error_incorrect_code);
        assertTrue(host.await(() -> host.texts().contains(incorrect), 10000));
        // Waiting for the error to vanish ensures the next check sees a new refusal and not the
        // old message.
        assertTrue(host.await(() -> !host.texts().contains(incorrect), 10000));
        host.type("Access code", "47-12"); // Data Day's code is not this event's
        host.click("Sign in");
        assertTrue(host.await(() -> host.texts().contains(incorrect), 10000));
        // The correct code opens the event in MainActivity.
        host.type("Access code", "4714");
        host.click("Sign in");
        assertTrue(host.awaitScreen(MainActivity.class, 20000) != null);
        assertTrue(host.await(() -> host.texts().contains("Partner Day 2026"), 10000));
    }

    /** A valid account that is no member of an open event joins it when signing in from the drawer's Login. */
    @Test
    public void aNewcomerToAnOpenEventJoinsItAtSignIn() throws Exception {
        // The server comes from ModulesTest.startDevConf, so stopServer still stops it.
        server = ModulesTest.startDevConf(host);
        host.openModule("Login");
        assertTrue(host.await(() -> host.texts().contains("Email or phone"), 10000));
        host.type("Email or phone", "karol@example.org");
        host.type("Password", "karol1234");
        host.click("I accept the terms");
        host.click("Sign in");
        String join = host.current().getString(R.string.register_account_to_event);
        assertTrue(host.await(() -> host.texts().containsAll(List.of(join, "Yes")), 20000)); // the question, over the form's own button
        host.click("Yes");
        // The longer timeout covers the join plus the event's first load.
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Opening keynote"), 30000));
        ((DrawerLayout) host.current().findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        // The drawer must show the newcomer's name and the event.
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Karol Baran", "DevConf 2026")), 10000));
    }

    @Test
    public void eventRegistrationStepsThroughFormWorkshopsAndPayment() throws Exception {
        startAndEnter("135790");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn("anna1234");
        assertTrue(host.awaitScreen(MainActivity.class, 20000) != null);
        open("Register user");
        assertTrue(host.await(() -> host.texts().contains("First name*"), 10000));
        // texts() is compared element by element, so this rules out a text that is exactly "Reg";
        // the failure message lists all texts.
        assertTrue(host.texts().toString(), !host.texts().contains("Reg"));
        ((DrawerLayout) host.current().findViewById(R.id.drawerLayout)).closeDrawers();
        typeUnder("First name*", "Anna");
        typeUnder("Last name*", "Nowak");
        // Labels match exactly, including the trailing space in "Next ".
        host.click("Standard");
        host.click("Next ");
        assertTrue(host.await(() -> host.texts().contains("Lab: dashboards in an hour"), 10000));
        host.click("Lab: dashboards in an hour");
        host.click("Kontynuuj");
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Thank you, your registration is complete. ", "Lab: dashboards in an hour", "Cena"))
                && java.util.Collections.indexOfSubList(host.texts(), List.of("Razem do zap\u0142aty", "150")) >= 0, 10000));
        host.click("Zamawiam i p\u0142ac\u0119");
        // The page opened for payment must contain the phrase "no payment is taken".
        assertTrue(host.browse().contains("no payment is taken"));
        String unpaid = host.current().getString(R.string.payment_status_awaiting_payment);
        String chosen = host.current().getString(R.string.workshops_choosed);
        // After returning, the screen must show the submitted field names with their values, the
        // awaiting-payment status and the chosen workshop.
        assertTrue(host.await(() -> host.texts().containsAll(List.of("firstName", "Anna", "agendaItems", "[202]", unpaid, "Zamawiam i p\u0142ac\u0119", chosen, "Lab: dashboards in an hour")), 10000));
    }

    @Test
    public void settingsReminderStepsAndPolishRestartTheAppInPolish() throws Exception {
        startAndEnter("135790");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn("anna1234");
        assertTrue(host.awaitScreen(MainActivity.class, 20000) != null);
        open("Settings");
        assertTrue(host.await(() -> host.texts().contains("Remind me 5 minutes before"), 10000));
        android.widget.SeekBar slider = host.current().findViewById(R.id.seekBar);
        // a finger drags the slider to its right end
        long now = android.os.SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // The synthetic touch goes down just inside the left padding, moves and lifts one pixel
        // before the right edge, all sharing one downTime and a zero meta state.
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, slider.getPaddingLeft() + 1, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        // Dragging to the end must move the reminder from 5 to 60 minutes.
        assertTrue(host.await(() -> host.texts().contains("Remind me 60 minutes before"), 2000));
        android.widget.Spinner languages = host.current().findViewById(R.id.spinnerLang);
        // Selects by exact item text. The loop does not stop, so the last match wins.
        for (int i = 0; i < languages.getCount(); i++) if ("polski".equals(languages.getItemAtPosition(i))) languages.setSelection(i);
        // Kept so the wait can tell the restarted MainActivity from the old one.
        android.app.Activity before = host.current();
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.current() != before, 30000));
        // the drawer takes the Polish titles once the restarted app has the config in Polish
        assertTrue(host.await(() -> {
            ((DrawerLayout) host.current().findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
            // The drawer is reopened on every poll, since each restart brings a new activity with
            // a closed drawer.
            return host.texts().contains("Ustawienia");
        }, 45000));
        open("Ustawienia");
        // The reminder value must survive the language restart.
        assertTrue(host.await(() -> host.texts().contains("Remind me 60 minutes before"), 10000));
    }

    @Test
    public void lockScreenSetsThePinThenAsksForItOnTheNextStart() throws Exception {
        // Started directly so its private store can be changed before the app first connects.
        server = StubServer.start(0);
        // DevConf 2026 asks for a PIN (its config's requirePin, which the seed leaves off)
        Object store = field(server, "store");
        Object devconf = ((java.util.Map<?, ?>) field(store, "conferences")).get("devconf-2026");
        ((com.google.gson.JsonObject) field(devconf, "config")).addProperty("requirePin", true);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("DevConf 2026"), 20000));
        host.click("DevConf 2026");
        // The first start must ask for a PIN and its repetition.
        assertTrue(host.await(() -> host.current() instanceof LockScreenActivity && host.texts().contains("Repeat PIN"), 30000));
        host.type("PIN", "2468");
        host.type("Repeat PIN", "2468");
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        // the next start: a new process is locked again
        MKApp.instance.locked = true;
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof LockScreenActivity && host.texts().contains("PIN"), 30000));
        // On a locked start only the single PIN field is shown.
        assertTrue(!host.texts().contains("Repeat PIN"));
        host.type("PIN", "1111");
        host.click(host.current().getString(R.string.ok));
        String wrong = host.current().getString(R.string.error_incorrect_pin);
        assertTrue(host.await(() -> host.texts().contains(wrong), 5000));
        // The error dialog is dismissed before the correct PIN is typed.
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.await(() -> !host.texts().contains(wrong), 5000));
        host.type("PIN", "2468");
        host.click(host.current().getString(R.string.ok));
        // On failure the message shows the current screen and its texts.
        assertTrue(host.current() + " " + host.texts(), host.awaitScreen(MainActivity.class, 10000) != null);
    }

    @Test
    public void clearShortcutSignsOutAndTheNextStartLoadsTheConferenceAfresh() throws Exception {
        startAndEnter("135790");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn("anna1234");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Welcome and keynote"), 20000));
        host.openModule("Business card"); // Anna's card from Piotr
        assertTrue(host.await(() -> host.texts().contains("Piotr Kaczmarek"), 10000));
        android.content.pm.ShortcutManager shortcuts = host.current().getSystemService(android.content.pm.ShortcutManager.class);
        android.content.Intent clear = null;
        // Finds the dynamic shortcut whose short label is Clear and fires its intent, as the
        // launcher would.
        for (android.content.pm.ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) if ("Clear".contentEquals(shortcut.getShortLabel())) clear = shortcut.getIntent();
        android.app.Activity before = host.current();
        host.current().startActivity(clear);
        // signed out: the start asks for the login again
        assertTrue(host.await(() -> host.current() instanceof LoginActivity, 20000));
        host.type("Email or phone", "karol@example.org"); // another user: none of Anna's data is left
        host.type("Password", "karol1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Welcome and keynote"), 20000));
        host.openModule("Business card");
        // The second account's card screen must show the empty text and none of the first user's
        // card.
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.empty)) && !host.texts().contains("Piotr Kaczmarek"), 10000));
    }

    @Test
    public void unactivatedAccountGetsTheAppsMessagesAndResendsTheActivation() throws Exception {
        startAndEnter("135790");
        LoginActivity login = host.awaitScreen(LoginActivity.class, 20000);
        host.type("Email or phone", "ewa@example.org");
        host.type("Password", "ewa12345");
        host.click("I accept the terms");
        host.click("Sign in");
        String denied = login.getString(R.string.error_access_denied);
        // The unactivated account is refused with error_access_denied and stays on the same login
        // screen.
        assertTrue(host.await(() -> host.texts().contains(denied), 10000));
        assertTrue(host.current() == login);
        // Resending must replace the refusal with a dialog that has an OK button.
        host.click(login.getString(R.string.email_resend));
        // the app's dialog confirms the resent activation mail
        assertTrue(host.await(() -> host.texts().contains(login.getString(R.string.ok)) && !host.texts().contains(denied), 10000));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Types into the form field shown under its label (the registration form's fields carry their label above them). */
    private void typeUnder(String label, String text) {
        List<android.view.View> labels = new java.util.ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case. The first
        // such view whose parent has a shown EditText receives the text.
        host.current().getWindow().getDecorView().findViewsWithText((java.util.ArrayList<android.view.View>) labels, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View view : labels) {
            android.view.ViewGroup row = (android.view.ViewGroup) view.getParent();
            for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i) instanceof android.widget.EditText && row.getChildAt(i).isShown()) { ((android.widget.EditText) row.getChildAt(i)).setText(text); return; }
        }
        // Lists the screen's texts when no label has a shown field beside it.
        throw new AssertionError("no field under \"" + label + "\" on " + host.texts());
    }
}

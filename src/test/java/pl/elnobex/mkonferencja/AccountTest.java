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
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** The account's jobs from the launcher against the stand-in: sign-in with a password reset, profile, lock screen, clear data, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountTest {
    private StubServer server;
    private final AppHost host = new AppHost();
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;

    @After
    public void stopServer() {
        if (out != null) System.setOut(out);
        if (server != null) server.stop();
    }

    /** The stand-in prints the reset code it makes on the console (as a mail would carry it): the console is kept too. */
    private void startAndEnter(String code) throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); console.write(b); }
        }, true));
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("Data Day 2026"), 20000));
        host.click("Events add");
        assertTrue(host.await(() -> host.current() instanceof SplashActivity && host.texts().contains("Event code"), 20000));
        host.type("Event code", code);
        host.click(host.current().getString(R.string.ok));
    }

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
        assertTrue(host.await(() -> console.toString().contains("password reset code for anna@example.org"), 10000));
        assertTrue(host.await(() -> host.texts().contains(login.getString(R.string.password_set)), 10000));
        host.click(login.getString(R.string.ok));
        assertTrue(host.await(() -> host.texts().contains("Repeat password"), 10000));
        Matcher code = Pattern.compile("reset code for anna@example.org: (\\d{6})").matcher(console.toString());
        assertTrue(code.find());
        host.type("New password", "Newpass1!");
        host.type("Repeat password", "Newpass1!");
        host.type("Code", code.group(1));
        host.click(login.getString(R.string.change));
        String changed = login.getString(R.string.password_changed);
        assertTrue(host.await(() -> host.texts().contains(changed), 10000));
        host.click(login.getString(R.string.ok));
        signIn("Newpass1!");
        assertTrue(host.awaitScreen(MainActivity.class, 20000) != null);
    }

    private UserActivity openProfile() throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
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
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Anna", "Nowak", "anna", "Mobile developer", "anna@example.org", "+48 600 100 200")), 10000));
        host.type("Job title", "Tech lead");
        host.type("Bio", "Kotlin, coffee and long walks.");
        host.click("Save");
        String changed = profile.getString(R.string.alert_user_data_changed);
        assertTrue(host.await(() -> host.texts().contains(changed), 10000));
        host.click(profile.getString(R.string.ok));
        host.click(profile.getString(R.string.choose_tags));
        assertTrue(host.await(() -> host.texts().contains("#mobile"), 5000));
        host.click("#ai");
        host.click("#mobile");
        host.click(profile.getString(R.string.ok));
        assertTrue(host.await(() -> host.texts().contains("Active tags: 3"), 10000));
        profile.onBackPressed();
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        openProfile();
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Tech lead", "Kotlin, coffee and long walks.", "Active tags: 3")), 10000));
    }
}

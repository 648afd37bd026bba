/*
 * Robolectric tests that start the app from the launcher against a StubServer and point the app at
 * it through the "mkonferencja.server" system property. The helpers chain: startAndEnter starts
 * the server and waits for the switcher to list both seeded conferences, enter opens the
 * event-code screen and submits a code, and signIn fills in and sends the login form. Each test
 * then awaits the screen or message it expects within a timeout in milliseconds. The
 * unreachable-server test starts no stub at all.
 */
package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.BannerActivity;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** The start from the launcher against the stand-in server: event code, login, the conference's menu; and its error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() throws Exception {
        // The host settles before the server stops; server stays null in the unreachable-server
        // test, hence the check.
        host.settle();
        if (server != null) server.stop();
    }

    /** A fresh install against the stand-in: the built-in group's conferences, then the event-code entry. */
    private void startAndEnter(String code) throws Exception {
        // The port the stub reports through port() is used for the property rather than the 0
        // passed in.
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        // Waiting for both seeded conferences ensures the switcher has loaded before a code is
        // added.
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity
                && host.texts().contains("DevConf 2026") && host.texts().contains("Data Day 2026"), 20000));
        enter(code);
    }

    private void enter(String code) throws Exception {
        host.click("Events add");
        assertTrue(host.await(() -> host.current() instanceof SplashActivity && host.texts().contains("Event code"), 20000));
        host.type("Event code", code);
        // The OK label comes from the app's resources, so the click matches whatever text the app
        // shows.
        host.click(host.current().getString(R.string.ok));
    }

    private void signIn(String password) {
        host.type("Email or phone", "anna@example.org");
        host.type("Password", password);
        host.click("I accept the terms");
        host.click("Sign in");
    }

    @Test
    public void eventCodeAndLoginOpenTheConferencesMenu() throws Exception {
        startAndEnter("135790");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn("anna1234");
        // awaitScreen returns the activity it waited for, so the drawer is looked up on that
        // MainActivity directly.
        DrawerLayout drawer = host.awaitScreen(MainActivity.class, 20000).findViewById(R.id.drawerLayout);
        // Opening without animation makes the drawer's items visible at once for the text check.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(host.await(() -> host.texts().containsAll(java.util.List.of("Anna Nowak", "Data Day 2026", "About Data Day", "Agenda")), 10000));
    }

    /** A conference whose banner shows on each start: it shows once after sign-in, closes, and the menu stays. */
    @Test
    public void bannerShowsOnceAfterSignIn() throws Exception {
        // The seed is copied with banner_display set from 0 to 1 and its display time cut from 5
        // to 1, so the banner shows and closes quickly.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Path.of("stubs/data/seed.json"))
                .replace("\"banner_display\": 0", "\"banner_display\": 1").replace("\"banner_display_time\": 5", "\"banner_display_time\": 1"));
        System.setProperty("stub.data", seed.toString());
        try {
            startAndEnter("135790");
        } finally {
            // Cleared in finally even if startAndEnter fails, so later tests read the default
            // seed.
            System.clearProperty("stub.data");
        }
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn("anna1234");
        assertTrue(host.awaitScreen(BannerActivity.class, 20000) != null);
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        // For 3000 ms the banner must not return once the menu is shown.
        assertFalse(host.await(() -> host.current() instanceof BannerActivity, 3000));
    }

    @Test
    public void unknownCodeAndWrongPasswordShowTheAppsMessages() throws Exception {
        startAndEnter("999999");
        // Both unknown codes must show the same connection message from the app's resources.
        String connection = host.current().getString(R.string.error_connection);
        assertTrue(host.await(() -> host.texts().contains(connection), 20000));
        host.click(host.current().getString(R.string.cancel));
        assertTrue(host.awaitScreen(EventSwitcherActivity.class, 10000) != null);
        enter("920920"); // an unknown code that holds 920, the error code that signs the user out
        assertTrue(host.await(() -> host.texts().contains(connection), 20000));
        host.click(host.current().getString(R.string.cancel));
        assertTrue(host.awaitScreen(EventSwitcherActivity.class, 10000) != null);
        enter("135790");
        LoginActivity login = host.awaitScreen(LoginActivity.class, 20000);
        signIn("wrong");
        String credentials = login.getString(R.string.error_incorrect_credentials);
        assertTrue(host.await(() -> host.texts().contains(credentials), 10000));
        // A wrong password leaves the same LoginActivity instance in front.
        assertTrue(host.current() == login);
    }

    @Test
    public void unreachableServerShowsTheConnectionError() throws Exception {
        // No stub server is started here, so the app reaches no server at this address.
        System.setProperty("mkonferencja.server", "http://127.0.0.1:9");
        // launch returns the first activity, used only to read the app's connection message.
        String message = host.launch().getString(R.string.error_connection);
        assertTrue(host.await(() -> host.texts().contains(message), 20000));
    }
}

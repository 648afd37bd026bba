package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** Faults that stopped several jobs at once: drawer modules reaching their screens, the conference's key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SharedFaultsTest {
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private void launch() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("DevConf 2026"), 20000));
    }

    private void openDrawer() throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        host.await(() -> false, 100);
    }

    private void signIn() {
        host.type("Email or phone", "anna@example.org");
        host.type("Password", "anna1234");
        host.click("I accept the terms");
        host.click("Sign in");
    }

    /**
     * Type 13 "Participants" opens the participants list (it opened the event catalogue); after a login by event code the
     * app stays in the conference (every conference had the key 0, so it fell back to the switcher and the drawer named
     * another one), and the drawer shows the config's titles in the start's language (not the built-in ones).
     */
    @Test
    public void participantsModuleListsTheParticipantsOfTheConferenceEntered() throws Exception {
        launch();
        host.click("Events add");
        assertTrue(host.await(() -> host.texts().contains("Event code"), 20000));
        host.type("Event code", "135790");
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn();
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
        host.await(() -> false, 5000);
        openDrawer();
        List<String> texts = host.texts();
        assertTrue(texts.toString(), host.current() instanceof MainActivity && texts.containsAll(List.of("Data Day 2026", "About Data Day")));
        assertFalse(texts.toString(), texts.contains("DevConf 2026") || texts.contains("Conference info"));
        host.click("Participants");
        assertTrue(host.await(() -> host.texts().contains("Piotr Kaczmarek"), 10000));
    }
}

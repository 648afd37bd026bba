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

    private void startDevConf() throws Exception {
        launch();
        host.click("DevConf 2026");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
    }

    private void openDrawer() throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        host.await(() -> false, 100);
    }

    private void open(String module) throws Exception {
        openDrawer();
        host.click(module);
    }

    private void signIn() {
        host.type("Email or phone", "anna@example.org");
        host.type("Password", "anna1234");
        host.click("I accept the terms");
        host.click("Sign in");
    }

    /** Type 13 "Participants" opens the participants list (it opened the event catalogue). */
    @Test
    public void participantsModuleListsTheParticipants() throws Exception {
        startDevConf();
        open("Participants");
        assertTrue(host.await(() -> host.texts().contains("Sign in"), 10000));
        host.click("Sign in");
        assertTrue(host.awaitScreen(LoginActivity.class, 10000) != null);
        signIn();
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Agenda"), 30000));
        open("Participants");
        assertTrue(host.await(() -> host.texts().contains("Piotr Kaczmarek"), 10000));
    }

    /**
     * The drawer names the open conference (every conference had the key 0, so its switcher named the last one) and its
     * modules by the config's titles in the start's language (they showed the built-in ones until a language was chosen).
     */
    @Test
    public void drawerNamesTheOpenConferenceAndTheConfigsTitles() throws Exception {
        startDevConf();
        openDrawer();
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("DevConf 2026", "About")));
        assertFalse(texts.toString(), texts.contains("Data Day 2026") || texts.contains("Conference info"));
    }
}

/*
 * Runs MainActivity's modules against a local StubServer that each test starts on a free port,
 * with AppHost driving the app from its launcher into DevConf 2026. The static startDevConf and
 * open helpers carry the path: the launcher, the event switcher, MainActivity, then the drawer and
 * a tap on a module, after which each test waits for texts the server provides. After each test,
 * the host's running requests settle before the server stops.
 */
package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.dialogs.AudioPlayerSheet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.manager.MaterialDownloader;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** MainActivity's modules, each opened from the drawer as a user does, with the conference's content from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ModulesTest {
    /**
     * Set by startDevConf at the start of each test, and stopped in stopServer.
     */
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() throws Exception {
        // Waits until the app's HTTP dispatcher has no running or queued calls, so no callback
        // arrives after the server is gone.
        host.settle();
        server.stop();
    }

    /** From the launcher into DevConf 2026, which opens without login. */
    private void startDevConf() throws Exception {
        server = startDevConf(host);
    }

    static StubServer startDevConf(AppHost host) throws Exception {
        // Port 0 lets the server take any free port. The property has to be set before launch,
        // because the app reads its server address from it.
        StubServer server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        // The launcher leads to the event switcher. The test waits up to 20 seconds for DevConf's
        // row to show there.
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("DevConf 2026"), 20000));
        host.click("DevConf 2026");
        // awaitScreen returns null when the timeout passes, which is why the result is checked
        // against null.
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
        return server;
    }

    @Test
    public void drawerModulesShowTheConferencesContent() throws Exception {
        startDevConf();
        // Each pair is a drawer title and a text its module shows once its content has loaded.
        String[][] modules = {{"News", "Welcome to DevConf 2026"}, {"Speakers", "Maria Lis"}, {"Surveys", "How was the first day?"},
                {"Partners", "Gold partners"}, {"Activities", "Morning run"}, {"Shop", "Conference T-shirt"}, {"Gallery", "Day one"}};
        for (String[] module : modules) {
            open(host, module[0]);
            // The module's title is the assertion message, so a failure names which module did not
            // show its text.
            assertTrue(module[0], host.await(() -> host.texts().contains(module[1]), 10000));
        }
        // The drawer paints the open module's row in the config's selected text colour (DevConf's 1565C0), the others in its text colour (212121).
        open(host, "News");
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // The wait lets the drawer rebind its rows with the selected colour before the asserts.
        // Its own result is ignored, and the assertEquals below reports any mismatch.
        host.await(() -> ((TextView) PeopleTest.find(drawer, R.id.textViewMenuTitle, "News")).getCurrentTextColor() == 0xFF1565C0, 3000);
        assertEquals(0xFF1565C0, ((TextView) PeopleTest.find(drawer, R.id.textViewMenuTitle, "News")).getCurrentTextColor());
        assertEquals(0xFF212121, ((TextView) PeopleTest.find(drawer, R.id.textViewMenuTitle, "Speakers")).getCurrentTextColor());
    }

    @Test
    public void wallPromptsLoginThenPostsAndTheChatRoomShowsItsMessages() throws Exception {
        startDevConf();
        open(host, "Wall");
        // A guest who opens the Wall is offered "Sign in" instead of the posts.
        assertTrue(host.await(() -> host.texts().contains("Sign in"), 10000));
        host.click("Sign in");
        assertTrue(host.awaitScreen(LoginActivity.class, 10000) != null);
        host.type("Email or phone", "anna@example.org");
        host.type("Password", "anna1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Agenda"), 30000));
        open(host, "Wall");
        assertTrue(host.await(() -> host.texts().contains("Great to be at DevConf 2026! Who is up for coffee?"), 10000));
        host.type("Write a message", "Hello from the test");
        host.click("Send");
        // The posted text shows, and "Write a message" shows again because an emptied field's hint
        // is what texts() reads. Together they mean the message was sent and the field was
        // cleared.
        assertTrue(host.await(() -> host.texts().contains("Hello from the test") && host.texts().contains("Write a message"), 10000));
        open(host, "Chat");
        assertTrue(host.await(() -> host.texts().contains("General chat"), 10000));
        host.click("General chat");
        assertTrue(host.await(() -> host.texts().contains("Welcome to the general chat!"), 10000));
    }

    /** The Materials list: each row button does its own job (Share, Download, Play), a members-only one asks for login. */
    @Test
    public void materialsRowButtonsShareDownloadAndPlay() throws Exception {
        startDevConf();
        // openModule scrolls the drawer's list to the row before tapping it, whereas open only
        // taps rows that are already shown.
        host.openModule("Materials");
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Slides: opening keynote", "Podcast: day one recap", "Workshop handouts")), 10000));
        host.click("Play"); // the podcast (an .mp3) plays from its address in the audio sheet
        assertTrue(host.await(() -> audioSheet() != null, 5000));
        // Playing streams the podcast from its address, so no saved file exists yet.
        assertFalse(MaterialDownloader.hasMaterial(host.current(), "Podcast: day one recap_recap.mp3"));
        audioSheet().dismiss();
        host.click("File share"); // the slides (a PNG): saved, then handed to the share chooser
        // The chooser that started() returns wraps the SEND intent in EXTRA_INTENT.
        Intent send = host.started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream in = host.current().getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The shared stream must hold as many bytes as the server's slides image.
            assertEquals(new URL("http://127.0.0.1:" + server.port() + "/img/slides.png").openStream().readAllBytes().length, in.readAllBytes().length);
        }
        host.click("File download"); // the podcast's (the slides' went once saved): fetched, then opened in the audio sheet
        assertTrue(host.await(() -> MaterialDownloader.hasMaterial(host.current(), "Podcast: day one recap_recap.mp3") && audioSheet() != null, 10000));
        audioSheet().dismiss();
        host.click("Workshop handouts");
        assertTrue(host.await(() -> host.texts().contains("Log in to see the materials"), 5000));
        host.click("OK");
        host.click("Play");
        assertTrue(host.await(() -> audioSheet() != null, 5000));
        // Turned: the screen is made again, and its sheet plays the same podcast (the saved file).
        MainActivity turned = (MainActivity) ReflectionHelpers.<ActivityController<?>>getField(shadowOf(host.current()), "controller").recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayerSheet sheet = (AudioPlayerSheet) turned.getSupportFragmentManager().findFragmentByTag("AudioPlayerDialogFragment");
        assertTrue(sheet.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/Podcast: day one recap_recap.mp3"));
    }

    /**
     * Returns null while no sheet is added. The cast assumes MainActivity is on top.
     */
    private androidx.fragment.app.DialogFragment audioSheet() {
        return (androidx.fragment.app.DialogFragment) ((MainActivity) host.current()).getSupportFragmentManager().findFragmentByTag("AudioPlayerDialogFragment");
    }

    static void open(AppHost host, String module) throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // A condition that never holds just runs the main looper for about 100 ms, so the opened
        // drawer lays out its rows before the tap.
        host.await(() -> false, 100);
        host.click(module);
    }
}

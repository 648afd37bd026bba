package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** MainActivity's modules, each opened from the drawer as a user does, show the conference's content from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ModulesTest {
    @Test
    public void drawerModulesShowTheConferencesContent() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
            AppHost host = new AppHost();
            host.launch();
            assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("DevConf 2026"), 20000));
            host.click("DevConf 2026");
            assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
            String[][] modules = {{"News", "Welcome to DevConf 2026"}, {"Speakers", "Maria Lis"}, {"Surveys", "How was the first day?"},
                    {"Partners", "Gold partners"}, {"Activities", "Morning run"}, {"Shop", "Conference T-shirt"}, {"Gallery", "Day one"}};
            for (String[] module : modules) {
                DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
                drawer.openDrawer(GravityCompat.START, false);
                host.await(() -> false, 100);
                host.click(module[0]);
                assertTrue(module[0], host.await(() -> host.texts().contains(module[1]), 10000));
            }
        } finally {
            server.stop();
        }
    }
}

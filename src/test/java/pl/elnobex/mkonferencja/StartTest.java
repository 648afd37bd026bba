package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** The start from the launcher against the stand-in server, and the start without a server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallListsTheBuiltInGroupsConferences() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
            AppHost host = new AppHost();
            host.launch();
            assertTrue(host.awaitScreen(EventSwitcherActivity.class, 20000) != null);
            assertTrue(host.await(() -> host.texts().contains("DevConf 2026") && host.texts().contains("Data Day 2026"), 10000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerShowsTheConnectionError() throws Exception {
        System.setProperty("mkonferencja.server", "http://127.0.0.1:9");
        AppHost host = new AppHost();
        String message = host.launch().getString(R.string.error_connection);
        assertTrue(host.await(() -> host.texts().contains(message), 20000));
    }
}

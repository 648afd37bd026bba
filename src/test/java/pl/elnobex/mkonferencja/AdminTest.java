package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.NewsDetailActivity;
import pl.elnobex.mkonferencja.admin.AdminNewsActivity;
import pl.elnobex.mkonferencja.manager.ConnectionJobService;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** Statistics, connectivity, push and the admin's screens, each from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AdminTest {
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private void startDevConf() throws Exception {
        server = ModulesTest.startDevConf(host);
    }

    /** DevConf 2026 as its admin: the wall's Sign in, then the login form. */
    private void startAsAdmin() throws Exception {
        startDevConf();
        open("Wall");
        assertTrue(host.await(() -> host.texts().contains("Sign in"), 10000));
        host.click("Sign in");
        assertTrue(host.awaitScreen(LoginActivity.class, 10000) != null);
        host.type("Email or phone", "admin@example.org");
        host.type("Password", "admin1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Agenda"), 30000));
    }

    private void open(String module) throws Exception {
        ModulesTest.open(host, module);
    }

    @Test
    public void leavingTheAppSendsTheSessionAndItsEvents() throws Exception {
        startDevConf();
        open("News");
        assertTrue(host.await(() -> host.texts().contains("Welcome to DevConf 2026"), 10000));
        host.click("Welcome to DevConf 2026");
        assertTrue(host.await(() -> host.current() instanceof NewsDetailActivity, 10000));
        host.await(() -> false, 6000); // a session counts from 5 s on
        host.background();
        List<JsonObject> sent = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "statistics");
        assertTrue(host.await(() -> !sent.isEmpty(), 10000));
        assertEquals(1, sent.get(0).getAsJsonArray("sessions").size());
        assertTrue(sent.get(0).getAsJsonArray("events").size() >= 2);
    }

    @Test
    public void failingRequestsScheduleTheConnectionCheck() throws Exception {
        startDevConf();
        server.stop();
        server = null;
        open("News");
        host.await(() -> false, 2000);
        open("Speakers");
        open("News");
        host.await(() -> false, 3000);
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertTrue(host.await(() -> jobs.getAllPendingJobs().stream().map(JobInfo::getService)
                .anyMatch(s -> s.getClassName().equals(ConnectionJobService.class.getName())), 10000));
    }

    @Test
    public void adminSendsTwoArticlesThatShowInTheNews() throws Exception {
        startAsAdmin();
        open("News");
        assertTrue(host.await(() -> host.texts().contains("Welcome to DevConf 2026"), 10000));
        host.click("New news");
        assertTrue(host.await(() -> host.current() instanceof AdminNewsActivity && host.texts().contains("News"), 10000));
        host.type("Title", "Lunch moved");
        host.type("Text", "Lunch is at 13:30 today.");
        host.click("Send");
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.admin_add_category)), 5000));
        host.click(host.current().getString(R.string.ok));
        host.click("News");
        assertTrue(host.await(() -> host.texts().contains("Startup contest"), 5000));
        host.click("Startup contest");
        for (String title : new String[] {"Lunch moved", "Keynote in hall B"}) {
            host.type("Title", title);
            host.type("Text", "Details at the desk.");
            host.click("Send");
            host.click(host.current().getString(R.string.yes));
            assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.done)), 10000));
            host.click(host.current().getString(R.string.ok));
        }
        host.current().onBackPressed();
        assertTrue(host.await(() -> host.current() instanceof MainActivity
                && host.texts().containsAll(List.of("Lunch moved", "Keynote in hall B")), 15000));
    }
}

package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.ActivitiesActivity;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.manager.PushMessagingService;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** Faults that stopped several jobs at once: drawer modules reaching their screens, the conference's key and titles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SharedFaultsTest {
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() throws Exception {
        host.settle();
        if (server != null) server.stop();
    }

    private void launch() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("DevConf 2026"), 20000));
    }

    /** Data Day 2026: its event code, then Anna's login. */
    private void startDataDay() throws Exception {
        launch();
        host.click("Events add");
        assertTrue(host.await(() -> host.current() instanceof SplashActivity && host.texts().contains("Event code"), 20000));
        host.type("Event code", "135790");
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        host.type("Email or phone", "anna@example.org");
        host.type("Password", "anna1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
    }

    /** Opens the drawer and swipes its list down until the title shows. */
    private void showInDrawer(String title) throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView list = drawer.findViewById(R.id.recyclerView);
        int last = list.getAdapter().getItemCount() - 1;
        for (int i = 0; !host.await(() -> host.texts().contains(title), 100) && i < last + 4; i += 4) list.scrollToPosition(Math.min(i, last));
    }

    /**
     * After a login by event code the app stays in the conference and the drawer shows the config's titles in the start's
     * language (not the built-in ones); type 13 opened the event catalogue, 8 the shop and 28 the participants: each now
     * opens its own list.
     */
    @Test
    public void participantsPushAndMapsModulesShowTheirLists() throws Exception {
        startDataDay();
        host.await(() -> false, 5000);
        showInDrawer("About Data Day");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), host.current() instanceof MainActivity && texts.contains("Data Day 2026"));
        assertFalse(texts.toString(), texts.contains("DevConf 2026") || texts.contains("Conference info"));
        String[][] modules = {{"Participants", "Hanna Wolska"}, {"Push", "Lunch is served\nLunch in the foyer"}, {"Maps", "Ground floor"}};
        for (String[] module : modules) {
            host.openModule(module[0]);
            assertTrue(module[0], host.await(() -> host.texts().stream().anyMatch(text -> text.startsWith(module[1])), 10000));
        }
    }

    /** DevConf's drawer header names DevConf: every conference had the key 0, so the switcher named the last one. */
    @Test
    public void drawerHeaderNamesTheOpenConference() throws Exception {
        launch();
        host.click("DevConf 2026");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
        showInDrawer("DevConf 2026");
        assertFalse(host.texts().toString(), host.texts().contains("Data Day 2026"));
    }

    /** An article push for the open conference with nothing newer to sync still posts its notification (it crashed on the null). */
    @Test
    public void articlePushWithNothingNewerPostsItsNotification() throws Exception {
        launch();
        host.click("DevConf 2026");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("devconf@fcm").setData(Map.of("action", "article.VIEW",
                "slug", "devconf-2026", "action_id", "1", "title", "Read the new article", "message", "Welcome")).build());
        NotificationManager notifications = (NotificationManager) host.current().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.await(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Read the new article".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))), 10000));
    }

    /** A category of activities and one of the shop open their screens (the screen's layout lacked the root its code reads). */
    @Test
    public void activityAndShopCategoriesOpenTheirScreens() throws Exception {
        startDataDay();
        host.openModule("Activities");
        assertTrue(host.await(() -> host.texts().contains("Evening events"), 10000));
        host.click("Side events");
        assertTrue(host.await(() -> host.current() instanceof ActivitiesActivity && host.texts().contains("Morning run"), 10000));
        host.current().onBackPressed();
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        host.openModule("Gift shop");
        assertTrue(host.await(() -> host.texts().contains("Books"), 10000));
        host.click("Shop");
        assertTrue(host.await(() -> host.current() instanceof ActivitiesActivity && host.texts().contains("Conference T-shirt"), 10000));
    }
}

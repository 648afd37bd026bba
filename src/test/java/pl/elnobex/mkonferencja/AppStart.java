package pl.elnobex.mkonferencja;

import android.app.Activity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the stand-in server, runs the app from its
 * launcher and prints what each screen shows: the splash, the conferences, the event-code entry, the code of
 * Data Day 2026, the login as the seeded user, and MainActivity with its drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        AppHost host = new AppHost();
        host.launch();
        show("Splash", host);
        next(host);
        host.click("Events add");
        host.await(() -> host.current() instanceof SplashActivity && host.texts().contains("Event code"), 20000);
        show("Event-code entry", host);
        host.type("Event code", "135790");
        show("Event code typed", host);
        host.click(host.current().getString(R.string.ok));
        while (next(host)) {
            if (host.current() instanceof LoginActivity) {
                host.type("Email or phone", "anna@example.org");
                host.type("Password", "anna1234");
                host.click("I accept the terms");
                show("Login filled in", host);
                host.click("Sign in");
            }
            if (host.current() instanceof MainActivity) break;
        }
        host.await(() -> false, 2000);
        show("Main screen", host);
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START, false);
            host.await(() -> false, 1000);
            show("Drawer", host);
        }
        server.stop();
    }

    /** Waits for the next screen and prints it; false when none comes. */
    static boolean next(AppHost host) throws Exception {
        Activity before = host.current();
        if (!host.await(() -> host.current() != before, 30000)) return false;
        show("Next screen", host);
        return true;
    }

    static void show(String title, AppHost host) {
        System.out.println("== " + title + " (" + host.current().getClass().getSimpleName() + ")");
        for (String text : host.texts()) System.out.println("   " + text);
    }
}

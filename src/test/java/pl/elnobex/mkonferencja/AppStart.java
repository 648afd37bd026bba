package pl.elnobex.mkonferencja;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import stubs.StubServer;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the stand-in server, runs the app from its
 * launcher and prints what each screen shows, then follows the app as far as it goes (-Dapp.log=true: its log too).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        StubServer server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        AppHost host = new AppHost();
        host.launch();
        show("Splash", host);
        host.await(() -> !(host.current() instanceof SplashActivity), 20000);
        show("First screen", host);
        server.stop();
    }

    static void show(String title, AppHost host) {
        System.out.println("== " + title + " (" + host.current().getClass().getSimpleName() + ")");
        for (String text : host.texts()) System.out.println("   " + text);
    }
}

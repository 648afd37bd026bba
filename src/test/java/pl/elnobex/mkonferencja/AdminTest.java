/*
 * Robolectric tests that drive the app through an AppHost, which clicks labelled views, types into
 * fields and polls conditions with timeouts, while a StubServer answers the app's requests. Each
 * test starts the server, either directly on a free port passed in through the mkonferencja.server
 * system property or through ModulesTest.startDevConf. It then walks through the screens and
 * asserts on the texts shown, on data the server recorded (read by reflection) or on pending
 * JobScheduler jobs. The server field is shared with the @After method, so a test that stops the
 * server itself must null the field. The two static helpers take any AppHost as a parameter.
 */
package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.GalleryAlbumActivity;
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.NewsDetailActivity;
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity;
import pl.elnobex.mkonferencja.admin.AdminNewsActivity;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import pl.elnobex.mkonferencja.manager.ConnectionJobService;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** Statistics, connectivity, push and the admin's screens, each from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AdminTest {
    /**
     * Set by whichever start path a test uses; it is null when nothing is left to stop.
     */
    private StubServer server;
    private final AppHost host = new AppHost();

    /**
     * Settling comes before stopping, so work the app still has queued can reach the server before
     * it goes away.
     */
    @After
    public void stopServer() throws Exception {
        host.settle();
        if (server != null) server.stop();
    }

    private void startDevConf() throws Exception {
        server = ModulesTest.startDevConf(host);
    }

    /** DevConf 2026 as its admin: the wall's Sign in, then the login form. */
    private void startAsAdmin() throws Exception {
        server = startSignedIn(host, "admin@example.org", "admin1234");
    }

    /** DevConf 2026, signed in from the wall's Sign in with the login form. */
    static StubServer startSignedIn(AppHost host, String email, String password) throws Exception {
        StubServer server = ModulesTest.startDevConf(host);
        host.openModule("Wall");
        assertTrue(host.await(() -> host.texts().contains("Sign in"), 10000));
        host.click("Sign in");
        assertTrue(host.awaitScreen(LoginActivity.class, 10000) != null);
        host.type("Email or phone", email);
        host.type("Password", password);
        host.click("I accept the terms");
        host.click("Sign in");
        // Agenda is required as well as the screen type, because the wall was already shown in a
        // MainActivity before the login screen opened.
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Agenda"), 30000));
        return server;
    }

    private void open(String module) throws Exception {
        host.openModule(module);
    }

    /** The action bar's Up arrow, as the toolbar hands it to the screen. */
    private void up() {
        // A RoboMenuItem carrying android.R.id.home calls the screen's menu handler directly, with
        // no toolbar view involved.
        host.current().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    @Test
    public void leavingTheAppSendsTheSessionAndItsEvents() throws Exception {
        startDevConf();
        open("News");
        assertTrue(host.await(() -> host.texts().contains("Welcome to DevConf 2026"), 10000));
        host.click("Welcome to DevConf 2026");
        assertTrue(host.await(() -> host.current() instanceof NewsDetailActivity, 10000));
        // A condition that never holds turns await into a fixed 6 s pause, which is 1 s past the
        // threshold the trailing note gives.
        host.await(() -> false, 6000); // a session counts from 5 s on
        host.background();
        // The statistics list is taken from the server's store field by reflection. The await
        // below can only see entries added after backgrounding if the server appends to this same
        // list.
        List<JsonObject> sent = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "statistics");
        assertTrue(host.await(() -> !sent.isEmpty(), 10000));
        // One upload holding exactly one session, and at least two events logged while the app was
        // open.
        assertEquals(1, sent.get(0).getAsJsonArray("sessions").size());
        assertTrue(sent.get(0).getAsJsonArray("events").size() >= 2);
    }

    @Test
    public void failingRequestsScheduleTheConnectionCheck() throws Exception {
        startDevConf();
        // Stopping the server before any module loads makes every later request fail. The field is
        // nulled so stopServer does not stop it a second time.
        server.stop();
        server = null;
        open("News");
        // Loads of News, Speakers and News again, with 2 s and 3 s pauses, give the failing
        // requests time to finish before the job check.
        host.await(() -> false, 2000);
        open("Speakers");
        open("News");
        host.await(() -> false, 3000);
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Passes once any pending job's service component has ConnectionJobService's class name.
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
        host.settle(); // the categories have loaded (the toolbar says News before the field does)
        host.type("Title", "Lunch moved");
        // Sending with the text left empty must raise the admin_add_message alert, which is
        // dismissed with OK before the loop starts.
        host.click("Send"); // its text left empty
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.admin_add_message)), 5000));
        host.click(host.current().getString(R.string.ok));
        // The first in the category shown (News) as it stands, the second in one picked.
        for (String title : new String[] {"Lunch moved", "Keynote in hall B"}) {
            if (title.startsWith("Keynote")) {
                host.click("News");
                assertTrue(host.await(() -> host.texts().contains("Startup contest"), 5000));
                host.click("Startup contest");
            }
            host.type("Title", title);
            host.type("Text", "Details at the desk.");
            host.click("Send");
            host.click(host.current().getString(R.string.yes));
            assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.done)), 10000));
            host.click(host.current().getString(R.string.ok));
        }
        // Both titles only show after Up if both sends reached the server and the news list was
        // loaded again.
        up();
        assertTrue(host.await(() -> host.current() instanceof MainActivity
                && host.texts().containsAll(List.of("Lunch moved", "Keynote in hall B")), 15000));
    }

    @Test
    public void adminSendsAPushAndAScheduledOneThatShowInThePushList() throws Exception {
        // Port 0 lets the server pick a free port. The system property must be set before launch,
        // since the app reads its server address from it.
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        // Choosing Data Day leads straight to the login screen, unlike DevConf.
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("Data Day 2026"), 20000));
        host.click("Data Day 2026");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        host.type("Email or phone", "admin@example.org");
        host.type("Password", "admin1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
        open("Push");
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.startsWith("Lunch is served")), 10000));
        host.click("New push");
        assertTrue(host.await(() -> host.current() instanceof AdminPushActivity && host.texts().contains("Choose tags"), 10000));
        host.type("Title", "Doors open");
        // Sending with only a title must show required_field; the title is typed again inside the
        // loop.
        host.click("Send");
        String required = host.current().getString(R.string.required_field);
        assertTrue(host.await(() -> host.texts().contains(required), 5000));
        for (String title : new String[] {"Doors open", "Closing talk soon"}) {
            host.type("Title", title);
            host.type("Message", "See you in hall A.");
            if (title.startsWith("Closing")) { // sent with a time: this minute, so that the list shows it at once
                host.click("Time");
                // The hour and minute come from the time zone the push screen reports, so the pick
                // matches the screen's own clock. For example, if that zone is one hour ahead of
                // the device, a device time of 10:30 is picked as 11:30.
                Calendar now = Calendar.getInstance(TimeZone.getTimeZone(((AdminPushActivity) host.current()).timeZoneId()));
                ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
                // This OK is the platform's string, which is the label on the time picker's
                // button.
                host.click(host.current().getString(android.R.string.ok));
            }
            host.click("Send");
            host.click(host.current().getString(R.string.yes));
            assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.done)), 10000));
            host.click(host.current().getString(R.string.ok));
        }
        up();
        // Rows are matched with startsWith because a row may carry more after its title. A count
        // of exactly 2 means one row for each push.
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().stream().filter(t -> t.startsWith("Doors open")
                || t.startsWith("Closing talk soon")).count() == 2, 15000));
    }

    @Test
    public void aTappedPushOpensThePushList() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("Data Day 2026"), 20000));
        host.click("Data Day 2026");
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        host.type("Email or phone", "anna@example.org");
        host.type("Password", "anna1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Agenda"), 30000));
        // The map holds the push's data fields. Its slug names the event joined above, and its
        // title becomes the key that host.notifications() is searched by.
        host.push(Map.of("slug", "dataday-2026", "action", "notification.VIEW", "action_id", "3065", "title", "Lunch is served", "message", "In the foyer."));
        assertTrue(host.await(() -> host.notifications().containsKey("Lunch is served"), 10000));
        host.tapNotification("Lunch is served");
        // The tap must land on the push list, which is recognised by the Notification config text
        // and a row starting with the push's title.
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Notification config")
                && host.texts().stream().anyMatch(t -> t.startsWith("Lunch is served")), 30000));
    }

    @Test
    public void adminUploadsAPickedPhotoThatShowsInTheAlbum() throws Exception {
        startAsAdmin();
        uploadsAPickedPhotoThatShowsInTheAlbum(host);
    }

    /**
     * From the gallery's New photo: Send photo waits for a picked photo, which goes with its title; then Send all photos.
     * Both show in the album Day one beside the seeded two, and the titled one opens as a photo.
     */
    static void uploadsAPickedPhotoThatShowsInTheAlbum(AppHost host) throws Exception {
        // Requires a signed-in admin; callers sign in first, as
        // adminUploadsAPickedPhotoThatShowsInTheAlbum does.
        host.openModule("Gallery");
        assertTrue(host.await(() -> host.texts().contains("Day one"), 10000));
        host.click("New photo");
        assertTrue(host.await(() -> host.current() instanceof AdminGalleryActivity && host.texts().contains("Main album"), 10000));
        host.click("Main album");
        // This await's result is ignored. The next line repeats the check with the shown texts as
        // its message, so a failure lists what was on screen.
        host.await(() -> host.texts().contains("Day one"), 5000);
        assertTrue(host.texts().toString(), host.texts().contains("Day one"));
        host.click("Day one");
        // A 64 by 48 image file, used both in the crop flow and in the later multi-pick.
        File photo = MoreServicesTest.photo(64, 48);
        // Send photo starts disabled; it is checked before any title or photo is given.
        assertFalse(host.current().findViewById(R.id.buttonGallerySend).isEnabled());
        host.type("Title", "Stage");
        // Tapping the image opens a source chooser. Its library entry leads to the picker that
        // pickAndCrop answers.
        host.current().findViewById(R.id.imageView).performClick();
        String library = host.current().getString(R.string.source_photo_library);
        assertTrue(host.await(() -> host.texts().contains(library), 5000));
        host.click(library);
        MoreServicesTest.pickAndCrop(host, photo);
        assertTrue(host.await(() -> host.current() instanceof AdminGalleryActivity, 5000));
        host.click("Send photo");
        host.click(host.current().getString(R.string.yes));
        String sent = host.current().getString(R.string.alert_photo_sent);
        // The sent alert must first appear and then go away before Send all photos is tapped, so
        // that tap does not land on the alert.
        assertTrue(host.await(() -> host.texts().contains(sent), 10000));
        assertTrue(host.await(() -> !host.texts().contains(sent), 10000));
        host.click("Send all photos");
        // The multi-pick is answered with the same file's URI, which makes it the second new
        // photo.
        host.pick(Uri.fromFile(photo));
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.yes)), 5000));
        host.click(host.current().getString(R.string.yes));
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.alert_photo_sent)), 10000));
        host.current().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        host.click("Day one");
        // Texts only cover rows that are shown, so the adapter's item count confirms all four
        // photos.
        assertTrue(host.await(() -> host.current() instanceof GalleryAlbumActivity && host.texts().containsAll(List.of("Networking", "Stage"))
                && ((RecyclerView) host.current().findViewById(R.id.listViewGallery)).getAdapter().getItemCount() == 4, 10000)); // the two seeded photos and the new two
        // Stage is the title typed before Send photo, so tapping it checks that the titled upload
        // opens as a single photo.
        host.click("Stage");
        assertTrue(host.awaitScreen(GalleryDetailActivity.class, 10000) != null);
    }
}

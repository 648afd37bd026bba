/*
 * Robolectric tests that run the app from the launcher against a local StubServer and check each
 * module by the texts it shows. Each test first enters DevConf 2026 through AdminTest's signed-in
 * helper or Data Day 2026 by its event code, then opens a module and waits for texts, since
 * screens load asynchronously. Some tests also play a second device, POSTing straight to the stub
 * server with an admin bearer token and checking that the open screen reacts. The server field is
 * shared state: a start helper must set it before post can build URLs, and stopServer stops it
 * after each test.
 */
package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.meeting.MeetingActivity;
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity;
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity;
import app.fragments.QrScannerFragment;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** Activities, shop, chat, meetings, business cards, QR codes, pages and the small modules, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ServicesTest {
    /**
     * Set by whichever start helper the test calls; post takes its port for direct requests, and
     * stopServer stops it.
     */
    private StubServer server;
    /**
     * JUnit makes a new test object for each test method, so each test drives the app through its
     * own AppHost.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopServer() throws Exception {
        // The host is settled before the stub server it talks to is stopped.
        host.settle();
        server.stop();
    }

    /** From the launcher into DevConf 2026, signed in through the drawer's "Log in" as the given user. */
    private void startSignedIn(String email, String password) throws Exception {
        // AdminTest's helper returns the server it started, which is kept here so post and
        // stopServer can reach it.
        server = AdminTest.startSignedIn(host, email, password);
    }

    /** From the launcher into Data Day 2026 by its event code, signed in as the seeded user. */
    private void startDataDay() throws Exception {
        // Port 0 leaves the choice of a free port to the stub server; its address goes into the
        // system property before host.launch, so the launched app sees it.
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("Data Day 2026"), 20000));
        host.click("Events add");
        // Tapping "Events add" must land on the splash screen's event-code prompt before the code
        // is typed.
        assertTrue(host.await(() -> host.current() instanceof SplashActivity && host.texts().contains("Event code"), 20000));
        // This code leads to the login screen of Data Day 2026; the terms box is ticked before
        // "Sign in" is pressed.
        host.type("Event code", "135790");
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        host.type("Email or phone", "anna@example.org");
        host.type("Password", "anna1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
    }

    private void open(String module) throws Exception {
        // Delegates to the host, which finds the module by its title.
        host.openModule(module);
    }

    /** Waits until the screen shows every text, else fails with what it shows. */
    private void awaitTexts(String... texts) throws Exception {
        // Polls for up to ten seconds; on timeout the error names the expected texts, the current
        // activity's simple name and everything shown, so a failure tells what the screen held.
        if (!host.await(() -> host.texts().containsAll(java.util.List.of(texts)), 10000)) {
            throw new AssertionError(java.util.List.of(texts) + " not on " + host.current().getClass().getSimpleName() + " " + host.texts());
        }
    }

    @Test
    public void activityListShowsTheConferencesTimeAndARegistrationLeavesItsReminders() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        open("Activities");
        awaitTexts("Morning run");
        // The list's texts are kept before leaving it, so the detail's start time can be compared
        // with them afterwards.
        List<String> list = host.texts();
        host.click("Morning run");
        awaitTexts("Register");
        // get() fails the test if no "Start activity: " line is shown; only its last seven
        // characters are then sought at the end of a list row.
        String start = host.texts().stream().filter(t -> t.startsWith("Start activity: ")).findFirst().get();
        // The list shows the start in the conference's zone, as the detail does (the device here runs in UTC).
        assertTrue(list.toString(), list.stream().anyMatch(t -> t.endsWith(start.substring(start.length() - 7))));
        host.click("Register");
        awaitTexts("Sign in activity");
        host.click("Sign in");
        // Robolectric's shadow of the alarm service exposes the scheduled reminders and can fire
        // them.
        AlarmManager alarms = (AlarmManager) host.current().getSystemService(Context.ALARM_SERVICE);
        // After the registration the reminders are set anew, one for each activity ahead.
        assertTrue(host.await(() -> !host.texts().contains("Sign in activity") && shadowOf(alarms).getScheduledAlarms().size() == 2, 10000));
        // The first reminder goes off: its notification tells how soon the activity starts.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // Firing the next scheduled alarm must post a notification; the first one's EXTRA_TEXT is
        // compared as a string.
        assertTrue(host.await(() -> !host.notifications().isEmpty(), 10000));
        assertEquals("Starts in 15 minutes", String.valueOf(host.notifications().values().iterator().next().extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        // Back returns to the activity list, where the second activity is opened.
        host.current().onBackPressed();
        awaitTexts("City walk");
        host.click("City walk");
        awaitTexts("Register");
        // Meanwhile the admin takes City walk's last place from another device.
        post("/api/1/secured/devconf-2026/activity/register.json", adminToken(), "{\"activities\":\"[1091]\"}");
        // The admin's direct registration, posted just before this tap, leaves no place, so this
        // sign-up must end in the activity-limit error.
        host.click("Register");
        awaitTexts("Sign in activity");
        host.click("Sign in");
        awaitTexts(host.current().getString(R.string.error_activity_limit));
    }

    @Test
    public void adminDeletesAChatMessage() throws Exception {
        startSignedIn("admin@example.org", "admin1234");
        open("Chat");
        assertTrue(host.await(() -> host.texts().contains("General chat"), 10000));
        host.click("General chat");
        assertTrue(host.await(() -> host.texts().contains("Welcome to the general chat!"), 10000));
        // A long press on the message brings up the "Remove wall entry" prompt, which "Yes"
        // confirms.
        host.longClick("Welcome to the general chat!");
        awaitTexts("Remove wall entry");
        host.click("Yes");
        assertTrue(host.await(() -> !host.texts().contains("Welcome to the general chat!"), 10000));
    }

    @Test
    public void aMeetingIsInvitedFromPickedSlots() throws Exception {
        // A device in the conference's zone: the slot screen's pages are the meeting days.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        // The default time zone is set before the app starts, so every date the screens format
        // uses it.
        startDataDay();
        open("Meetings");
        assertTrue(host.await(() -> host.texts().contains("No meetings"), 10000));
        host.click("New meeting");
        assertTrue(host.awaitScreen(MeetingActivity.class, 10000) != null);
        host.click("Add user");
        assertTrue(host.await(() -> host.texts().contains("Piotr Kaczmarek"), 10000));
        host.click("Piotr Kaczmarek");
        assertTrue(host.await(() -> host.current() instanceof MeetingActivity && host.texts().contains("Piotr Kaczmarek"), 10000));
        host.click("Day");
        assertTrue(host.await(() -> host.texts().contains("10:15"), 10000));
        // Two slot taps, 300 ms apart, then Save; the meeting row must then end in "10:00 -
        // 10:30".
        host.click("10:15");
        host.await(() -> false, 300);
        host.click("10:30");
        host.click("Save");
        assertTrue(host.await(() -> host.current() instanceof MeetingActivity && host.texts().stream().anyMatch(t -> t.endsWith("10:00 - 10:30")), 10000));
        // This row's date is used below to find the next day's tab.
        String day = host.texts().stream().filter(t -> t.endsWith("10:00 - 10:30")).findFirst().get();
        host.type("Description", "Coffee and roadmap");
        host.click("Invite");
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        // The first day's tab lists the invitation, awaiting Piotr.
        awaitTexts("Piotr Kaczmarek", host.current().getString(R.string.meeting_awaiting));
        // The second day holds Piotr's seeded invitation to Anna: accepted from its row's preview.
        java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("EEE, dd MMM yyyy", java.util.Locale.getDefault());
        // DateFormat.parse reads only the leading date and ignores the trailing times; adding
        // 86400000 ms (one day) and formatting with the full month name gives the next day's tab
        // title.
        java.util.Date next = new java.util.Date(in.parse(day).getTime() + 86400000L);
        host.click(new java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale.getDefault()).format(next));
        awaitTexts("Piotr Kaczmarek", host.current().getString(R.string.meeting_to_accept));
        host.click("Piotr Kaczmarek");
        assertTrue(host.awaitScreen(MeetingPreviewActivity.class, 10000) != null);
        awaitTexts("Piotr Kaczmarek", "Product roadmap");
        // Editing it opens the slot grid at the meeting's hours, not at the day's end.
        String when = host.texts().stream().filter(t -> t.matches(".*, \\d\\d:\\d\\d - \\d\\d:\\d\\d")).findFirst().get();
        host.click("Edit");
        assertTrue(host.awaitScreen(MeetingActivity.class, 10000) != null);
        host.click(when);
        // The tail "HH:MM - HH:MM" is 13 characters, so this takes its first five: "…, 10:00 -
        // 10:30" yields "10:00".
        String start = when.substring(when.length() - 13, when.length() - 8);
        // The slot grid must show the meeting's start and must not show "23:45".
        assertTrue(host.await(() -> host.current() instanceof MeetingTimeSlotsActivity && host.texts().contains(start), 10000) && !host.texts().contains("23:45"));
        // Two backs, 300 ms apart, lead through the meeting editor back to the preview.
        host.current().onBackPressed();
        host.await(() -> false, 300);
        host.current().onBackPressed();
        assertTrue(host.awaitScreen(MeetingPreviewActivity.class, 10000) != null);
        // Accept asks for confirmation; after "Yes" the meeting list shows Piotr's row as
        // accepted.
        host.click("Accept");
        awaitTexts(host.current().getString(R.string.dialog_accept_meeting));
        host.click(host.current().getString(R.string.yes));
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        awaitTexts("Piotr Kaczmarek", host.current().getString(R.string.meeting_accept));
    }

    @Test
    public void scannedQrCodesShowTheAppsMessages() throws Exception {
        startDataDay();
        open("QR scanner");
        // The camera is a device: the scanner gets its code as the camera's detector hands it over.
        java.util.function.Supplier<QrScannerFragment> find = () -> (QrScannerFragment) ((MainActivity) host.current()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof QrScannerFragment).findFirst().orElse(null);
        // The fragment is looked up again on each poll until the scanner screen has added it.
        assertTrue(host.await(() -> find.get() != null, 10000));
        QrScannerFragment scanner = find.get();
        String sent = host.current().getString(R.string.alert_qr_code_send);
        // The code goes straight to handleScan, which the camera's detector would otherwise call.
        scanner.handleScan("DATADAY-2026-BOOTH-A1");
        awaitTexts(sent);
        // A 1.6 s pause separates scans; the same code scanned again must report it as used, and
        // an unknown code as not handled.
        host.await(() -> false, 1600);
        scanner.handleScan("DATADAY-2026-BOOTH-A1");
        awaitTexts(host.current().getString(R.string.qr_error_used));
        host.await(() -> false, 1600);
        scanner.handleScan("NO-SUCH-CODE");
        awaitTexts(host.current().getString(R.string.qr_error_not_handled));
    }

    @Test
    public void aboutListsTheLicences() throws Exception {
        startDataDay();
        open("About");
        awaitTexts("Open source licences");
        host.click("Open source licences");
        // The licence list must name the OkHttp artifact among its entries.
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.contains("com.squareup.okhttp3:okhttp:4.12.0")), 10000));
    }

    @Test
    public void aStaticPageShowsItsContent() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        open("Getting there");
        // The page text is compared trimmed, so whitespace around the rendered paragraph does not
        // matter.
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.trim().equals("Take tram 4 to Main Street.")), 10000));
    }

    @Test
    public void aPageGroupListsItsPages() throws Exception {
        startDataDay();
        open("Practical info");
        awaitTexts("House rules", "Wi-Fi");
        host.click("Wi-Fi");
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.trim().equals("Network: conf, password: welcome")), 10000));
    }

    @Test
    public void businessCardRowButtonsDoWhatTheySay() throws Exception {
        startDataDay();
        open("Business card");
        awaitTexts("Piotr Kaczmarek", "piotr@example.org");
        host.click("piotr@example.org");
        // peekNextStartedActivity returns the intent the e-mail tap started without removing it;
        // its data must carry Piotr's address.
        Intent mail = shadowOf(host.current()).peekNextStartedActivity();
        assertTrue(String.valueOf(mail), mail != null && String.valueOf(mail.getData()).contains("piotr@example.org"));
        // Delete asks first; after "Yes" the card's row is gone.
        host.click(host.current().getString(R.string.delete));
        awaitTexts(host.current().getString(R.string.alert_business_card_delete));
        host.click(host.current().getString(R.string.yes));
        assertTrue(host.await(() -> !host.texts().contains("piotr@example.org"), 10000));
    }

    /** My card is kept as saved; the profile (as the participants list shows it) takes it only with "Update my profile" ticked. */
    @Test
    public void myBusinessCardUpdatesTheProfileOnlyWhenAsked() throws Exception {
        startDataDay();
        // Two passes: the first changes the company to Cardworks without ticking "Update my
        // profile", so the participants list still shows Bitworks; the second finds the card kept
        // as Cardworks, ticks the box, and the list then shows Cardworks.
        for (boolean update : new boolean[] {false, true}) {
            open("Business card");
            awaitTexts("My business card");
            host.click("My business card");
            awaitTexts(update ? "Cardworks" : "Bitworks", "Update my profile"); // the card as kept
            if (update) { // a name left empty is refused
                // The name field is found by its text "Anna"; once emptied, Save must refuse it,
                // and the field is then found by its name prompt to refill it.
                host.type("Anna", "");
                host.click("Save");
                awaitTexts(host.current().getString(R.string.required_field));
                host.type(host.current().getString(R.string.prompt_name), "Anna");
                host.click("Update my profile");
            } else host.type("Bitworks", "Cardworks");
            host.click("Save");
            awaitTexts(host.current().getString(R.string.alert_business_card_saved));
            host.click(host.current().getString(R.string.ok));
            host.current().finish();
            assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
            open("Participants");
            awaitTexts("Anna Nowak", "Mobile developer, " + (update ? "Cardworks" : "Bitworks"));
        }
    }

    @Test
    public void hotelMatchingInvitationIsListed() throws Exception {
        startDataDay();
        open("Matching title");
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.startsWith("Looking for a roommate?")), 10000));
        host.click("New matching");
        awaitTexts("Piotr Kaczmarek");
        host.click("Piotr Kaczmarek");
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        // Each step asks first; a No leaves the invitation as it is.
        awaitTexts("Invite Piotr Kaczmarek to share a hotel room?");
        // Yes sends the invitation, which then shows as awaiting.
        host.click(host.current().getString(R.string.yes));
        awaitTexts("Piotr Kaczmarek", host.current().getString(R.string.meeting_awaiting));
        host.click(host.current().getString(R.string.cancel));
        awaitTexts("Cancel this room invitation?");
        // No on the cancel prompt must close it and leave the invitation awaiting; the second
        // cancel, confirmed with Yes, marks it canceled.
        host.click(host.current().getString(R.string.no));
        String awaiting = host.current().getString(R.string.meeting_awaiting);
        assertTrue(host.await(() -> !host.texts().contains("Cancel this room invitation?") && host.texts().contains(awaiting), 10000));
        host.click(host.current().getString(R.string.cancel));
        host.click(host.current().getString(R.string.yes));
        awaitTexts("Piotr Kaczmarek", host.current().getString(R.string.meeting_canceled));
    }

    @Test
    public void aMessageAnotherUserPostsShowsInTheOpenRoomAndGoesWhenDeleted() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        open("Chat");
        awaitTexts("General chat");
        host.click("General chat");
        awaitTexts("Welcome to the general chat!");
        // Waits a second in the open room before the admin posts.
        host.await(() -> false, 1000);
        // The admin posts from another device: straight to the conference server.
        String token = adminToken();
        // The reply is the created message as JSON; its id picks the message for the admin's
        // delete call.
        String sent = post("/api/1/secured/devconf-2026/chat/message.json", token, "{\"message\":\"Doors open at nine\",\"room_id\":1110,\"version\":0}");
        awaitTexts("Doors open at nine");
        // The admin deletes it there: the open room drops it.
        post("/api/1/admin/secured/devconf-2026/chat/" + new com.google.gson.JsonParser().parse(sent).getAsJsonObject().get("id") + "/delete.json", token, "{}");
        // The deleted message must disappear while the room's welcome stays.
        assertTrue(host.await(() -> !host.texts().contains("Doors open at nine") && host.texts().contains("Welcome to the general chat!"), 10000));
    }

    /** The admin's sign-in on another device: straight to the conference server. */
    private String adminToken() throws Exception {
        // login_check takes no bearer token; the token field of its JSON reply authorises the
        // admin's later calls.
        return new com.google.gson.JsonParser().parse(post("/api/1/secured/login_check", null,
                "{\"username\":\"admin@example.org\",\"password\":\"admin1234\"}")).getAsJsonObject().get("token").getAsString();
    }

    private String post(String path, String token, String json) throws Exception {
        // A plain HTTP connection to the stub server's port, bypassing the app.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The Authorization header is sent only when a token is given.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // HttpURLConnection's getInputStream throws on an error status, so a refused request fails
        // the test instead of returning a body.
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}

/*
 * Robolectric tests that launch the app against a StubServer on a free port and pick an event from
 * the event switcher. DevConf opens directly; Data Day is added by event code and then needs a
 * login. The tests then drive the contact, info, news, agenda, session detail, speaker and
 * question screens through AppHost. They navigate by the side drawer or by menu items, and check
 * results from shown texts, from views found by walking view trees and from the intent the
 * session's Join starts. The @After method settles the host before stopping the server.
 */
package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.NewsDetailActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** Conference info and contacts, news vote, the agenda (favourites, filter), a session's detail (speakers, rating, seats, stream) and its questions, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AgendaTest {
    /**
     * Set by launch; it stays null if a test fails before launch starts the server.
     */
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() throws Exception {
        host.settle();
        if (server != null) server.stop();
    }

    /**
     * Port 0 gives a free port. The property must be set before host.launch so the app talks to
     * this server. The wait ends once the switcher lists DevConf.
     */
    private void launch() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("DevConf 2026"), 20000));
    }

    /** DevConf 2026 opens without login; it shows the agenda first. */
    private void startDevConf() throws Exception {
        launch();
        host.click("DevConf 2026");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Opening keynote"), 30000));
    }

    /** Data Day 2026 by its event code, signed in as Anna; it shows the agenda first. */
    private void startDataDay() throws Exception {
        startDataDay("anna@example.org", "anna1234");
    }

    /**
     * The event code goes into the switcher's add dialog and leads to the login screen. Welcome
     * and keynote confirms that this event's agenda loaded after sign-in.
     */
    private void startDataDay(String email, String password) throws Exception {
        launch();
        host.click("Events add");
        assertTrue(host.await(() -> host.texts().contains("Event code"), 20000));
        host.type("Event code", "135790");
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        signIn(email, password);
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Welcome and keynote"), 30000));
    }

    private void signIn() {
        signIn("anna@example.org", "anna1234");
    }

    /**
     * The caller waits for the outcome, since the screen that follows depends on the account.
     */
    private void signIn(String email, String password) {
        host.type("Email or phone", email);
        host.type("Password", password);
        host.click("I accept the terms");
        host.click("Sign in");
    }

    private void open(String module) throws Exception {
        // The drawer opens without animation and gets 100 ms so its items can be found. It is
        // closed again after the click so it does not cover the next screen's views.
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        host.await(() -> false, 100);
        host.click(module);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Back from the top screen to the one below (the host hands control back when it finishes). */
    private void back() throws Exception {
        // Finishing the top screen acts as Back; the 300 ms pause gives the screen below time to
        // resume.
        host.current().finish();
        host.await(() -> false, 300);
    }

    @Test
    public void contactsAndHotelsShowTheirTexts() throws Exception {
        startDevConf();
        open("Contact");
        assertTrue(host.await(() -> host.texts().contains("Registration and badges"), 10000));
        open("Hotels");
        assertTrue(host.await(() -> host.texts().contains("Hotel Centrum"), 10000));
    }

    @Test
    public void conferenceInfoShowsItsDescriptionAsText() throws Exception {
        startDataDay();
        open("About Data Day");
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.startsWith("Data Day 2026 in Krakow")), 10000));
        // The description must show as text: it starts with the expected words and no raw
        // paragraph tag survives.
        assertFalse(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("<p>")));
    }

    @Test
    public void articleVoteConfirmsThenVotes() throws Exception {
        startDevConf();
        open("Wall");
        assertTrue(host.await(() -> host.texts().contains("Sign in"), 10000));
        host.click("Sign in");
        assertTrue(host.awaitScreen(LoginActivity.class, 10000) != null);
        signIn();
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Agenda"), 30000));
        open("News");
        assertTrue(host.await(() -> host.texts().contains("Startup: GreenRoute"), 10000));
        host.click("Startup: GreenRoute");
        assertTrue(host.current() + " " + host.texts(), host.await(() -> host.current() instanceof NewsDetailActivity && host.texts().contains("Vote"), 10000));
        host.click("Vote");
        // Voting first asks for confirmation with the alert_payment_next text; Yes then votes and
        // the screen shows Voted.
        String confirm = host.current().getString(R.string.alert_payment_next);
        assertTrue(host.await(() -> host.texts().contains(confirm), 5000));
        host.click("Yes");
        assertTrue(host.await(() -> host.texts().contains("Voted"), 10000));
    }

    @Test
    public void favouritesAndTheFilterNarrowTheAgenda() throws Exception {
        startDevConf();
        // Two sessions are starred. The first menu item then hides the unstarred workshop, and the
        // second shows it again.
        star("Opening keynote");
        star("Offline-first Android apps");
        shadowOf(host.current()).clickMenuItem(R.id.nav_agenda);
        assertTrue(host.await(() -> !host.texts().contains("Workshop: Kotlin coroutines"), 10000));
        assertTrue(host.texts().containsAll(List.of("Opening keynote", "Offline-first Android apps")));
        shadowOf(host.current()).clickMenuItem(R.id.nav_agenda_favorite);
        assertTrue(host.await(() -> host.texts().contains("Workshop: Kotlin coroutines"), 10000));
        // The filter dialog lists the session types. Clicking Workshops and OK removes the
        // workshop while the keynote stays.
        shadowOf(host.current()).clickMenuItem(R.id.nav_filter);
        assertTrue(host.await(() -> host.texts().contains("Workshops") && host.texts().contains("Talks"), 5000));
        host.click("Workshops");
        host.click("OK");
        assertTrue(host.await(() -> !host.texts().contains("Workshop: Kotlin coroutines"), 10000));
        assertTrue(host.texts().contains("Opening keynote"));
    }

    @Test
    public void sessionDetailRatesSignsUpAndJoinsTheStream() throws Exception {
        startDataDay();
        host.click("Welcome and keynote");
        assertTrue(host.await(() -> host.current() instanceof AgendaDetailActivity && host.texts().contains("Rate") && host.texts().contains("Ask"), 10000));
        // no registration here: no sign-up; and no button the code leaves unwired
        assertFalse(host.texts().toString(), host.texts().stream().anyMatch(List.of("Sign up", "No questions", "Results", "Zoom")::contains));
        // the live stream's note, the speaker under the role, no Play on the slides (a PNG)
        assertTrue(host.texts().toString(), host.await(() -> host.texts().containsAll(List.of(host.current().getString(R.string.zoom_meeting), "Speaker", "Karol Baran")), 5000));
        // Play must be absent or refuse the tap.
        assertTapRefused("Play");
        host.click("Karol Baran"); // his speaker page, with the Business card row of his participant account
        assertTrue(host.await(() -> host.current() instanceof SpeakerActivity && host.texts().contains("Business card"), 10000));
        host.click("New card"); // the Business card button: the card goes to his participant account
        host.click("Yes");
        assertTrue(host.await(() -> host.texts().contains("Business card send"), 10000));
        host.click("OK");
        host.click("New card"); // sent again: refused, stored once
        host.click("Yes");
        assertTrue(host.await(() -> host.texts().contains("Business card already send"), 10000));
        host.click("OK");
        back();
        host.click("Join");
        // Join starts an activity rather than opening a view here; the test reads the intent it
        // started. Its link carries the user's name URL-encoded in uname.
        Intent join = shadowOf(host.current()).getNextStartedActivity();
        assertEquals("https://zoom.us/j/main-hall?uname=Anna%20Nowak", String.valueOf(join.getData()));
        host.click("Rate");
        assertTrue(host.await(() -> host.texts().contains("Comment"), 5000));
        // The rating bar carries no text the host could click, so it is found by walking the
        // dialog's view tree.
        ratingBar(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setRating(4);
        host.type("Comment", "Great talk");
        host.click("OK");
        String rated = host.current().getString(R.string.show_rate);
        assertTrue(host.await(() -> host.texts().contains(rated), 10000));
        back();
        host.click("Welcome and keynote");
        // Reopening the session shows show_rate in place of Rate. Tapping it brings back the saved
        // comment and the 4 stars.
        assertTrue(host.await(() -> host.current() instanceof AgendaDetailActivity && host.texts().contains(rated), 10000));
        host.click(rated);
        assertTrue(host.await(() -> host.texts().contains("Great talk"), 5000));
        assertEquals(4f, ratingBar(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getRating(), 0f);
        host.click("Cancel");
        back();
        // The second tab's label is read from the TabLayout, so the test does not depend on its
        // wording.
        host.click(String.valueOf(((TabLayout) host.current().findViewById(R.id.tabLayout)).getTabAt(1).getText()));
        assertTrue(host.await(() -> host.texts().contains("Lab: dashboards in an hour"), 10000));
        host.click("Lab: dashboards in an hour");
        // Signing up takes free places from 8 of 8 to 7 of 8 and shows Signed in.
        assertTrue(host.await(() -> host.texts().contains("Free places: 8 of 8"), 10000));
        assertFalse(host.texts().contains("Join"));
        host.click("Sign in");
        // the confirmation's own "Sign in" (the host finds the screen's button of that name first)
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.await(() -> host.texts().contains("Free places: 7 of 8") && host.texts().contains("Signed in"), 10000));
        back();
        open("Live stream"); // the streams list notes the same stream
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.zoom_meeting)), 10000));
    }

    @Test
    public void questionsAreAskedTwiceListedAndVotedOn() throws Exception {
        startDataDay();
        host.click("Welcome and keynote");
        assertTrue(host.await(() -> host.current() instanceof AgendaDetailActivity && host.texts().contains("Ask"), 10000));
        // Each round opens the ask dialog and checks that Send refuses the tap while the field is
        // empty. It then sends the question and waits for the dialog to close.
        for (String question : new String[] {"How long is the talk?", "And the slides?"}) {
            host.click("Ask");
            assertTrue(host.await(() -> host.texts().contains("Ask question"), 5000));
            assertTapRefused("Send");
            host.type("Your question", question);
            host.click("Send");
            assertTrue(host.await(() -> !host.texts().contains("Ask question"), 10000));
        }
        host.click("Questions");
        assertTrue(host.await(() -> host.current() instanceof AgendaQuestionsActivity
                && host.texts().containsAll(List.of("How long is the talk?", "And the slides?", "Will the slides be shared?")), 10000));
        // each row its own time: the seeded question (asked a day earlier) doesn't show the new questions' time
        java.util.function.Function<String, String> time = q -> ((TextView) questionRow(q).findViewById(R.id.textViewQuestionDate)).getText().toString();
        // The message is the seeded question's time. The check fails if that time equals either
        // new question's time.
        assertFalse(time.apply("Will the slides be shared?"), List.of(time.apply("How long is the talk?"), time.apply("And the slides?")).contains(time.apply("Will the slides be shared?")));
        TextView votes = questionRow("Will the slides be shared?").findViewById(R.id.buttonVote);
        assertEquals("0", votes.getText().toString());
        // The first vote raises the count from 0 to 1. The second shows error_vote_already and
        // leaves it at 1.
        votes.performClick();
        assertTrue(host.await(() -> "1".contentEquals(votes.getText()), 10000));
        votes.performClick();
        String already = host.current().getString(R.string.error_vote_already);
        assertTrue(host.await(() -> host.texts().contains(already), 10000));
        assertEquals("1", votes.getText().toString());
    }

    @Test
    public void theSessionsSpeakerAcceptsAPendingQuestion() throws Exception {
        startDataDay("karol@example.org", "karol1234");
        host.click("Welcome and keynote");
        assertTrue(host.await(() -> host.current() instanceof AgendaDetailActivity && host.texts().contains("Questions"), 10000));
        host.click("Questions");
        assertTrue(host.await(() -> host.current() instanceof AgendaQuestionsActivity && host.texts().contains("Is there a recording of the keynote?"), 10000));
        host.settle(); // the screen fires two loads at once: a tap before the second lands goes to a row it replaces
        host.await(() -> false, 200);
        View pending = questionRow("Is there a recording of the keynote?");
        // A pending question shows Reject. The row is looked up again for Accept and after the
        // tap, because a reload can replace row views.
        assertTrue(pending.findViewById(R.id.buttonReject).isShown());
        questionRow("Is there a recording of the keynote?").findViewById(R.id.buttonAccept).performClick();
        assertTrue(host.await(() -> !questionRow("Is there a recording of the keynote?").findViewById(R.id.buttonAccept).isShown(), 10000));
    }

    /** The shown question row (a row of the questions list) with the text. */
    private View questionRow(String text) {
        // Only the ListView's current children are searched, so a row scrolled out of view is not
        // found and the method throws.
        ListView list = host.current().findViewById(R.id.listViewQuestions);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.textViewQuestionText);
            if (text.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no question \"" + text + "\" on " + host.texts());
    }

    /**
     * A click that throws AssertionError counts as refused, meaning the host found nothing it
     * could tap. A click that goes through fails the test.
     */
    private void assertTapRefused(String text) {
        try {
            host.click(text);
        } catch (AssertionError refused) {
            return;
        }
        throw new AssertionError("\"" + text + "\" took a tap");
    }

    /** Taps the star on the shown agenda row with the title. */
    private void star(String title) {
        // Searching from the window's decor view covers every shown part of the screen. The star
        // must be both shown and enabled before it is clicked.
        View row = rowOf(host.current().getWindow().getDecorView(), title);
        View star = row.findViewById(R.id.chbFavorite);
        assertTrue(title, star.isShown() && star.isEnabled());
        star.performClick();
    }

    /**
     * Depth-first search that skips hidden subtrees. A group matches only when its direct parent
     * is a RecyclerView and its agenda text holds exactly the title, so the row itself is returned
     * rather than a container. It returns null when nothing matches.
     */
    private static View rowOf(View view, String title) {
        if (!view.isShown() || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        View text = group.findViewById(R.id.textViewAgendaText);
        if (group.getParent() instanceof RecyclerView && text instanceof TextView && title.contentEquals(((TextView) text).getText())) return group;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = rowOf(group.getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth-first search that returns the first RatingBar found under the view, or null when there
     * is none.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) return (RatingBar) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = ratingBar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

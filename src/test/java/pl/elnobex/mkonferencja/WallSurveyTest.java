package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import pl.elnobex.mkonferencja.activities.SurveyResultChartActivity;
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity;
import pl.elnobex.mkonferencja.activities.WallMessageActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** The wall and the surveys of DevConf 2026, reached from the launcher and signed in from the wall's prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WallSurveyTest {
    private static final String PIOTRS_POST = "Great to be at DevConf 2026! Who is up for coffee?";
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() throws Exception {
        host.settle();
        if (server != null) server.stop();
    }

    private void openSignedIn(String module, String email, String password) throws Exception {
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("DevConf 2026"), 20000));
        host.click("DevConf 2026");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
        open("Wall");
        assertTrue(host.await(() -> host.texts().contains("Sign in"), 10000));
        host.click("Sign in");
        assertTrue(host.awaitScreen(LoginActivity.class, 10000) != null);
        host.type("Email or phone", email);
        host.type("Password", password);
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Agenda"), 30000));
        open(module);
    }

    private void open(String module) throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        host.await(() -> false, 100);
        host.click(module);
    }

    private void post(String text) throws Exception {
        host.type("Write a message", text);
        host.click("Send");
        assertTrue(host.await(() -> host.texts().contains(text) && host.texts().contains("Write a message"), 10000));
    }

    /**
     * Likes another's post from the wall and sees it on the post's screen, unlikes and likes it there, can't like the
     * own post; posts twice in a row, then on the post's own screen comments twice and can't like it; back on the wall
     * deletes the own post and reports another's. Each reaches the stand-in and shows.
     */
    @Test
    public void wallPostsCommentsLikesDeletesAndReports() throws Exception {
        openSignedIn("Wall", "anna@example.org", "anna1234");
        assertTrue(host.await(() -> host.texts().contains(PIOTRS_POST), 10000));
        assertTrue(!host.texts().contains("Cheap followers, message me!")); // awaiting moderation: for its author and admins only
        for (String likes : List.of("Likes 0 Comments 1", "Likes 1 Comments 1")) { // Anna's seeded like taken back, then given again
            tapIn(PIOTRS_POST, "Comments");
            assertTrue(host.await(() -> String.join(" ", textsIn(PIOTRS_POST)).endsWith(likes), 10000));
        }
        tapIn(PIOTRS_POST, "Likes");
        assertTrue(host.await(() -> host.current() instanceof WallMessageActivity
                && String.join(" ", host.texts()).contains(PIOTRS_POST + " Likes 1 Comments 1 Anna Nowak Count me in!"), 10000));
        for (String likes : List.of("Likes 0", "Likes 1")) { // unliked, then liked again on its screen: the server's count
            host.click("Comments");
            assertTrue(host.await(() -> String.join(" ", host.texts()).contains(PIOTRS_POST + " " + likes + " Comments 1"), 10000));
        }
        host.current().finish();
        assertTrue(host.awaitScreen(MainActivity.class, 10000) != null);
        post("First post");
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.alert_wall_is_moderated)), 10000));
        tapIn("First post", "Comments");
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.wall_cant_like_yourself)), 10000));
        post("Second post");
        tapIn("Second post", "Likes");
        assertTrue(host.awaitScreen(WallMessageActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().contains("Second post"), 10000));
        for (String comment : List.of("Nice one", "Count me in")) {
            host.type("Comment", comment);
            host.click("Send");
            assertTrue(host.await(() -> host.texts().contains(comment) && host.texts().contains("Comment"), 10000));
        }
        host.click("Comments");
        assertTrue(host.await(() -> host.texts().contains(host.current().getString(R.string.wall_cant_like_yourself)), 10000));
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof MainActivity && String.join(" ", textsIn("Second post")).endsWith("Likes 0 Comments 2"), 10000));

        tapIn("Second post", "Delete");
        host.click("Yes");
        assertTrue(host.await(() -> !host.texts().contains("Second post"), 10000));
        tapIn(PIOTRS_POST, "Delete");
        assertTrue(host.await(() -> host.texts().contains("Report"), 10000));
        host.type("Message", "Spam");
        host.click("Report");
        String sent = host.current().getString(R.string.alert_report_wall_send);
        assertTrue(host.await(() -> host.texts().contains(sent), 10000));
    }

    /** An admin rejects an entry that waits for moderation on its own screen, which closes, then accepts it on the wall. */
    @Test
    public void adminAcceptsAPendingWallEntry() throws Exception {
        openSignedIn("Wall", "admin@example.org", "admin1234");
        String pending = "Cheap followers, message me!";
        assertTrue(host.await(() -> textsIn(pending).containsAll(List.of("Accept", "Reject")), 10000));
        tapIn(pending, "Likes");
        assertTrue(host.await(() -> host.current() instanceof WallMessageActivity && host.texts().contains("Reject"), 10000));
        host.click("Reject");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && textsIn(pending).contains("Accept") && !textsIn(pending).contains("Reject"), 10000));
        tapIn(pending, "Accept");
        assertTrue(host.await(() -> textsIn(pending).contains(pending) && !textsIn(pending).contains("Accept") && !textsIn(pending).contains("Reject"), 10000));
    }

    /**
     * The survey shows its open dates; left without its required rating and with three ticks on a "max. 2" question it
     * marks both and sends nothing; answered, it is sent, then the results lead through the questions to the charts,
     * which count the chosen answer and the rating, each bar its share of the answers.
     */
    @Test
    public void surveyIsSentOnceItsRulesHoldAndItsChartsCountTheAnswers() throws Exception {
        openSignedIn("Surveys", "anna@example.org", "anna1234");
        assertTrue(host.await(() -> host.texts().contains("How was the first day?"), 10000));
        host.click("How was the first day?");
        assertTrue(host.awaitScreen(SurveyActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().contains("Your answer"), 10000));
        assertTrue(host.texts().stream().anyMatch(text -> text.matches("This survey is open from \\d{4}-\\d\\d-\\d\\d.*")));
        host.click("Workshops");
        host.type("Your answer", "More coffee please");
        for (String tick : List.of("Catering", "Wi-Fi", "Room signage")) host.click(tick);
        host.click("Send");
        int red = host.current().getColor(R.color.survey_red);
        assertTrue(host.await(() -> shade("Rate the opening keynote") == red && shade("What should we improve?") == red, 5000));
        assertTrue(host.current() instanceof SurveyActivity && host.texts().contains("More coffee please"));
        host.click("4");
        host.click("Room signage");
        host.click("Send");
        assertTrue(host.awaitScreen(SurveyResultsActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().contains("How was the first day?"), 10000));
        host.click("How was the first day?");
        assertTrue(host.await(() -> host.texts().contains("2. Which track did you follow most?"), 10000));
        host.click("2. Which track did you follow most?");
        assertTrue(host.awaitScreen(SurveyResultChartActivity.class, 10000) != null);
        assertTrue(host.await(() -> row("Workshops").equals("1 100") && row("Main track").equals("0 0"), 10000));
        host.current().finish();
        assertTrue(host.await(() -> host.texts().contains("1. Rate the opening keynote"), 10000));
        host.click("1. Rate the opening keynote");
        assertTrue(host.await(() -> host.current() instanceof SurveyResultChartActivity && row("4").equals("1 100") && row("5").equals("0 0"), 10000));
    }

    /** The shade of the survey question that shows the title: red where the survey refuses its answer. */
    private int shade(String title) {
        ArrayList<View> hit = new ArrayList<>();
        host.current().getWindow().getDecorView().findViewsWithText(hit, title, View.FIND_VIEWS_WITH_TEXT);
        Drawable shade = hit.isEmpty() ? null : ((View) hit.get(0).getParent()).getBackground();
        return shade instanceof ColorDrawable ? ((ColorDrawable) shade).getColor() : 0;
    }

    /** The chart's row for the answer: its count as shown, and its bar out of 100 ("" while it isn't shown). */
    private String row(String answer) {
        RecyclerView list = host.current().findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.textViewName);
            if (name != null && answer.contentEquals(name.getText())) return ((TextView) row.findViewById(R.id.textViewValue)).getText() + " " + ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
        }
        return "";
    }

    /** The wall card (row of the wall's list) that shows the text. */
    private View card(String text) {
        RecyclerView list = host.current().findViewById(R.id.recyclerViewWall);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ArrayList<View> hit = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(hit, text, View.FIND_VIEWS_WITH_TEXT);
            if (!hit.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    private List<String> textsIn(String text) {
        List<String> out = new ArrayList<>();
        View card = card(text);
        if (card != null) collect(card, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Taps the shown, enabled button with the label inside the wall card that shows the text. */
    private void tapIn(String text, String label) {
        View card = card(text);
        ArrayList<View> buttons = new ArrayList<>();
        if (card != null) card.findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
        for (View button : buttons) if (button.isShown() && button.isEnabled() && button.isClickable()) { button.performClick(); return; }
        throw new AssertionError("no " + label + " in the card " + text + " on " + host.texts());
    }
}

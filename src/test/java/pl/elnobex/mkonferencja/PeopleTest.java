package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.GalleryAlbumActivity;
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.ParticipantsActivity;
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** Speakers, participants, partners, gallery and rankings, each reached from the launcher as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PeopleTest {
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

    /** DevConf 2026 opens without login. */
    private void startDevConf() throws Exception {
        launch();
        host.click("DevConf 2026");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
    }

    /** Data Day 2026 by its event code, signed in as the seeded user. */
    private void startDataDay() throws Exception {
        launch();
        host.click("Events add");
        assertTrue(host.await(() -> host.texts().contains("Event code"), 20000));
        host.type("Event code", "135790");
        host.click(host.current().getString(R.string.ok));
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        host.type("Email or phone", "anna@example.org");
        host.type("Password", "anna1234");
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.await(() -> host.current() instanceof MainActivity && host.texts().contains("Welcome and keynote"), 30000));
    }

    /** Opens the module from the drawer, scrolling its list down to the title where needed. */
    private void open(String module) throws Exception {
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        host.await(() -> false, 100);
        RecyclerView items = drawer.findViewById(R.id.recyclerView);
        for (int i = 0; i < items.getAdapter().getItemCount() && !host.texts().contains(module); i += 4) {
            items.scrollToPosition(i);
            host.await(() -> false, 100);
        }
        host.click(module);
    }

    /**
     * A speaker's profile lists the sessions they speak at (it crashed on the session rows), without the Chat / Meeting /
     * Business card row for a speaker who has no participant account; a session's favourite box keeps its tick, and a
     * session that needs signing up has none (the agenda shows no star there).
     */
    @Test
    public void speakerProfileListsTheSpeakersSessions() throws Exception {
        startDevConf();
        open("Speakers");
        assertTrue(host.await(() -> host.texts().contains("CTO, Acme Cloud"), 10000));
        host.click("Maria Lis");
        assertTrue(host.awaitScreen(SpeakerActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Opening keynote", "Closing panel")), 10000));
        assertTrue(host.texts().toString(), !host.texts().contains("Business card") && !host.texts().contains("Meeting"));
        List<View> boxes = favouriteBoxes();
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        boxes.get(1).performClick(); // ticked by mistake: unticked again
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 5000));
        host.click("Maria Lis");
        assertTrue(host.await(() -> host.current() instanceof SpeakerActivity && favouriteBoxes().size() == 2, 10000));
        // The ticks come back from the agenda's favourites (AgendaFavorites), which the agenda's own stars write and read.
        assertTrue(((CheckBox) favouriteBoxes().get(0)).isChecked() && !((CheckBox) favouriteBoxes().get(1)).isChecked());
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 5000));
        host.click("Julia Sowa");
        assertTrue(host.await(() -> host.current() instanceof SpeakerActivity && host.texts().contains("Workshop: SQL for analysts"), 10000));
        assertTrue(host.texts().toString(), favouriteBoxes().size() == 2); // of three sessions, the workshop needs signing up
        // The agenda's favourites show the session ticked on Maria's page, as they do one starred on its row.
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 5000));
        open("Agenda");
        assertTrue(host.await(() -> host.texts().contains("Offline-first Android apps"), 10000));
        shadowOf(host.current()).clickMenuItem(R.id.nav_agenda);
        assertTrue(host.await(() -> !host.texts().contains("Offline-first Android apps"), 10000));
        assertTrue(host.texts().toString(), host.texts().contains("Opening keynote"));
    }

    /** The favourite boxes of the shown session rows, top to bottom. */
    private List<View> favouriteBoxes() {
        List<View> out = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), v -> v.getId() == R.id.chbFavorite && v.isShown(), out);
        return out;
    }

    /** An album shows its photos (it was always empty) and a photo opens its detail. */
    @Test
    public void galleryAlbumShowsItsPhotosAndOpensOne() throws Exception {
        startDevConf();
        open("Gallery");
        assertTrue(host.await(() -> host.texts().contains("Day one"), 10000));
        host.click("Day one");
        assertTrue(host.awaitScreen(GalleryAlbumActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Day one", "Opening", "Networking")), 10000));
        host.click("Opening");
        assertTrue(host.awaitScreen(GalleryDetailActivity.class, 10000) != null);
    }

    /** A participant's photo picked from the gallery reaches the stand-in (the user's endpoint, not the admin's) and shows in the album. */
    @Test
    public void userUploadsAPickedPhotoThatShowsInTheAlbum() throws Exception {
        server = AdminTest.startSignedIn(host, "anna@example.org", "anna1234");
        AdminTest.uploadsAPickedPhotoThatShowsInTheAlbum(host);
    }

    /** The first partner's logo opens its detail, with the e-mail and LinkedIn the partner carries, and its materials. */
    @Test
    public void partnerLogosOpenTheirDetail() throws Exception {
        startDevConf();
        open("Partners");
        assertTrue(host.await(() -> logos().size() == 2, 10000));
        logos().get(0).performClick();
        assertTrue(host.awaitScreen(PartnerDetailsActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Acme Cloud", "Hosting for everyone.", "booth A1")), 10000));
        View detail = host.current().getWindow().getDecorView();
        assertTrue(shown(detail, "Email") && shown(detail, "Linked in") && !shown(detail, "Facebook"));
        host.click("Materials"); // its own list, with no empty label under it
        assertTrue(host.await(() -> host.texts().contains("Acme Cloud price list"), 10000));
        assertTrue(host.texts().toString(), !host.texts().contains("No materials yet"));
    }

    /** Whether a shown view carries the content description. */
    private static boolean shown(View view, String description) {
        if (!view.isShown()) return false;
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) return true;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shown(((ViewGroup) view).getChildAt(i), description)) return true;
        return false;
    }

    /** The participants list and a participant's profile show the seeded people; the profile sends my business card. */
    @Test
    public void participantsListAndProfileShowTheSeededPeople() throws Exception {
        startDataDay();
        open("Participants");
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Piotr Kaczmarek", "Hanna Wolska")), 10000));
        host.click("Piotr Kaczmarek");
        assertTrue(host.awaitScreen(ProfileActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Piotr Kaczmarek", "Bitworks", "#mobile")), 10000));
        host.click("New card"); // the Business card button
        host.click("Yes");
        assertTrue(host.await(() -> host.texts().contains("Business card send"), 10000));
    }

    /** The participant picker (here the business card's Send) lists the seeded people. */
    @Test
    public void participantPickerListsTheSeededPeople() throws Exception {
        startDataDay();
        open("Business card");
        assertTrue(host.await(() -> host.texts().contains("My business card"), 10000));
        host.click("Send");
        assertTrue(host.awaitScreen(ParticipantsActivity.class, 10000) != null);
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Adam Admin", "Piotr Kaczmarek", "Hanna Wolska")), 10000));
    }

    /**
     * The ranking's own row (shaded) shows the user's name readably (the default dark text stood on a dark shade) and
     * no empty header bar; the daily and group tabs show each one's points, and the in-group tab lists the people of the
     * user's group with their points.
     */
    @Test
    public void rankingTabsShowPointsAndTheUsersOwnRowReadably() throws Exception {
        startDataDay();
        open("Group ranking");
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Global", "Hanna Wolska")), 10000));
        View title = find(host.current().getWindow().getDecorView(), R.id.textViewSpeakerTitle, "Anna Nowak");
        View row = (View) title.getParent().getParent().getParent();
        View shaded = row.findViewById(R.id.item_speaker);
        int background = ((ColorDrawable) shaded.getBackground()).getColor();
        int name = ((TextView) row.findViewById(R.id.textViewSpeakerTitle)).getCurrentTextColor();
        assertTrue(ColorUtils.calculateContrast(name | 0xFF000000, background | 0xFF000000) >= 3);
        assertTrue(!row.findViewById(R.id.header).isShown());
        host.click("Ranking daily");
        assertTrue(host.await(() -> "30".equals(besideOnTab("Hanna Wolska", R.id.textViewPoints)), 10000));
        host.click("Ranking group");
        assertTrue(host.await(() -> "35".equals(besideOnTab("Attendees", R.id.textViewGroupValue)), 10000));
        host.click("Ranking in group");
        assertTrue(host.await(() -> "30".equals(besideOnTab("Hanna Wolska", R.id.textViewPoints)), 10000));
        assertTrue("5".equals(besideOnTab("Piotr Kaczmarek", R.id.textViewPoints)) && host.texts().contains("Attendees"));
        assertTrue(besideOnTab("Zofia Zielinska", R.id.textViewPoints) == null); // of group 11, not of Attendees' 1
    }

    /** The ranking tab in view (the pager keeps its neighbours laid out beside it). */
    private View tab() {
        ViewPager2 pager = host.current().findViewById(R.id.viewPager);
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    /** The text of the view with the id in the row that shows the name on the ranking tab in view. */
    private String besideOnTab(String name, int id) {
        ArrayList<View> hit = new ArrayList<>();
        if (tab() != null) tab().findViewsWithText(hit, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view = hit.isEmpty() ? null : hit.get(0); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            TextView value = view.findViewById(id);
            if (value != null) return value.getText().toString();
        }
        return null;
    }

    static View find(View view, int id, String text) {
        if (view.getId() == id && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    private List<View> logos() {
        List<View> out = new ArrayList<>();
        collect(host.current().getWindow().getDecorView(), v -> v instanceof ImageView && v.isShown() && v.hasOnClickListeners() && v.getTag(R.id.buttonTag) != null, out);
        return out;
    }

    private static void collect(View view, Predicate<View> test, List<View> out) {
        if (test.test(view)) out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), test, out);
    }
}

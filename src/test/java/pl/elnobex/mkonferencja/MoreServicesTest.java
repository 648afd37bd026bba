package pl.elnobex.mkonferencja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.zxing.BinaryBitmap;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.LoginActivity;
import pl.elnobex.mkonferencja.activities.MainActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.activities.WeatherDayActivity;
import pl.mkonferencja.digitaluniversity.R;
import stubs.StubServer;

/** The shop, chat photos, weather, web page, feedback, QR badge, check-in and certificate, each run from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class MoreServicesTest {
    private StubServer server;
    private final AppHost host = new AppHost();

    @After
    public void stopServer() throws Exception {
        host.settle();
        server.stop();
    }

    /** From the launcher into DevConf 2026, signed in through the drawer's "Log in" as the given user. */
    private void startSignedIn(String email, String password) throws Exception {
        server = AdminTest.startSignedIn(host, email, password);
    }

    /** From the launcher into Data Day 2026 by its event code, signed in as the given user. */
    private void startDataDay(String email, String password) throws Exception {
        server = StubServer.start(0);
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        host.launch();
        assertTrue(host.await(() -> host.current() instanceof EventSwitcherActivity && host.texts().contains("Data Day 2026"), 20000));
        host.click("Events add");
        assertTrue(host.await(() -> host.current() instanceof SplashActivity && host.texts().contains("Event code"), 20000));
        host.type("Event code", "135790");
        host.click(host.current().getString(R.string.ok));
        signIn(email, password);
    }

    /** The login form, filled and sent. */
    private void signIn(String email, String password) throws Exception {
        assertTrue(host.awaitScreen(LoginActivity.class, 20000) != null);
        host.type("Email or phone", email);
        host.type("Password", password);
        host.click("I accept the terms");
        host.click("Sign in");
        assertTrue(host.awaitScreen(MainActivity.class, 30000) != null);
    }

    /** Waits until the screen shows every text, else fails with what it shows. */
    private void awaitTexts(String... texts) throws Exception {
        if (!host.await(() -> host.texts().containsAll(java.util.List.of(texts)), 10000)) {
            throw new AssertionError(java.util.List.of(texts) + " not on " + host.current().getClass().getSimpleName() + " " + host.texts());
        }
    }

    @Test
    public void aProductIsOrderedInItsSize() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        host.openModule("Shop");
        awaitTexts("Conference T-shirt");
        // DevConf sells without points (productFromGamification off): neither the list nor the detail prices in points.
        assertTrue(host.texts().toString(), host.texts().stream().noneMatch(t -> t.contains("pts")));
        host.click("Conference T-shirt");
        awaitTexts("M (15/15)", "L (15/15)");
        assertTrue(host.texts().toString(), host.texts().stream().noneMatch(t -> t.contains("pts")));
        host.click("M (15/15)");
        host.click("Register");
        awaitTexts(host.current().getString(R.string.alert_sing_in_product));
        // Cancel leaves the product unordered.
        host.click(host.current().getString(R.string.cancel));
        awaitTexts("Register");
        host.click("Register");
        host.click(host.current().getString(R.string.choose));
        awaitTexts(host.current().getString(R.string.choosed), host.current().getString(R.string.done));
    }

    @Test
    public void anAuctionTakesBidsFromItsMinimumUp() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        host.openModule("Shop");
        awaitTexts("Signed book");
        host.click("Signed book");
        String bid = host.current().getString(R.string.bid);
        String yes = host.current().getString(R.string.yes);
        String won = host.current().getString(R.string.bid_your_offer_won);
        awaitTexts(bid);
        host.click(bid);
        awaitTexts("100.0");
        // A bid under the starting price stays while it is typed, and is raised to it when it is made.
        host.type("100.0", "50");
        awaitTexts("50");
        host.click(bid);
        awaitTexts(yes);
        host.click(yes);
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.contains("100.0 PLN") && t.contains(won)), 10000));
        host.click(bid);
        awaitTexts("110.0");
        // A higher amount is typed digit by digit.
        host.type("110.0", "1");
        awaitTexts("1");
        host.type("1", "150");
        host.click(bid);
        awaitTexts(yes);
        host.click(yes);
        assertTrue(host.await(() -> host.texts().stream().anyMatch(t -> t.contains("150.0 PLN") && t.contains(won)), 10000));
    }

    @Test
    public void aPickedPhotoIsSentToTheChatRoom() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        host.openModule("Chat");
        awaitTexts("General chat");
        host.click("General chat");
        awaitTexts("Welcome to the general chat!");
        String library = host.current().getString(R.string.source_photo_library);
        // Cancelling the source closes its choice.
        host.click("+");
        awaitTexts(library);
        host.click(host.current().getString(R.string.cancel));
        assertTrue(host.await(() -> !host.texts().contains(library), 5000));
        host.type("Write a message", "Our booth");
        host.click("+");
        awaitTexts(library);
        host.click(library);
        File photo = photo(64, 48);
        pickAndCrop(host, photo);
        // The photo goes out with the typed caption and shows in the room, the field emptied.
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Our booth", "Write a message"))
                && find(host.current().getWindow().getDecorView(), v -> v.getId() == R.id.imageViewChatPhoto && v.isShown()) != null, 10000));
    }

    @Test
    public void weatherDaysOpenTheirHours() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        host.openModule("Weather");
        assertTrue(host.await(() -> host.texts().contains("19°C"), 10000));
        List<String> days = host.texts();
        String first = days.get(days.indexOf("19°C") - 1);
        String second = days.get(days.lastIndexOf("19°C") - 1);
        host.click(first);
        assertTrue(host.await(() -> host.current() instanceof WeatherDayActivity && host.texts().containsAll(List.of(first, "09:00", "15°C", "18:00", "21°C")), 10000));
        host.current().finish();
        awaitTexts(second);
        // The second day has no hourly entries in the forecast.
        host.click(second);
        assertTrue(host.await(() -> host.current() instanceof WeatherDayActivity && host.texts().contains(second), 10000));
        assertTrue(host.texts().toString(), !host.texts().contains("09:00"));
    }

    @Test
    public void webModuleLoadsItsPage() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        host.openModule("Web");
        assertTrue(host.await(() -> find(host.current().getWindow().getDecorView(), v -> v instanceof WebView) != null, 10000));
        WebView web = (WebView) find(host.current().getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("http://127.0.0.1:" + server.port() + "/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentOnceItsEmailIsValid() throws Exception {
        startSignedIn("anna@example.org", "anna1234");
        host.openModule("Feedback");
        awaitTexts("Your feedback", "Email");
        String sent = host.current().getString(R.string.alert_feedback_success);
        host.type("Your feedback", "Great talks");
        host.type("Email", "anna@");
        host.click("Send");
        awaitTexts(host.current().getString(R.string.error_invalid_email));
        host.click(host.current().getString(R.string.ok));
        host.type("anna@", "anna@example.org");
        host.click("Send");
        awaitTexts(sent);
    }

    /** Anna's badge carries her registration id; signed out from her profile and in as Karol, who has none, the badge carries the app's "empty". */
    @Test
    public void theQrBadgeCarriesTheRegistrationId() throws Exception {
        startDataDay("anna@example.org", "anna1234");
        assertEquals("DU-2026-1001", badge());
        host.openModule("Business card"); // Anna's card from Piotr and her photo, which leave with her
        awaitTexts("Piotr Kaczmarek");
        host.openModule("Photo booth");
        assertTrue(host.await(() -> host.current().findViewById(R.id.fabNewPhoto) != null, 10000));
        host.click("New photo");
        awaitTexts(host.current().getString(R.string.source_photo_library));
        host.click(host.current().getString(R.string.source_photo_library));
        pickAndCrop(host, photo(300, 400));
        awaitTexts("Save", "Share");
        ((DrawerLayout) host.current().findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        host.click("Edit user");
        awaitTexts("Anna", "Logout");
        String question = host.current().getString(R.string.dialog_logout);
        host.click("Logout");
        host.click("Cancel"); // a second thought: still signed in
        assertTrue(host.await(() -> !host.texts().contains(question) && host.texts().contains("Anna"), 5000));
        host.click("Logout");
        host.click("Logout"); // the dialog's
        signIn("karol@example.org", "karol1234");
        assertEquals("empty", badge());
        host.openModule("Business card"); // Anna's cards and photo are not Karol's
        awaitTexts("My business card", host.current().getString(R.string.empty));
        assertFalse(host.texts().contains("Piotr Kaczmarek"));
        host.click("Save"); // the colour of a card, with no card yet
        awaitTexts("Select a Color");
        ShadowDialog.getLatestDialog().onBackPressed(); // closed with Back: no screen takes the picked colour
        assertTrue(host.await(() -> !host.texts().contains("Select a Color"), 5000));
        host.openModule("Photo booth");
        assertTrue(host.await(() -> host.current().findViewById(R.id.fabNewPhoto) != null, 10000));
        assertFalse(host.await(() -> host.texts().contains("Save") || shownWidth() == 300, 3000));
    }

    /** Opens the QR code module and reads the badge it draws. */
    private String badge() throws Exception {
        host.openModule("QR code");
        assertTrue(host.await(() -> host.current().findViewById(R.id.imageViewQRCode) != null
                && ((ImageView) host.current().findViewById(R.id.imageViewQRCode)).getDrawable() != null, 10000));
        Bitmap code = ((BitmapDrawable) ((ImageView) host.current().findViewById(R.id.imageViewQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    @Test
    public void aParticipantWithoutACertificateIsToldSo() throws Exception {
        // The speaker's certificate (a PDF drawn by PdfRenderer) is not run: under Robolectric its rendering ended the test JVM.
        startDataDay("anna@example.org", "anna1234");
        host.openModule("Certificate");
        awaitTexts("Certificate", host.current().getString(R.string.empty));
    }

    /**
     * The photo booth: a chosen photo shows, Save and Share hand its bytes to the system; the camera waits for its permission, and a
     * taken photo reaches the crop screen whole, a cancelled one changes nothing.
     */
    @Test
    public void photoBoothSavesAndSharesAPhotoAndTheCameraWaitsForItsPermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        startDataDay("anna@example.org", "anna1234");
        host.permit(true); // the menu's notifications prompt
        host.openModule("Photo booth");
        assertTrue(host.await(() -> host.current().findViewById(R.id.fabNewPhoto) != null, 10000));
        assertTrue(host.texts().toString(), !host.texts().contains("Save") && !host.texts().contains("Share"));
        String library = host.current().getString(R.string.source_photo_library), camera = host.current().getString(R.string.source_photo_camera);
        host.click("New photo");
        awaitTexts(library);
        host.click(library);
        shadowOf(host.current()).receiveResult(host.started(Intent.ACTION_GET_CONTENT), Activity.RESULT_CANCELED, null); // a cancelled pick changes nothing
        assertTrue(host.await(() -> !host.texts().contains(library), 5000) && !host.texts().contains("Save"));
        host.click("New photo");
        awaitTexts(library);
        host.click(library);
        File photo = photo(300, 400);
        pickAndCrop(host, photo);
        awaitTexts("Save", "Share");
        // The picked photo shows (not the blank frame's canvas). Its overlay is not read here: Robolectric's scaled Bitmap.createBitmap
        // (the overlay's resize) gives transparent pixels.
        assertTrue(host.await(() -> shownWidth() == 300, 5000));
        byte[] result = Files.readAllBytes(new File(host.current().getFilesDir(), "temp/photo_booth_temp.jpeg").toPath());
        host.click("Save"); // to the document the user names
        Intent create = host.started(Intent.ACTION_CREATE_DOCUMENT);
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpeg");
        shadowOf(host.current()).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        assertEquals(300, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        host.click("Share");
        Intent send = host.started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream in = host.current().getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(Arrays.equals(result, in.readAllBytes()));
        }
        // The camera: refused, it is not started; allowed, the photo it writes reaches the crop screen.
        host.click("New photo");
        awaitTexts(camera);
        host.click(camera);
        host.permit(false);
        assertNull(host.started(MediaStore.ACTION_IMAGE_CAPTURE));
        host.click("New photo");
        awaitTexts(camera);
        host.click(camera);
        host.permit(true);
        Intent capture = host.started(MediaStore.ACTION_IMAGE_CAPTURE);
        try (OutputStream out = host.current().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host.current()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue(host.await(() -> host.current() instanceof UCropActivity, 10000));
        Uri taken = host.current().getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        assertEquals(600, BitmapFactory.decodeFile(taken.getPath()).getWidth());
        host.current().setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, taken)); // its cut, as pickAndCrop hands it back
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof MainActivity && shownWidth() == 600, 10000));
        host.click("New photo"); // a cancelled camera changes nothing
        awaitTexts(camera);
        host.click(camera);
        shadowOf(host.current()).receiveResult(host.started(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertFalse(host.await(() -> host.current() instanceof UCropActivity, 2000));
        assertEquals(600, shownWidth());
        host.openModule("Agenda"); // reopened, the booth shows the last photo with its buttons
        host.openModule("Photo booth");
        assertTrue(host.await(() -> host.texts().containsAll(List.of("Save", "Share")) && shownWidth() == 600, 10000));
    }

    /** The width of the photo the booth shows, 0 for none. */
    private int shownWidth() {
        return ((ImageView) host.current().findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable shown ? shown.getBitmap().getWidth() : 0;
    }

    /** A picture as the gallery holds it. */
    static File photo(int width, int height) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Picks the photo where the app asked for one, then leaves its crop screen. */
    static void pickAndCrop(AppHost host, File photo) throws Exception {
        host.pick(Uri.fromFile(photo));
        assertTrue(host.await(() -> host.current() instanceof UCropActivity, 10000));
        // The crop screen's cut (ucrop's BitmapCropTask) never comes back under Robolectric: the screen hands back the picked image as its cut.
        host.current().setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        host.current().finish();
    }

    /** The first view under the root that passes the test. */
    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }
}

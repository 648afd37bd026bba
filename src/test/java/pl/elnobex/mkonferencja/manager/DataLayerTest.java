/*
 * Drives the app's data layer against StubServer under Robolectric. Each test calls open first. It
 * starts the stub, points the app at it through a system property, clears the static cached token
 * and opens the conference session. The tests then make real API calls. Their callbacks fill an
 * AtomicReference, and await idles the main looper until that reference is set. The tests check
 * that an agenda delta sync stores items and skips already-known data, that login and token
 * refresh store tokens in the client's prefs, and that the wall list can be queried from the wall
 * store.
 */
package pl.elnobex.mkonferencja.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.network.AuthApiClient;
import app.network.AuthCallback;
import app.network.AuthToken;
import app.network.LoginCallback2;
import app.network.ResultCallback;
import app.network.UserApi;
import app.ui.dispatch.AppConfig;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.google.firebase.provider.FirebaseInitProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.wall.WallManager;
import stubs.StubServer;

/** The data layer against the stand-in server: delta sync into the conference database, login and token refresh, the wall's Room store. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private static final String SLUG = "devconf-2026";
    private StubServer server;
    private MKApp app;

    /** Starts the stand-in (its token lifetime in seconds) and opens the conference the way the launcher's start does. */
    private void open(String tokenTtl) throws Exception {
        // The lifetime property only has to exist while the stub starts. Clearing it straight away
        // keeps one test's lifetime out of the next start.
        System.setProperty("stub.tokenTtl", tokenTtl);
        // Port 0 asks for any free port, which is why the base URL below is built from
        // server.port().
        server = StubServer.start(0);
        System.clearProperty("stub.tokenTtl");
        System.setProperty("mkonferencja.server", "http://127.0.0.1:" + server.port());
        // The field is static and outlives a single test in the same JVM. Clearing it stops a
        // token from an earlier test being sent to this server.
        AuthApiClient.cachedToken = null;
        app = MKApp.get();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "pl.mkonferencja.digitaluniversity.firebaseinitprovider");
        app.getUserSession().initUrls(app, SLUG);
    }

    @After
    public void stop() {
        // server is still null when a test failed before or inside open, so there is nothing to
        // stop.
        if (server != null) server.stop();
    }

    /** Runs the main looper until the callback has answered (onSuccess: the value, or "ok" for null; onError: the response). */
    private static Object await(AtomicReference<Object> answer) throws Exception {
        // A 15-second deadline. If no answer arrives by then, the assertNotNull below fails with
        // "no answer" instead of the test hanging.
        long end = System.currentTimeMillis() + 15000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            // idle runs whatever is queued on the main looper, and the short sleep gives network
            // threads time to post their results there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", answer.get());
        // getAndSet(null) empties the reference, so a test can reuse it for a second call (as the
        // agenda test does).
        return answer.getAndSet(null);
    }

    private static <T> ResultCallback<T> into(AtomicReference<Object> answer) {
        return new ResultCallback<T>() {
            public void onError(ApiManager.ApiResponse error) { answer.set(error); }
            // A null result is stored as "ok" because await reads a null in the reference as "no
            // answer yet" and would wait until the deadline.
            public void onSuccess(T value) { answer.set(value == null ? "ok" : value); }
        };
    }

    @Test
    public void agendaDeltaSyncStoresItemsThenAsksOnlyForNewer() throws Exception {
        // An hour-long token lifetime keeps the access token valid for the whole test.
        open("3600");
        AtomicReference<Object> answer = new AtomicReference<>();
        ConferenceApi api = new ConferenceApi(app);
        api.getAgendaUpdate(UserApi.getGroupsArray(), into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        DatabaseHelper db = app.getConferenceDatabase();
        assertEquals(6, db.getAgendaItems().size());
        assertEquals("Opening keynote", db.getAgendaItem(101).title);
        // The version saved by the first sync. The second sync below must answer null ("ok") and
        // leave both the item count (6) and this version unchanged.
        int version = ApiManager.getConfigInt("AGENDA_ITEMS_VERSION");
        assertTrue(version > 0);

        api.getAgendaUpdate(UserApi.getGroupsArray(), into(answer));
        assertEquals("ok", await(answer));
        assertEquals(6, db.getAgendaItems().size());
        assertEquals(version, ApiManager.getConfigInt("AGENDA_ITEMS_VERSION"));
    }

    /** The sign-in of AuthFragment (ShareClickListener case 21): login_check, then LoginCallback2. */
    private Object login(String password) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        UserApi api = new UserApi(app);
        JSONObject body = new JSONObject().put("username", "anna@example.org").put("password", password);
        // The request is sent as the sign-in screen sends it. The AuthCallback puts a token, a
        // data object or an error into the same reference, and the caller casts whatever arrives.
        api.post(AppConfig.get(app).baseUrl + "/api/1/secured/login_check", body).enqueue(new LoginCallback2(api, new AuthCallback() {
            public void onSuccess(AuthToken token) { answer.set(token); }
            public void onData(JSONObject data) { answer.set(data); }
            public void onError(ApiManager.ApiResponse error) { answer.set(error); }
        }, false, app.getUserSession().slug));
        return await(answer);
    }

    @Test
    public void loginStoresTokensAndAnExpiredTokenIsRefreshed() throws Exception {
        // A 2-second token lifetime, so the 2.5-second sleep further down outlives the access
        // token issued at login.
        open("2");
        ApiManager.ApiResponse refused = (ApiManager.ApiResponse) login("wrong");
        assertEquals(401, refused.code);
        assertEquals("Bad credentials", refused.message);
        // A refused login must leave no stored token behind.
        assertNull(app.getApiClient().loadToken());

        AuthToken token = (AuthToken) login("anna1234");
        assertEquals(token.accessToken, app.getApiClient().prefs.getString2("accessToken", ""));
        assertEquals(token.refreshToken, app.getApiClient().prefs.getString2("refreshToken", ""));

        // Waits past the 2-second lifetime, so refreshUser must renew the token: the stored access
        // token has to change and still be what loadToken returns.
        Thread.sleep(2500);
        AtomicReference<Object> answer = new AtomicReference<>();
        new UserApi(app).refreshUser(into(answer));
        JSONObject user = (JSONObject) await(answer);
        assertEquals("anna", user.optString("nick"));
        String renewed = app.getApiClient().prefs.getString2("accessToken", "");
        assertNotEquals(token.accessToken, renewed);
        assertEquals(renewed, app.getApiClient().loadToken().accessToken);
    }

    @Test
    public void wallListIsKeptInTheWallDatabase() throws Exception {
        // An hour-long lifetime, so no token refresh can interfere with the wall sync.
        open("3600");
        AtomicReference<Object> answer = new AtomicReference<>();
        WallManager wall = app.getWallManager();
        wall.getWallList(into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        // The wall lookups run on a separate single thread because Room refuses queries on the
        // main thread unless they are explicitly allowed.
        ExecutorService io = Executors.newSingleThreadExecutor();
        assertEquals("Great to be at DevConf 2026! Who is up for coffee?", io.submit(() -> wall.findEntry(1100).text).get());
        // Exactly one stored entry contains "coffee".
        assertEquals(1, io.submit(() -> wall.searchEntries("coffee", 0).size()).get().intValue());
        io.shutdown();
        // After the sync the wall's version must be stored as a positive number.
        assertTrue(ApiManager.getConfigInt("WALL_VERSION") > 0);
    }
}

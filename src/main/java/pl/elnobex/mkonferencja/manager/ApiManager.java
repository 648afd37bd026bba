/*
 * Builds authenticated OkHttp calls for the app's API and turns their outcomes into ResultCallback
 * events on the main thread. Each get, post or postMultipart call adds a Bearer header from the
 * stored token and runs through a per-call client carrying ConnectionInterceptor, which tracks
 * connection state in the static failureCount and connectionDown fields shared by all instances.
 * Response bodies go through readJson and ApiResponse, and handleError chooses between logout,
 * access reset, token refresh with retry, or a plain error. Static helpers keep per-conference,
 * per-language version numbers in SecurePreferences for subclasses that sync data.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AuthToken;
import app.ui.dispatch.AppConfig;
import app.network.AuthApiClient;
import app.network.CallbackDispatch;
import app.network.ErrorRunnable;
import app.network.OkCallback;
import app.network.UserApi;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public class ApiManager {
    /**
     * Consecutive failed calls since the last success; a success resets it to 0.
     */
    public static int failureCount;
    /**
     * Set once a loss has been broadcast, so later failures do not broadcast again until a call
     * succeeds.
     */
    public static boolean connectionDown;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Context context;
    public final OkHttpClient httpClient;

    public ApiManager(Context context) {
        Context appContext = context.getApplicationContext();
        // Prefers the application context, falling back to the given context when that is null.
        this.context = appContext != null ? appContext : context;
        this.httpClient = MKApp.instance.getHttpClient();
    }

    /**
     * Builds a query string such as ?lang=pl&d=1&uuid=<id>, where both the language and the
     * install id persist across calls.
     */
    public static String buildQuery() {
        StringBuilder sb = new StringBuilder("?lang=");
        if (MKApp.instance.getUserSession().language == null) {
            // The device language is written back into the session, so later requests reuse it
            // even if the locale changes.
            MKApp.instance.getUserSession().language = Locale.getDefault().getLanguage();
        }
        sb.append(MKApp.instance.getUserSession().language);
        sb.append("&d=1&uuid=");
        SecurePreferences securePreferences = new SecurePreferences("publicConfig", false);
        String uuid = securePreferences.getString2("uuid", "");
        if (uuid == null) {
            uuid = "";
        }
        // A missing or empty id generates a random UUID and stores it, so later calls read back
        // the same id for this install.
        if ((uuid.length() == 0 ? 1 : 0) != 0) {
            SecurePreferences newPreferences = new SecurePreferences("publicConfig", false);
            uuid = UUID.randomUUID().toString();
            newPreferences.putString2("uuid", uuid);
        }
        sb.append(uuid);
        return sb.toString();
    }

    /**
     * Pairs the HTTP status code with the body that readJson has already parsed.
     */
    public static ApiResponse parseResponse(Response response, JSONObject json) {
        ApiResponse apiResponse = null;
        try {
            apiResponse = new ApiResponse(response.code(), json);
            return apiResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return apiResponse;
        }
    }

    /**
     * Reads the whole body and parses it as a JSON object; a missing body, an empty or non-object
     * body, or a read error each give an empty object, so callers never get null.
     */
    public static JSONObject readJson(Response response) {
        JSONObject json;
        try {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                json = new JSONObject();
            } else {
                String text = responseBody.string();
                json = new JSONObject(text);
                try {
                    responseBody.close();
                } catch (Exception ignored) {
                }
            }
            return json;
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    /**
     * Reads an int from the current conference's config file under the key with the language
     * appended, e.g. SURVEY_VERSION with language pl reads SURVEY_VERSIONpl; with no conference
     * slug or no stored value it returns 0.
     */
    public static int getConfigInt(String key) {
        if (MKApp.instance.getUserSession().slug == null) {
            return 0;
        }
        SecurePreferences securePreferences = new SecurePreferences("config_" + MKApp.instance.getUserSession().slug, false);
        StringBuilder sb = new StringBuilder(key);
        sb.append(MKApp.instance.getUserSession().language);
        return securePreferences.getInt2(sb.toString(), 0);
    }

    /**
     * Deletes the same per-language key that getConfigInt reads, so the next read returns 0.
     */
    public static void removeConfig(String key) {
        SecurePreferences securePreferences = new SecurePreferences("config_" + MKApp.instance.getUserSession().slug, false);
        StringBuilder sb = new StringBuilder(key);
        sb.append(MKApp.instance.getUserSession().language);
        securePreferences.remove2(sb.toString());
    }

    /**
     * Routes a failed response: nothing happens without a callback; a 920 error logs the user out;
     * 403 clears the conference and reports access denied; 401 tries a token refresh and a retry
     * through runnable, or logs out when that is not possible; every other case reaches onError on
     * the API client's handler.
     */
    public static void handleError(Response response, final JSONObject json, ResultCallback resultCallback, final Runnable runnable) {
        String body;
        String refreshToken;
        if (resultCallback == null) {
            return;
        }
        final AuthApiClient apiClient = MKApp.instance.getApiClient();
        final ApiResponse apiResponse = parseResponse(response, json);
        JSONObject responseJson = apiResponse.json;
        if (responseJson != null) {
            body = responseJson.toString();
        } else {
            body = "";
        }
        // Code 920 is matched either in the errors list or as a top-level code field.
        boolean hasCode920 = apiResponse.hasErrorCode(920) || (responseJson != null && responseJson.optInt("code") == 920);
        Handler handler = apiClient.handler;
        if (hasCode920) {
            handler.post(() -> new UserApi(apiClient.context).logout(1));
            return;
        }
        if (apiResponse.json != null) {
            int code = apiResponse.code;
            // A 401 whose body holds an errors list is treated as an ordinary error and falls
            // through to onError.
            if ((code == 401 || code == 403) && !(code == 401 && body.contains("\"errors\""))) {
                if (code == 403) {
                    // Access denied drops the current conference: the state is reset, its cached
                    // sync data is cleared and the slug is set to null, so getConfigInt returns 0,
                    // before the error and the ACTION_ACCESS_DENIED broadcast go out.
                    MKApp.instance.resetState(false);
                    MKApp.instance.getSyncManager().clearCache(MKApp.instance.getUserSession().slug);
                    MKApp.instance.getUserSession().slug = null;
                    handler.post(new ErrorRunnable(resultCallback, apiResponse, 0));
                    LocalBroadcastManager.getInstance(apiClient.context).sendBroadcast(new Intent("ACTION_ACCESS_DENIED"));
                    return;
                }
                AuthToken oauthToken = apiClient.loadToken();
                // A refresh is tried only when the body does not reject the token or credentials
                // outright and a refresh token is stored; otherwise the user is logged out below.
                if (!body.contains("Invalid JWT Token") && !body.contains("Bad credentials") && oauthToken != null && (refreshToken = (String) oauthToken.refreshToken) != null) {
                    // A refresh is already running: retry the request later
                    if (AuthApiClient.refreshing) {
                        handler.postDelayed(runnable, 5000L);
                        return;
                    }
                    // The static flag makes concurrent 401s wait and retry instead of starting a
                    // second refresh; the refresh callback gets the original retry runnable and
                    // result callback.
                    AuthApiClient.refreshing = true;
                    CallbackDispatch callbackDispatch = new CallbackDispatch(apiClient, runnable, resultCallback);
                    JSONObject refreshBody = new JSONObject();
                    try {
                        refreshBody.put("refresh_token", refreshToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The refresh request goes through apiClient.post, not through this class's
                    // post.
                    apiClient.post(AppConfig.get(MKApp.instance).baseUrl + "/api/1/secured/token/refresh", refreshBody).enqueue(new OkCallback(apiClient, callbackDispatch));
                    return;
                }
                handler.post(() -> new UserApi(apiClient.context).logout(1));
                return;
            }
        }
        handler.post(() -> resultCallback.onError(apiResponse));
    }

    /**
     * Stores a batch's highest version only if it is above the saved one, e.g. saved 12 with batch
     * 15 stores 15, while batch 10 leaves 12; a batch with no key, as when no item was parsed, is
     * ignored.
     */
    public static void saveVersion(ChangeBatch changeBatch) {
        if (TextUtils.isEmpty((CharSequence) changeBatch.key)) {
            return;
        }
        SecurePreferences securePreferences = new SecurePreferences("config_" + MKApp.instance.getUserSession().slug, false);
        int savedVersion = securePreferences.getInt2((String) changeBatch.key + MKApp.instance.getUserSession().language, 0);
        int version = changeBatch.version;
        if (version > savedVersion) {
            securePreferences.putInt2((String) changeBatch.key + MKApp.instance.getUserSession().language, version);
        }
    }

    public final Call get(String url) {
        if (!url.contains("://")) {
            url = "https://".concat(url);
        }
        AuthToken oauthToken = MKApp.instance.getApiClient().loadToken();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Without a stored token the header is still sent, with nothing after Bearer.
        builder.addHeader("Authorization", "Bearer " + (oauthToken == null ? "" : (String) oauthToken.accessToken));
        Request request = builder.build();
        OkHttpClient client = this.httpClient;
        // newBuilder derives a client that shares the base client's pool and settings, so adding
        // the interceptor here leaves httpClient itself unchanged.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addInterceptor(new ConnectionInterceptor());
        OkHttpClient callClient = clientBuilder.build();
        return callClient.newCall(request);
    }

    /**
     * Sends the JSON object as the body after adding device_type and app_version to it, which also
     * changes the caller's object.
     */
    public final Call post(String url, JSONObject json) {
        if (!url.contains("://")) {
            url = "https://".concat(url);
        }
        AuthToken oauthToken = MKApp.instance.getApiClient().loadToken();
        MediaType mediaType = null;
        try {
            // If the media type cannot be parsed it stays null and the body is sent without a
            // content type.
            mediaType = MediaType.get("application/json");
        } catch (IllegalArgumentException ignored) {
        }
        try {
            json.put("device_type", "android");
            json.put("app_version", "2.0.11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(json.toString(), mediaType);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", requestBody);
        builder.addHeader("Authorization", "Bearer " + (oauthToken == null ? "" : (String) oauthToken.accessToken));
        Request request = builder.build();
        OkHttpClient client = this.httpClient;
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addInterceptor(new ConnectionInterceptor());
        OkHttpClient callClient = clientBuilder.build();
        return callClient.newCall(request);
    }

    /**
     * Works like post, but builds the caller's multipart builder into the body and adds no device
     * fields.
     */
    public final Call postMultipart(String url, MultipartBody.Builder multipartBuilder) {
        if (!url.contains("://")) {
            url = "https://".concat(url);
        }
        AuthToken oauthToken = MKApp.instance.getApiClient().loadToken();
        MultipartBody multipartBody = multipartBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", multipartBody);
        builder.addHeader("Authorization", "Bearer " + (oauthToken == null ? "" : (String) oauthToken.accessToken));
        Request request = builder.build();
        OkHttpClient client = this.httpClient;
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addInterceptor(new ConnectionInterceptor());
        OkHttpClient callClient = clientBuilder.build();
        return callClient.newCall(request);
    }

    /**
     * A transport failure is reported as onError with code 0 and no JSON, which sets it apart from
     * any HTTP status.
     */
    public final <T> void notifyFailure(ResultCallback<T> resultCallback) {
        if (resultCallback != null) {
            notifyResult(resultCallback, new ApiResponse(0, null));
        }
    }

    /**
     * Each notify method posts to the main looper, so listeners run on the UI thread rather than
     * on OkHttp's thread; a null callback is ignored.
     */
    public final <T> void notifyResult(ResultCallback<T> resultCallback, ApiResponse apiResponse) {
        if (resultCallback != null) {
            this.mainHandler.post(() -> resultCallback.onError(apiResponse));
        }
    }

    /**
     * Signals progress through onSuccess with a null result, so listeners must accept null.
     */
    public final <T> void notifyLoading(ResultCallback<T> resultCallback) {
        if (resultCallback != null) {
            this.mainHandler.post(() -> resultCallback.onSuccess(null));
        }
    }

    public final <T> void notifySuccess(ResultCallback<T> resultCallback, T result) {
        if (resultCallback != null) {
            this.mainHandler.post(() -> resultCallback.onSuccess(result));
        }
    }

    /**
     * Holds a response's status code and body, with the errors list indexed by error code.
     */
    public static final class ApiResponse {
        public final SparseArray<String> errorFields = new SparseArray<>();
        public final int code;
        public final JSONObject json;
        public String message;

        public ApiResponse(int code, JSONObject json) {
            this.code = code;
            this.json = json;
            if (json != null) {
                // Each errors entry maps its code to its field; two entries with the same code
                // keep only the later field.
                JSONArray errors = json.optJSONArray("errors");
                if (errors != null) {
                    for (int i = 0; i < errors.length(); i++) {
                        JSONObject error = errors.optJSONObject(i);
                        this.errorFields.put(error.optInt("code"), error.optString("field"));
                    }
                }
                this.message = LinkOpener.optString("message", this.json);
            }
        }

        public final JSONObject getJson() { return json; }
        public final JSONObject getJsonObject() { return json; }
        public final int getCode() { return code; }
        public final int getStatusCode() { return code; }

        /**
         * True when some errors entry carried this code.
         */
        public final boolean hasErrorCode(int code) {
            return this.errorFields.get(code) != null;
        }

        /**
         * True only when the entry for this code names exactly this field; TextUtils.equals also
         * handles null values.
         */
        public final boolean hasFieldError(String field, int code) {
            for (int i = 0; i < this.errorFields.size(); i++) {
                if (this.errorFields.keyAt(i) == code && TextUtils.equals(this.errorFields.valueAt(i), field)) {
                    return true;
                }
            }
            return false;
        }
    }

    // Broadcasts connection state changes; reports a loss after repeated failures
    public static final class ConnectionInterceptor implements Interceptor {
        /**
         * Each success resets the counter and broadcasts status true, even when the state did not
         * change.
         */
        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            try {
                Response response = chain.proceed(request);
                failureCount = 0;
                connectionDown = false;
                Intent intent = new Intent("EVENT_CONNECTION");
                intent.putExtra("status", true);
                LocalBroadcastManager.getInstance(MKApp.instance).sendBroadcast(intent);
                return response;
            } catch (Exception e) {
                String message = e.getMessage();
                // Canceled calls are not counted; the first other failure only raises the count to
                // 1, the second makes it 2, broadcasts status false and schedules the connection
                // job once, and further failures stay silent until a success resets
                // connectionDown.
                if ((message == null || !message.contains("Canceled")) && ++failureCount > 1 && !connectionDown) {
                    connectionDown = true;
                    Intent intent = new Intent("EVENT_CONNECTION");
                    intent.putExtra("status", false);
                    LocalBroadcastManager.getInstance(MKApp.instance).sendBroadcast(intent);
                    MKApp.instance.scheduleConnectionJob();
                }
                // The exception is rethrown so the call's own callback still sees the failure.
                throw e;
            }
        }
    }
}

package pl.elnobex.mkonferencja.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import actions.DelayedAction;
import auth.OAuthToken;
import callbacks.FloorPlanRetryCallback;
import app.ui.dispatch.AppConfig;
import media.PhotoCallback;
import app.network.AuthApiClient;
import app.network.CallbackDispatch;
import app.network.ErrorRunnable;
import app.network.OkCallback;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import sync.ChangeBatch;
import tags.TagsCallback;
import util.LinkOpener;

public class ApiManager {
    public static int failureCount;
    public static boolean connectionDown;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Context context;
    public final xe.t_2 httpClient;

    public ApiManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.httpClient = MKApp.instance.observerList;
    }

    public static String buildQuery() {
        StringBuilder sb = new StringBuilder("?lang=");
        if (MKApp.instance.getUserSession().language == null) {
            MKApp.instance.getUserSession().language = Locale.getDefault().getLanguage();
        }
        sb.append(MKApp.instance.getUserSession().language);
        sb.append("&d=1&uuid=");
        SecurePreferences securePreferences = new SecurePreferences("publicConfig", false);
        String uuid = securePreferences.getString2("uuid", "");
        if (uuid == null) {
            uuid = "";
        }
        if ((uuid.length() == 0 ? 1 : 0) != 0) {
            SecurePreferences newPreferences = new SecurePreferences("publicConfig", false);
            uuid = UUID.randomUUID().toString();
            newPreferences.putString2("uuid", uuid);
        }
        sb.append(uuid);
        return sb.toString();
    }

    public static ApiResponse parseResponse(xe.y response, JSONObject json) {
        ApiResponse apiResponse = null;
        try {
            apiResponse = new ApiResponse(response.p, json);
            return apiResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return apiResponse;
        }
    }

    public static JSONObject readJson(xe.y response) {
        JSONObject json;
        try {
            xe.z_2 responseBody = response.s;
            if (responseBody == null) {
                json = new JSONObject();
            } else {
                kf.f_2 source = responseBody.n();
                String text;
                try {
                    xe.r_2 mediaType = responseBody.d();
                    Charset charset = mediaType == null ? null : mediaType.a(le.a_2.b);
                    if (charset == null) {
                        charset = le.a_2.b;
                    }
                    text = source.G(ye.g_2.g(source, charset));
                } catch (Throwable throwable) {
                    fa.g0_2.j(source, throwable);
                    throw throwable;
                }
                fa.g0_2.j(source, null);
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

    public static int getConfigInt(String key) {
        if (MKApp.instance.getUserSession().conferenceId == null) {
            return 0;
        }
        SecurePreferences securePreferences = new SecurePreferences("config_" + MKApp.instance.getUserSession().conferenceId, false);
        StringBuilder sb = androidx.appcompat.widget.l1_2.e(key);
        sb.append(MKApp.instance.getUserSession().language);
        return securePreferences.getInt2(sb.toString(), 0);
    }

    public static void removeConfig(String key) {
        SecurePreferences securePreferences = new SecurePreferences("config_" + MKApp.instance.getUserSession().conferenceId, false);
        StringBuilder sb = androidx.appcompat.widget.l1_2.e(key);
        sb.append(MKApp.instance.getUserSession().language);
        securePreferences.remove2(sb.toString());
    }

    public static void handleError(xe.y response, final JSONObject json, ResultCallback resultCallback, final Runnable runnable) {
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
        boolean hasCode920 = body.contains("920");
        Handler handler = apiClient.handler;
        if (hasCode920) {
            handler.post(new androidx.activity.b_2(18, apiClient));
            return;
        }
        if (apiResponse.json != null) {
            int code = apiResponse.code;
            if ((code == 401 || code == 403) && !(code == 401 && body.contains("\"errors\""))) {
                if (code == 403) {
                    MKApp.instance.resetState(false);
                    MKApp.instance.getSyncManager().clearCache(MKApp.instance.getUserSession().conferenceId);
                    MKApp.instance.getUserSession().conferenceId = null;
                    handler.post(new ErrorRunnable(resultCallback, apiResponse, 0));
                    g1.a_2.a(apiClient.context).c(new Intent("ACTION_ACCESS_DENIED"));
                    return;
                }
                OAuthToken oauthToken = apiClient.loadToken();
                if (!body.contains("Invalid JWT Token") && !body.contains("Bad credentials") && oauthToken != null && (refreshToken = (String) oauthToken.refreshToken) != null) {
                    // A refresh is already running: retry the request later
                    if (AuthApiClient.refreshing) {
                        handler.postDelayed(runnable, 5000L);
                        return;
                    }
                    AuthApiClient.refreshing = true;
                    CallbackDispatch callbackDispatch = new CallbackDispatch(apiClient, runnable, resultCallback);
                    JSONObject refreshBody = new JSONObject();
                    try {
                        refreshBody.put("refresh_token", refreshToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiClient.post(AppConfig.get(MKApp.instance).baseUrl + "/api/1/secured/token/refresh", refreshBody).e(new OkCallback(apiClient, callbackDispatch));
                    return;
                }
                handler.post(new androidx.activity.h_2(14, apiClient));
                return;
            }
        }
        handler.post(new TagsCallback(11, resultCallback, apiResponse));
    }

    public static void saveVersion(ChangeBatch changeBatch) {
        if (TextUtils.isEmpty((CharSequence) changeBatch.key)) {
            return;
        }
        SecurePreferences securePreferences = new SecurePreferences("config_" + MKApp.instance.getUserSession().conferenceId, false);
        int savedVersion = securePreferences.getInt2((String) changeBatch.key + MKApp.instance.getUserSession().language, 0);
        int version = changeBatch.version;
        if (version > savedVersion) {
            securePreferences.putInt2((String) changeBatch.key + MKApp.instance.getUserSession().language, version);
        }
    }

    public final bf.g_2 newGetCall(String url) {
        if (!url.contains("https://")) {
            url = "https://".concat(url);
        }
        OAuthToken oauthToken = MKApp.instance.getApiClient().loadToken();
        xe.v_2.a_2 builder = new xe.v_2.a_2();
        builder.e(url);
        builder.a("Bearer " + (oauthToken == null ? "" : (String) oauthToken.accessToken));
        xe.v_2 request = builder.b();
        xe.t_2 client = this.httpClient;
        xe.t_2.a_2 clientBuilder = new xe.t_2.a_2(client);
        clientBuilder.c.add(new ConnectionInterceptor());
        xe.t_2 callClient = new xe.t_2(clientBuilder);
        return new bf.g_2(callClient, request, false);
    }

    public final bf.g_2 newPostCall(String url, JSONObject json) {
        if (!url.contains("https://")) {
            url = "https://".concat(url);
        }
        OAuthToken oauthToken = MKApp.instance.getApiClient().loadToken();
        xe.r_2 mediaType = null;
        try {
            mediaType = ye.b_2.a("application/json");
        } catch (IllegalArgumentException ignored) {
        }
        ye.c_2 requestBody = xe.x_2.a_2.a(json.toString(), mediaType);
        try {
            json.put("device_type", "android");
            json.put("app_version", "2.0.11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        xe.v_2.a_2 builder = new xe.v_2.a_2();
        builder.e(url);
        builder.d("POST", requestBody);
        builder.a("Bearer " + (oauthToken == null ? "" : (String) oauthToken.accessToken));
        xe.v_2 request = builder.b();
        xe.t_2 client = this.httpClient;
        xe.t_2.a_2 clientBuilder = new xe.t_2.a_2(client);
        clientBuilder.c.add(new ConnectionInterceptor());
        xe.t_2 callClient = new xe.t_2(clientBuilder);
        return new bf.g_2(callClient, request, false);
    }

    public final bf.g_2 newMultipartCall(String url, xe.s_2.a_2 multipartBuilder) {
        if (!url.contains("https://")) {
            url = "https://".concat(url);
        }
        OAuthToken oauthToken = MKApp.instance.getApiClient().loadToken();
        ArrayList parts = multipartBuilder.c;
        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        xe.s_2 multipartBody = new xe.s_2(multipartBuilder.a, multipartBuilder.b, ye.g_2.k(parts));
        xe.v_2.a_2 builder = new xe.v_2.a_2();
        builder.e(url);
        builder.d("POST", multipartBody);
        builder.a("Bearer " + (oauthToken == null ? "" : (String) oauthToken.accessToken));
        xe.v_2 request = builder.b();
        xe.t_2 client = this.httpClient;
        xe.t_2.a_2 clientBuilder = new xe.t_2.a_2(client);
        clientBuilder.c.add(new ConnectionInterceptor());
        xe.t_2 callClient = new xe.t_2(clientBuilder);
        return new bf.g_2(callClient, request, false);
    }

    public final <T> void notifyFailure(ResultCallback<T> resultCallback) {
        if (resultCallback != null) {
            notifyResult(resultCallback, new ApiResponse(0, null));
        }
    }

    public final <T> void notifyResult(ResultCallback<T> resultCallback, ApiResponse apiResponse) {
        if (resultCallback != null) {
            this.mainHandler.post(new FloorPlanRetryCallback(12, resultCallback, apiResponse));
        }
    }

    public final <T> void notifyLoading(ResultCallback<T> resultCallback) {
        if (resultCallback != null) {
            this.mainHandler.post(new DelayedAction(9, resultCallback));
        }
    }

    public final <T> void notifySuccess(ResultCallback<T> resultCallback, T result) {
        if (resultCallback != null) {
            this.mainHandler.post(new PhotoCallback(13, resultCallback, result));
        }
    }

    public static final class ApiResponse {
        public final SparseArray<String> errorFields = new SparseArray<>();
        public final int code;
        public final JSONObject json;
        public String message;

        public ApiResponse(int code, JSONObject json) {
            this.code = code;
            this.json = json;
            if (json != null) {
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

        public final boolean hasErrorCode(int code) {
            return this.errorFields.get(code) != null;
        }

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
    public static final class ConnectionInterceptor implements xe.q_2 {
        @Override
        public final xe.y a(cf.f_2 chain) {
            xe.v_2 request = chain.e;
            try {
                failureCount = 0;
                connectionDown = false;
                xe.y response = chain.b(request);
                Intent intent = new Intent("EVENT_CONNECTION");
                intent.putExtra("status", true);
                g1.a_2.a(MKApp.instance).c(intent);
                return response;
            } catch (Exception e) {
                String message = e.getMessage();
                if ((message == null || !message.contains("Canceled")) && ++failureCount > 1 && !connectionDown) {
                    connectionDown = true;
                    Intent intent = new Intent("EVENT_CONNECTION");
                    intent.putExtra("status", false);
                    g1.a_2.a(MKApp.instance).c(intent);
                    MKApp.instance.scheduleConnectionJob();
                }
                throw e;
            }
        }
    }
}

/*
 * Sends registration requests to the conference service. It fetches registration data, submits
 * form answers and photos as multipart, registers agenda items and advances a token's step. Each
 * URL is the base from d3.g_2.a(MKApp.instance).e, then a path, then buildQuery(). Each request
 * callback turns an IOException into notifyFailure, a response with z set into a success
 * notification, and anything else into handleError, which also receives an object built from the
 * same arguments. retryCount is shared by every registerAgenda call on the instance.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.network.ResultCallback;
import app.util.LinkOpener;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dispatch.AppConfig;
import pl.elnobex.mkonferencja.MKApp;

public final class SyncManager extends ApiManager {

    /**
     * Counts registerAgenda responses on this instance. Nothing in this class resets it, so the
     * retry limit applies across all calls, not per call.
     */
    public int retryCount = 0;

    public SyncManager(Context context) {
        super(context);
    }

    /**
     * Returns the call after attaching SyncResponseCallback, which receives this manager and the
     * caller's callback.
     */
    public Call getRegistrationData(ResultCallback resultCallback) {
        String baseUrl = AppConfig.get(MKApp.instance).apiUrl;
        String url = baseUrl + "/registration/get-data.json" + buildQuery();
        Call httpCall = get(url);
        httpCall.enqueue(new SyncResponseCallback(this, resultCallback));
        return httpCall;
    }

    public void register(final int rowId, final JSONArray items, JSONArray photos, final JSONArray agendaItems, final ResultCallback<JSONObject> callback) {
        String baseUrl = AppConfig.get(MKApp.instance).apiUrl;
        String url = baseUrl + "/registration/" + rowId + "/register.json" + buildQuery();

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        if (!LinkOpener.isNullOrEmpty(items)) {
            // Each item adds one form field, named by its id, with the value stored under key a.
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                multipartBuilder.addFormDataPart(item.optString("id"), item.optString("a"));
            }
        }

        if (!LinkOpener.isNullOrEmpty(agendaItems))
            multipartBuilder.addFormDataPart("agendaItems", agendaItems.toString());

        multipartBuilder.addFormDataPart("device_type", "android");
        multipartBuilder.addFormDataPart("app_version", "2.0.11");

        // Photo entries whose path (under key a) does not exist on disk are skipped without
        // notice. Each file that is sent gets a random UUID name ending in .jpeg, whatever its
        // original name.
        if (photos != null) {
            for (int i = 0; i < photos.length(); i++) {
                JSONObject item = photos.optJSONObject(i);
                File file = new File(item.optString("a"));
                if (file.exists()) {
                    final String filename = UUID.randomUUID().toString() + ".jpeg";
                    MediaType mediaType = null;

                    // If the media type cannot be built, the file part is still added, with a null
                    // type.
                    try {
                        mediaType = MediaType.get("image/jpeg");
                    } catch (IllegalArgumentException e) {
                        // the file is sent without a media type
                    }

                    multipartBuilder.addFormDataPart(item.optString("id"), filename, RequestBody.create(file, mediaType));
                }
            }
        }

        postMultipart(url, multipartBuilder).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readJson(response);

                if (response.isSuccessful()) {
                    notifySuccess(callback, json);
                } else {
                    handleError(response, json, callback, new ApplyBatchTask(SyncManager.this, rowId, items, photos, agendaItems, callback));
                }
            }
        });
    }

    public void registerAgenda(final JSONArray agendaItems, final ResultCallback<JSONObject> callback) {
        String baseUrl = AppConfig.get(MKApp.instance).apiUrl;
        String url = baseUrl + "/registration/register.json" + buildQuery();

        JSONObject body = new JSONObject();
        // If put throws, the stack trace is printed and the body is posted without agendaItems.
        try {
            body.put("agendaItems", agendaItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(url, body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readJson(response);
                // Incremented on every response, including successful ones.
                retryCount++;

                // retry after a short random delay while the service reports code 910
                if (response.code() == 503 && json.toString().contains("910") && retryCount < 5) {
                    // Only a 503 whose body text contains 910 is retried, and only while
                    // retryCount is below 5: responses one to four can retry, and the fifth falls
                    // through. nextInt(60) gives 0 to 59, so the sleep lasts 40 to 99 ms on the
                    // thread running this callback.
                    Random random = new SecureRandom();
                    try {
                        Thread.sleep(random.nextInt(60) + 40);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    // Repeats with the same items and callback, so the caller is notified only by
                    // the final attempt.
                    registerAgenda(agendaItems, callback);
                } else if (response.isSuccessful()) {
                    notifySuccess(callback, json);
                } else {
                    handleError(response, json, callback, () -> registerAgenda(agendaItems, callback));
                }
            }
        });
    }

    public void increaseStep(final String token, final ResultCallback<JSONObject> callback) {
        String baseUrl = AppConfig.get(MKApp.instance).apiUrl;
        String url = baseUrl + "/registration/increase-step.json" + buildQuery();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(url, jsonObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readJson(response);

                if (response.isSuccessful()) {
                    // Success is reported through notifyLoading, and the parsed body is not passed
                    // on.
                    notifyLoading(callback);
                } else {
                    handleError(response, json, callback, () -> increaseStep(token, callback));
                }
            }
        });
    }
}

/*
 * Parses a streams response with Gson into a StreamResponse and mirrors its items into the
 * conference database. It also syncs groups through ConferenceApi.syncGroups, using the groups it
 * was built with. Items with status "d" are deleted and the others saved, all in one transaction.
 * The highest item version is then recorded through ApiManager.saveVersion under STREAM_VERSION.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.Stream;
import app.model2.StreamResponse;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import java.util.Objects;

public final class StreamsCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;
    public final JSONArray groups;

    public StreamsCallback(ConferenceApi api, ResultCallback callback, JSONArray groups) {
        this.api = api;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        this.api.notifyFailure(this.callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ApiManager api = this.api;
        JSONObject responseJson = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            StreamResponse streamResponse =
                    (StreamResponse)
                            new Gson().fromJson(responseJson.toString(), StreamResponse.class);
            // When the stream items are null or empty, neither syncGroups nor any database write
            // happens, but the full body is still reported as success.
            if (streamResponse.getStreamItems() != null
                    && streamResponse.getStreamItems().size() > 0) {
                MKApp.Companion.getClass();
                MKApp app = MKApp.instance;
                Objects.requireNonNull(app);
                DatabaseHelper database = app.getConferenceDatabase();
                // syncGroups runs before beginTransaction, outside the transaction that covers the
                // stream writes.
                ConferenceApi.syncGroups(api.context, groups, responseJson, database);
                try {
                    database.getWritableDatabase().beginTransaction();
                    ChangeBatch versionBatch = new ChangeBatch();
                    versionBatch.key = "STREAM_VERSION";
                    int length = streamResponse.getStreamItems().size();
                    for (int i = 0; i < length; i++) {
                        Stream stream = (Stream) streamResponse.getStreamItems().get(i);
                        // maxVersion ends as the largest of its starting value and every item's
                        // version, deleted items included; for example, versions 3, 7 and 5 leave
                        // it at 7 or more.
                        versionBatch.version = Math.max(versionBatch.version, stream.getVersion());
                        if (TextUtils.equals(stream.getStatus(), "d")) {
                            database.deleteStream(stream.getId());
                        } else {
                            database.saveStream(stream);
                        }
                    }
                    ApiManager.saveVersion(versionBatch);
                    // An exception skips this call, endTransaction rolls back the stream writes,
                    // and the caller is notified of failure.
                    database.getWritableDatabase().setTransactionSuccessful();
                } catch (Exception ignored) {
                    api.notifyFailure(callback);
                    return;
                } finally {
                    database.getWritableDatabase().endTransaction();
                }
            }
            api.notifySuccess(callback, responseJson);
        } else {
            // StreamsRetryCallback receives the same groups and callback that this handler was
            // built with.
            ApiManager.handleError(
                    response,
                    responseJson,
                    callback,
                    () -> this.api.getStreams(groups, callback));
        }
    }
}

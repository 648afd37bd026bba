/*
 * Stores the my_votes array from a successful reply in the conference config as a JSON string
 * under myVotes, then reports success with the full reply.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;

public final class MyVotesCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public MyVotesCallback(ConferenceApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response rs) {
        ConferenceApi api = this.api;
        JSONObject js = ApiManager.readJson(rs);
        ResultCallback callback = this.callback;
        // There is no 200 check, so any 2xx reply is passed to the caller; the votes are saved
        // only when the array exists and a conference config is loaded.
        if (rs.isSuccessful()) {
            JSONArray jsonArray = js.optJSONArray("my_votes");
            if (jsonArray != null) {
                MKApp instance = MKApp.instance;
                if (instance.getConferenceConfig() != null) {
                    MKApp instance2 = MKApp.instance;
                    instance2.getConferenceConfig().putValue("myVotes", jsonArray.toString());
                }
            }
            api.notifySuccess(callback, js);
        } else {
            // The Runnable given to handleError only reports failure, so this request is never
            // repeated from here.
            ApiManager.handleError(rs, js, callback, () -> api.notifyFailure(callback));
        }
    }
}

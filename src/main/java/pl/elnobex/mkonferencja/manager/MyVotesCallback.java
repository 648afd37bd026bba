package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.callbacks.MyVotesResultCallback;
import bf.HttpCall;
import app.network.ResultCallback;
import o1.TagsCallback;
import pl.elnobex.mkonferencja.MKApp;
import xe.HttpCallback;
import xe.HttpResponse;

public final class MyVotesCallback implements HttpCallback {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public MyVotesCallback(ConferenceApi api, MyVotesResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onFailure(HttpCall call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(HttpCall call, HttpResponse rs) {
        ConferenceApi api = this.api;
        JSONObject js = ApiManager.readJson(rs);
        ResultCallback callback = this.callback;
        if (rs.successful) {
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
            ApiManager.handleError(rs, js, callback, new TagsCallback(10, this, callback));
        }
    }
}

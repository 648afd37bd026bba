package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import bf.HttpCall;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import t1.UsersRetryCallback;
import t9.LinkOpener;
import xe.HttpCallback;
import xe.HttpResponse;

public final class UsersCallback implements HttpCallback {
    public final ConferenceApi api;
    public final ResultCallback callback;
    public final JSONArray groups;

    public UsersCallback(ConferenceApi api, ResultCallback callback, JSONArray groups) {
        this.api = api;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public final void onFailure(HttpCall call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(HttpCall call, HttpResponse rs) {
        ConferenceApi api = this.api;
        JSONObject o = ApiManager.readJson(rs);
        JSONArray groups = this.groups;
        ResultCallback callback = this.callback;
        if (rs.successful) {
            JSONObject jo = null;
            if (rs.code == 200) {
                DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                ConferenceApi.syncGroups(api.context, groups, o, db);
                JSONArray userGroups = o.optJSONArray("userGroups");
                MKApp instance = MKApp.instance;
                if (instance.getConferenceConfig() != null) {
                    if (!LinkOpener.isNullOrEmpty(userGroups)) {
                        MKApp instance2 = MKApp.instance;
                        instance2.getConferenceConfig().putValue("userGroups", userGroups.toString());
                    } else {
                        MKApp instance2 = MKApp.instance;
                        instance2.getConferenceConfig().putValue("userGroups", null);
                    }
                }
                JSONArray tags = o.optJSONArray("tags");
                ConferenceApi.syncTags(api, tags);
                JSONArray users = o.optJSONArray("users");
                ConferenceApi.syncParticipants(api, users);
                jo = LinkOpener.isNullOrEmpty(tags) && LinkOpener.isNullOrEmpty(users) ? null : o;
            }
            api.notifySuccess(callback, jo);
        } else {
            ApiManager.handleError(rs, o, callback, new UsersRetryCallback(this, groups, callback, 2));
        }
    }
}

/*
 * Applies the reply to a participants request. On a 200 reply it syncs the groups, stores
 * userGroups in the conference config, then passes tags and users to syncTags and
 * syncParticipants, with no transaction opened here. The caller gets the reply, or null when both
 * tags and users are null or empty.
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
import app.util.LinkOpener;

public final class UsersCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;
    public final JSONArray groups;

    public UsersCallback(ConferenceApi api, ResultCallback callback, JSONArray groups) {
        this.api = api;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response rs) {
        ConferenceApi api = this.api;
        JSONObject o = ApiManager.readJson(rs);
        JSONArray groups = this.groups;
        ResultCallback callback = this.callback;
        if (rs.isSuccessful()) {
            JSONObject jo = null;
            if (rs.code() == 200) {
                DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                ConferenceApi.syncGroups(api.context, groups, o, db);
                JSONArray userGroups = o.optJSONArray("userGroups");
                MKApp instance = MKApp.instance;
                // Nothing is stored when no conference config is loaded; otherwise an empty or
                // absent userGroups array clears the value by storing null.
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
                // syncTags and syncParticipants are called even when their array is null.
                ConferenceApi.syncTags(api, tags);
                JSONArray users = o.optJSONArray("users");
                ConferenceApi.syncParticipants(api, users);
                // Example: empty tags but five users gives the full reply; both empty gives null.
                jo = LinkOpener.isNullOrEmpty(tags) && LinkOpener.isNullOrEmpty(users) ? null : o;
            }
            api.notifySuccess(callback, jo);
        } else {
            // Retries call getParticipantsIntegrated with the same groups and callback.
            ApiManager.handleError(rs, o, callback, () -> api.getParticipantsIntegrated(groups, callback));
        }
    }
}

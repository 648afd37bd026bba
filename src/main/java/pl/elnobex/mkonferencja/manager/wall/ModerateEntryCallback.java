/*
 * OkHttp callback for WallManager.moderateEntry. It keeps entryId and status so that the request
 * can be rebuilt: a non-2xx response goes to handleError with a ModerateEntryRunnable carrying
 * both values. A 2xx body goes to notifySuccess without touching the local database, and a
 * transport failure goes to notifyFailure.
 */
package pl.elnobex.mkonferencja.manager.wall;

import java.io.IOException;

import app.network.ResultCallback;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ModerateEntryCallback implements Callback {
    public final WallManager wallManager;
    public final int entryId;
    public final int status;
    public final ResultCallback<JSONObject> listener;

    public ModerateEntryCallback(WallManager wallManager, int entryId, int status, ResultCallback<JSONObject> listener) {
        this.wallManager = wallManager;
        this.entryId = entryId;
        this.status = status;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.wallManager.notifyFailure(this.listener);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject json = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            this.wallManager.notifySuccess(this.listener, json);
        } else {
            ApiManager.handleError(response, json, this.listener, new ModerateEntryRunnable(this, this.entryId, this.status, this.listener));
        }
    }
}

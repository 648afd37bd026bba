/*
 * OkHttp callback for WallManager.getWallList. A 2xx body is merged into the database with
 * applyEntriesResponse. A transport failure calls notifyFailure. Other responses go to handleError
 * with a lambda that calls getWallList again with the same listener.
 */
package pl.elnobex.mkonferencja.manager.wall;

import java.io.IOException;

import app.network.ResultCallback;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ListIntegratedCallback implements Callback {
    public final ResultCallback listener;
    public final WallManager wallManager;

    public ListIntegratedCallback(WallManager wallManager, ResultCallback resultCallback) {
        this.wallManager = wallManager;
        this.listener = resultCallback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.wallManager.notifyFailure(this.listener);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject readJson = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            WallManager wallManager = this.wallManager;
            // The listener gets the JSON only when applyEntriesResponse reports a non-empty
            // wall_entries array. For example, {"wall_entries": []} yields notifySuccess(listener,
            // null), although the liked, tags and users parts were still applied.
            wallManager.notifySuccess(this.listener, !WallManager.applyEntriesResponse(wallManager, readJson) ? null : readJson);
            return;
        }
        ApiManager.handleError(response, readJson, this.listener, () -> this.wallManager.getWallList(this.listener));
    }
}

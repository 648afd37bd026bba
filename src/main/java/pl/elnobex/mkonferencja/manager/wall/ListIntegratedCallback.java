package pl.elnobex.mkonferencja.manager.wall;

import java.io.IOException;

import app.network.ResultCallback;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

import xe.y;

public final class ListIntegratedCallback implements xe.e_2 {
    public final ResultCallback listener;
    public final WallManager wallManager;

    public ListIntegratedCallback(WallManager wallManager, ResultCallback resultCallback) {
        this.wallManager = wallManager;
        this.listener = resultCallback;
    }

    @Override
    public final void a(bf.g_2 call, IOException e) {
        this.wallManager.notifyFailure(this.listener);
    }

    @Override
    public final void b(bf.g_2 call, y response) {
        JSONObject readJson = ApiManager.readJson(response);
        if (response.z) {
            WallManager wallManager = this.wallManager;
            wallManager.notifySuccess(this.listener, !WallManager.applyEntriesResponse(wallManager, readJson) ? null : readJson);
            return;
        }
        ApiManager.handleError(response, readJson, this.listener, new m1.RetryTask(10, this, this.listener));
    }
}

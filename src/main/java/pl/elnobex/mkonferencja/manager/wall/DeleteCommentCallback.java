package pl.elnobex.mkonferencja.manager.wall;

import java.io.IOException;

import app.network.ResultCallback;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

import xe.y;

public final class DeleteCommentCallback implements xe.e_2 {
    public final WallManager wallManager;
    public final int commentId;
    public final ResultCallback<JSONObject> listener;

    public DeleteCommentCallback(WallManager wallManager, int commentId, ResultCallback<JSONObject> listener) {
        this.wallManager = wallManager;
        this.commentId = commentId;
        this.listener = listener;
    }

    @Override
    public final void a(bf.g_2 call, IOException e) {
        this.wallManager.notifyFailure(this.listener);
    }

    @Override
    public final void b(bf.g_2 call, y response) {
        JSONObject json = ApiManager.readJson(response);
        if (response.z) {
            this.wallManager.notifyCompleted(this.listener);
        } else {
            ApiManager.handleError(response, json, this.listener, new DispatchRunnable(this, this.commentId, this.listener, 1));
        }
    }
}

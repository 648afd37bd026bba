/*
 * Signals the screen that started a request once the request ends. The error and success paths
 * both ignore the payload and, when a listener was given, cast its owner to UserActivity and call
 * onRequestFinished.
 */
package app.network;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.elnobex.mkonferencja.manager.ApiManager;

public final class ActivityCallback implements ResultCallback<JSONObject> {
    /**
     * May be null, in which case both callbacks do nothing.
     */
    public final RefreshListener activity;

    public ActivityCallback(RefreshListener activityListener) {
        this.activity = activityListener;
    }

    @Override
    public final void onError(ApiManager.ApiResponse apiError) {
        RefreshListener completionListener = this.activity;
        if (completionListener != null) {
            UserActivity userActivity = (UserActivity) completionListener.owner;
            userActivity.onRequestFinished();
        }
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        RefreshListener completionListener = this.activity;
        if (completionListener != null) {
            UserActivity userActivity = (UserActivity) completionListener.owner;
            userActivity.onRequestFinished();
        }
    }
}

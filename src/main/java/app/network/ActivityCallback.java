package app.network;

import listeners.ActivityListener;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class ActivityCallback implements ResultCallback<JSONObject> {
    public final UserApi.CompletionListener activity;

    public ActivityCallback(ActivityListener activityListener) {
        this.activity = activityListener;
    }

    @Override
    public final void onError(ApiClient.ApiError apiError) {
        UserApi.CompletionListener completionListener = this.activity;
        if (completionListener != null) {
            UserActivity userActivity = (UserActivity) ((ActivityListener) completionListener).owner;
            userActivity.onRequestFinished();
        }
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        UserApi.CompletionListener completionListener = this.activity;
        if (completionListener != null) {
            UserActivity userActivity = (UserActivity) ((ActivityListener) completionListener).owner;
            userActivity.onRequestFinished();
        }
    }
}

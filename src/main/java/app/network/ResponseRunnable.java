package app.network;

import actions.DelayedAction;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

import tasks.ViewPostRunnable;

public final class ResponseRunnable implements Runnable {
    public final OkCallback listener;
    public final ApiClient.ApiError result;
    public final PendingCallback handler;
    public final JSONObject body;

    public ResponseRunnable(OkCallback okCallback, ApiClient.ApiError apiError, PendingCallback pendingCallback, JSONObject jSONObject) {
        this.listener = okCallback;
        this.result = apiError;
        this.handler = pendingCallback;
        this.body = jSONObject;
    }

    @Override
    public final void run() {
        OkCallback okCallback = this.listener;
        ApiClient.ApiError apiError = this.result;
        JSONObject jSONObject = apiError.json;
        PendingCallback pendingCallback = this.handler;
        if (jSONObject == null) {
            CallbackDispatch dispatch = (CallbackDispatch) pendingCallback;
            dispatch.client.handler.post(new ViewPostRunnable(7, dispatch.callback, apiError));
        } else if (apiError.code == 401 && this.body.toString().contains("Bad credentials")) {
            AuthApiClient authApiClient = okCallback.client;
            authApiClient.handler.removeCallbacksAndMessages(null);
            CallbackDispatch dispatch = (CallbackDispatch) pendingCallback;
            dispatch.client.handler.post(new DelayedAction(10, dispatch));
        } else {
            CallbackDispatch dispatch = (CallbackDispatch) pendingCallback;
            dispatch.client.handler.post(new ViewPostRunnable(7, dispatch.callback, apiError));
        }
    }
}

/*
 * Decides, on the client's handler, how an error reply to a refresh is reported. When the reply
 * has no JSON body, or its status is anything other than a 401 whose body mentions "Bad
 * credentials", the pending callback gets onError. In that 401 case, every message queued on the
 * handler is dropped instead, and a new UserApi is posted to log out with argument 1.
 */
package app.network;


import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;


public final class ResponseRunnable implements Runnable {
    public final OkCallback listener;
    public final ApiManager.ApiResponse result;
    public final PendingCallback handler;
    public final JSONObject body;

    public ResponseRunnable(OkCallback okCallback, ApiManager.ApiResponse apiError, PendingCallback pendingCallback, JSONObject jSONObject) {
        this.listener = okCallback;
        this.result = apiError;
        this.handler = pendingCallback;
        this.body = jSONObject;
    }

    @Override
    public final void run() {
        OkCallback okCallback = this.listener;
        ApiManager.ApiResponse apiError = this.result;
        JSONObject jSONObject = apiError.json;
        PendingCallback pendingCallback = this.handler;
        if (jSONObject == null) {
            CallbackDispatch dispatch = (CallbackDispatch) pendingCallback;
            dispatch.client.handler.post(() -> dispatch.callback.onError(apiError));
        } else if (apiError.code == 401 && this.body.toString().contains("Bad credentials")) {
            AuthApiClient authApiClient = okCallback.client;
            // Clearing the queue first means callbacks and reruns already posted to this handler
            // do not run ahead of the logout.
            authApiClient.handler.removeCallbacksAndMessages(null);
            CallbackDispatch dispatch = (CallbackDispatch) pendingCallback;
            dispatch.client.handler.post(() -> new UserApi(dispatch.client.context).logout(1));
        } else {
            CallbackDispatch dispatch = (CallbackDispatch) pendingCallback;
            dispatch.client.handler.post(() -> dispatch.callback.onError(apiError));
        }
    }
}

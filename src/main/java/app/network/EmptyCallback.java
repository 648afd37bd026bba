/*
 * A result callback that discards both outcomes, for callers that need a listener but no reaction.
 */
package app.network;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

public final class EmptyCallback implements ResultCallback<JSONObject> {
    @Override
    public final void onError(ApiManager.ApiResponse apiError) {
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
    }
}

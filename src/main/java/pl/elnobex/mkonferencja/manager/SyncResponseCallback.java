/*
 * OkHttp callback for a sync-manager request that turns the HTTP outcome into a ResultCallback
 * notification. Network failures go to notifyFailure, successful responses deliver the parsed JSON
 * body, and error responses go to ApiManager's shared error handling.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;

public final class SyncResponseCallback implements Callback {
	public final ResultCallback callback;
	public final SyncManager syncManager;

	public SyncResponseCallback(SyncManager syncManager, ResultCallback resultCallback) {
		this.syncManager = syncManager;
		callback = resultCallback;
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		syncManager.notifyFailure(callback);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		ApiManager apiManager = syncManager;
		// The body is parsed before the status is checked, so the same JSON reaches both the
		// success path and the error handler.
		JSONObject json = ApiManager.readJson(response);
		if (response.isSuccessful()) {
			apiManager.notifySuccess(callback, json);
			return;
		}
		// handleError also gets an action that calls getRegistrationData again with the same
		// callback; handleError decides whether and when that action runs.
		ApiManager.handleError(response, json, callback, () -> syncManager.getRegistrationData(callback));
	}
}

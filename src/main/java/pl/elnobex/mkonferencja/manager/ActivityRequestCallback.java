/*
 * Completes the request started by ActivityManager.fetchActivities. A successful reply is stored
 * through parseActivities before the listener is notified, so the listener can read the refreshed
 * rows from the manager. An error status gives ApiManager.handleError a retry that issues
 * fetchActivities again with the same listener, and a network failure only notifies the listener.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import app.network.ResultCallback;
import org.json.JSONObject;

public final class ActivityRequestCallback implements Callback {
	public final ActivityManager environment;
	public final ResultCallback listener;

	public ActivityRequestCallback(ActivityManager env, ResultCallback listener) {
		environment = env;
		this.listener = listener;
	}

	@Override
	public final void onFailure(Call call, IOException iOException) {
		this.environment.notifyFailure(listener);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		ActivityManager activityManager = environment;
		JSONObject jsonObject = ApiManager.readJson(response);
		ResultCallback resultCallback = listener;
		if (response.isSuccessful()) {
			ActivityManager.parseActivities(activityManager, jsonObject);
			activityManager.notifySuccess(resultCallback, jsonObject);
		} else {
			ApiManager.handleError(response, jsonObject, resultCallback, () -> environment.fetchActivities(resultCallback));
		}
	}
}

package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import app.network.ResultCallback;
import org.json.JSONObject;
import retry.FloorPlanRetryCallback;

public final class ActivityRequestCallback implements xe.e_2 {
	public final ActivityManager environment;
	public final ResultCallback listener;

	public ActivityRequestCallback(ActivityManager env, ResultCallback listener) {
		environment = env;
		this.listener = listener;
	}

	@Override
	public final void a(bf.g_2 call, IOException iOException) {
		this.environment.notifyFailure(listener);
	}

	@Override
	public final void b(bf.g_2 call, xe.y response) {
		ActivityManager activityManager = environment;
		JSONObject jsonObject = ApiClient.readJson(response);
		ResultCallback resultCallback = listener;
		if (response.z) {
			ActivityManager.parseActivities(activityManager, jsonObject);
			activityManager.notifySuccess(resultCallback, jsonObject);
		} else {
			ApiClient.handleError(response, jsonObject, resultCallback, new FloorPlanRetryCallback(9, this, resultCallback));
		}
	}
}

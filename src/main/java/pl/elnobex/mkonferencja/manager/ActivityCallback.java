package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import app.network.ResultCallback;
import org.json.JSONObject;
import retry.FloorPlanRetryCallback;

public final class ActivityCallback implements xe.e_2 {
	public final SurveyManager environment;
	public final ResultCallback listener;

	public ActivityCallback(SurveyManager env, ResultCallback listener) {
		this.environment = env;
		this.listener = listener;
	}

	@Override
	public final void a(bf.g_2 call, IOException iOException) {
		environment.notifyFailure(listener);
	}

	@Override
	public final void b(bf.g_2 call, xe.y response) {
		SurveyManager surveyManager = environment;
		JSONObject jsonObject = ApiClient.readJson(response);
		ResultCallback resultCallback = listener;
		if (response.z) {
			surveyManager.notifySuccess(resultCallback, jsonObject);
		} else {
			ApiClient.handleError(response, jsonObject, resultCallback, new FloorPlanRetryCallback(14, this, resultCallback));
		}
	}
}

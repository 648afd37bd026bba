/*
 * Handles the HTTP reply for a survey-results request on behalf of a SurveyManager and forwards
 * the outcome to a ResultCallback. A network failure and a successful reply go straight to the
 * manager's notify methods. Any other status goes to ApiManager.handleError along with a retry
 * action that calls fetchSurveysResults again with the same listener.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import app.network.ResultCallback;
import org.json.JSONObject;

public final class ActivityCallback implements Callback {
	public final SurveyManager environment;
	public final ResultCallback listener;

	public ActivityCallback(SurveyManager env, ResultCallback listener) {
		this.environment = env;
		this.listener = listener;
	}

	@Override
	public final void onFailure(Call call, IOException iOException) {
		environment.notifyFailure(listener);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		SurveyManager surveyManager = environment;
		JSONObject jsonObject = ApiManager.readJson(response);
		ResultCallback resultCallback = listener;
		if (response.isSuccessful()) {
			surveyManager.notifySuccess(resultCallback, jsonObject);
		} else {
			ApiManager.handleError(response, jsonObject, resultCallback, () -> environment.fetchSurveysResults(resultCallback));
		}
	}
}

package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import jobs.RetryJob;
import app.network.ResultCallback;
import org.json.JSONArray;
import org.json.JSONObject;
import pl.elnobex.mkonferencja.MKApp;

public final class ActivityRegisterCallback implements xe.e_2 {
	public final SurveyManager environment;
	public final ResultCallback listener;
	public final JSONArray activityIds;

	public ActivityRegisterCallback(SurveyManager env, ResultCallback listener, JSONArray ids) {
		environment = env;
		this.listener = listener;
		activityIds = ids;
	}

	@Override
	public final void a(bf.g_2 call, IOException iOException) {
		environment.notifyFailure(listener);
	}

	@Override
	public final void b(bf.g_2 call, xe.y response) {
		SurveyManager surveyManager = environment;
		JSONObject jSONObject = ApiClient.readJson(response);
		JSONArray ids = activityIds;
		ResultCallback resultCallback = listener;
		if (response.z) {
			if (response.p == 200) {
				MKApp app = MKApp.instance;
				DatabaseHelper conferenceDatabase = app.getConferenceDatabase();
				ConferenceApi.syncGroups(surveyManager.context, ids, jSONObject, conferenceDatabase);
				SurveyManager.syncSurveys(jSONObject);
			} else {
				jSONObject = null;
			}
			surveyManager.notifySuccess(resultCallback, jSONObject);
		} else {
			ApiClient.handleError(response, jSONObject, resultCallback,
					new RetryJob(this, ids, resultCallback, 3));
		}
	}
}

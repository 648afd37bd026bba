/*
 * Handles the reply of a SurveyManager request that carries a list of activity ids. A 200 reply
 * first syncs conference groups for those ids into the app's conference database and syncs
 * surveys, then reports the JSON. Any other 2xx status reports null instead. Error statuses go to
 * ApiManager.handleError with a retry that calls fetchSurveys with the same ids and listener.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import app.network.ResultCallback;
import org.json.JSONArray;
import org.json.JSONObject;
import pl.elnobex.mkonferencja.MKApp;

public final class ActivityRegisterCallback implements Callback {
	public final SurveyManager environment;
	public final ResultCallback listener;
	public final JSONArray activityIds;

	public ActivityRegisterCallback(SurveyManager env, ResultCallback listener, JSONArray ids) {
		environment = env;
		this.listener = listener;
		activityIds = ids;
	}

	@Override
	public final void onFailure(Call call, IOException iOException) {
		environment.notifyFailure(listener);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		SurveyManager surveyManager = environment;
		JSONObject jSONObject = ApiManager.readJson(response);
		JSONArray ids = activityIds;
		ResultCallback resultCallback = listener;
		if (response.isSuccessful()) {
			if (response.code() == 200) {
				MKApp app = MKApp.instance;
				DatabaseHelper conferenceDatabase = app.getConferenceDatabase();
				ConferenceApi.syncGroups(surveyManager.context, ids, jSONObject, conferenceDatabase);
				SurveyManager.syncSurveys(jSONObject);
			} else {
				// Example: a 204 reply skips both syncs, and the listener receives null.
				jSONObject = null;
			}
			surveyManager.notifySuccess(resultCallback, jSONObject);
		} else {
			ApiManager.handleError(response, jSONObject, resultCallback,
					() -> environment.fetchSurveys(activityIds, resultCallback));
		}
	}
}

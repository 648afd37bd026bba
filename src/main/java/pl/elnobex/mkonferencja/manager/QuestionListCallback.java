/*
 * Parses the question list of an agenda item into AgendaQuestion objects and hands them to the
 * listener newest first. Each question's createdAt is also formatted through a shared time format
 * with seconds. Error statuses get a DeferredCallback retry of type 0, which asks the same
 * ConferenceApi for the questions of the same id.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.model2.AgendaQuestion;
import app.network.ResultCallback;
import org.json.JSONArray;
import org.json.JSONObject;

public final class QuestionListCallback implements Callback {
	public final ConferenceApi environment;
	public final ResultCallback listener;
	public final int id;

	public QuestionListCallback(ConferenceApi env, ResultCallback listener, int id) {
		environment = env;
		this.listener = listener;
		this.id = id;
	}

	@Override
	public final void onFailure(Call call, IOException iOException) {
		environment.notifyFailure(listener);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		ConferenceApi environment2 = environment;
		JSONObject jSONObject = ApiManager.readJson(response);
		ResultCallback listener2 = listener;
		if (response.isSuccessful()) {
			// A reply without a "questions" array yields an empty list.
			JSONArray optJSONArray = jSONObject.optJSONArray("questions");
			ArrayList arrayList = new ArrayList();
			if (optJSONArray != null) {
				for (int i = 0; i < optJSONArray.length(); i++) {
					JSONObject optJSONObject = optJSONArray.optJSONObject(i);
					AgendaQuestion question = new AgendaQuestion();
					question.id = optJSONObject.optInt("id");
					question.question = optJSONObject.optString("question");
					question.createdAt = optJSONObject.optInt("createdAt");
					question.votes = optJSONObject.optInt("votes");
					question.status = optJSONObject.optInt("status");
					// The formatter is a shared static, so it is locked while formatting to keep
					// concurrent callbacks apart.
					synchronized (TimestampFormats.timeWithSecondsFormat) {
						// Seconds are widened to long before multiplying, to avoid int overflow:
						// 1700000000 * 1000 exceeds the int range but fits in a long.
						question.createdAtDate = TimestampFormats.timeWithSecondsFormat.format(new Date(((long) optJSONObject.optInt("createdAt")) * 1000));
					}
					arrayList.add(question);
				}
				// An ascending sort followed by reverse gives newest first; questions with equal
				// timestamps end up in the reverse of their reply order.
				Collections.sort(arrayList, (a, b) -> Integer.compare(((AgendaQuestion) a).createdAt, ((AgendaQuestion) b).createdAt));
				Collections.reverse(arrayList);
			}
			environment2.notifySuccess(listener2, arrayList);
		} else {
			ApiManager.handleError(response, jSONObject, listener2, new DeferredCallback(this, id, listener2, 0));
		}
	}
}

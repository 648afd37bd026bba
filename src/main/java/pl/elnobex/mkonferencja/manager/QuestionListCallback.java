package pl.elnobex.mkonferencja.manager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import model.Question;
import app.network.ResultCallback;
import org.json.JSONArray;
import org.json.JSONObject;
import sorting.SortComparator;

public final class QuestionListCallback implements xe.e_2 {
	public final ConferenceApi environment;
	public final ResultCallback listener;
	public final int id;

	public QuestionListCallback(ConferenceApi env, ResultCallback listener, int id) {
		environment = env;
		this.listener = listener;
		this.id = id;
	}

	@Override
	public final void a(bf.g_2 call, IOException iOException) {
		environment.notifyFailure(listener);
	}

	@Override
	public final void b(bf.g_2 call, xe.y response) {
		ConferenceApi environment2 = environment;
		JSONObject jSONObject = ApiClient.readJson(response);
		ResultCallback listener2 = listener;
		if (response.z) {
			JSONArray optJSONArray = jSONObject.optJSONArray("questions");
			ArrayList arrayList = new ArrayList();
			if (optJSONArray != null) {
				for (int i = 0; i < optJSONArray.length(); i++) {
					JSONObject optJSONObject = optJSONArray.optJSONObject(i);
					Question question = new Question();
					question.id = optJSONObject.optInt("id");
					question.question = optJSONObject.optString("question");
					question.createdAt = optJSONObject.optInt("createdAt");
					question.votes = optJSONObject.optInt("votes");
					question.status = optJSONObject.optInt("status");
					question.createdAtDate = TimestampFormats.timeWithSecondsFormat.format(new Date(((long) optJSONObject.optInt("createdAt")) * 1000));
					arrayList.add(question);
				}
				Collections.sort(arrayList, new SortComparator(7));
				Collections.reverse(arrayList);
			}
			environment2.notifySuccess(listener2, arrayList);
		} else {
			ApiClient.handleError(response, jSONObject, listener2, new DeferredCallback(this, id, listener2, 0));
		}
	}
}

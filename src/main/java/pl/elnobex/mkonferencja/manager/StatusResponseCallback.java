/*
 * Handles a response for SurveyManager. A response with response.z true and p equal to 200 is
 * synced into local surveys through SurveyManager.syncSurveys before the body is reported. The key
 * is kept only to build the UsersRetryCallback that is handed to handleError.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;

public final class StatusResponseCallback implements Callback {
    public final SurveyManager manager;
    public final ResultCallback callback;
    public final String key;

    public StatusResponseCallback(SurveyManager manager, ResultCallback callback, String key) {
        this.manager = manager;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        manager.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ApiManager api = this.manager;
        JSONObject responseJson = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            JSONObject result = null;
            // Any other p with response.z true, for example 204, skips the sync and reports
            // success with a null result, so callers must accept null.
            if (response.code() == 200) {
                SurveyManager.syncSurveys(responseJson);
                result = responseJson;
            }
            api.notifySuccess(callback, result);
        } else {
            ApiManager.handleError(response, responseJson, callback, () -> manager.fetchResults(key, callback));
        }
    }
}

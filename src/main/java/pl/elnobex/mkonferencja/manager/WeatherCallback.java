/*
 * Stores the weather items of a ConferenceApi response in the conference database and then reports
 * the response. Items under weather_items are parsed one by one with
 * ConferenceApi.parseWeatherForecast. All items share one ChangeBatch and are written or deleted
 * inside a single transaction.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.Weather;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import java.util.Objects;

public final class WeatherCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public WeatherCallback(ConferenceApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ConferenceApi api = this.api;
        JSONObject responseJson = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            JSONArray weatherArray = responseJson.optJSONArray("weather_items");
            // Without a weather_items array nothing is stored, and the callback gets null instead
            // of the body.
            if (weatherArray != null) {
                MKApp.Companion.getClass();
                MKApp app = MKApp.instance;
                Objects.requireNonNull(app);
                DatabaseHelper database = app.getConferenceDatabase();
                try {
                    database.getWritableDatabase().beginTransaction();
                    ChangeBatch versionBatch = new ChangeBatch();
                    for (int j = 0; j < weatherArray.length(); j++) {
                        Weather weather = ConferenceApi.parseWeatherForecast(api, weatherArray.optJSONObject(j), versionBatch);
                        // Status "d" deletes the row by id; any other status saves the parsed
                        // item.
                        if (weather.status.compareTo("d") == 0) {
                            database.deleteWeather(weather.id);
                        } else {
                            database.saveWeather(weather);
                        }
                    }
                    ApiManager.saveVersion(versionBatch);
                    // The transaction is marked successful only after every item and the version
                    // have been written. Any exception skips this step, endTransaction then
                    // rolls back the whole batch, and the caller is notified of failure instead
                    // of success.
                    database.getWritableDatabase().setTransactionSuccessful();
                } catch (Exception ignored) {
                    api.notifyFailure(callback);
                    return;
                } finally {
                    database.getWritableDatabase().endTransaction();
                }
            } else {
                responseJson = null;
            }
            api.notifySuccess(callback, responseJson);
        } else {
            ApiManager.handleError(response, responseJson, callback, () -> api.getWeather(callback));
        }
    }
}

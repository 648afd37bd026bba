/*
 * Stores the weather items of a ConferenceApi response in the conference database and then reports
 * the response. Items under weather_items are parsed one by one with
 * ConferenceApi.parseWeatherForecast. All items share one ChangeBatch and are written or deleted
 * inside a single transaction.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.Weather;
import app.network.ResultCallback;
import app.sync.ChangeBatch;
import audio2.TagsCallback;
import pl.elnobex.mkonferencja.MKApp;

public final class WeatherCallback implements xe.e_2 {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public WeatherCallback(ConferenceApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void a(bf.g_2 call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void b(bf.g_2 call, xe.y response) {
        ConferenceApi api = this.api;
        JSONObject responseJson = ApiManager.readJson(response);
        if (response.z) {
            JSONArray weatherArray = responseJson.optJSONArray("weather_items");
            // Without a weather_items array nothing is stored, and the callback gets null instead
            // of the body.
            if (weatherArray != null) {
                MKApp.Companion.getClass();
                MKApp app = MKApp.instance;
                de.i_2.b(app);
                DatabaseHelper database = app.getConferenceDatabase();
                try {
                    database.getWritableDatabase().beginTransaction();
                    ChangeBatch versionBatch = new ChangeBatch(3);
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
                    // have been written. Any exception skips this step and is swallowed, and
                    // endTransaction then rolls back the whole batch. notifySuccess still runs
                    // afterwards in either case.
                    database.getWritableDatabase().setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    database.getWritableDatabase().endTransaction();
                }
            } else {
                responseJson = null;
            }
            api.notifySuccess(callback, responseJson);
        } else {
            ApiManager.handleError(response, responseJson, callback, new TagsCallback(9, this, callback));
        }
    }
}

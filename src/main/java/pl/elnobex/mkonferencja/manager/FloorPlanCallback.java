/*
 * Handles the HTTP reply to a floor plan request, reporting to the ResultCallback on a network
 * failure or error status. On a 200 reply it applies each entry of floor_plan_items to the local
 * conference database inside one transaction, deleting or saving it by its status. The parse step
 * fills a ChangeBatch that is handed to ApiManager.saveVersion before the transaction is marked
 * successful, so the version and the rows belong to the same transaction. The caller then receives
 * the whole reply object, or null when the reply carried no items.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.network.ResultCallback;
import app.model2.FloorPlan;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class FloorPlanCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public FloorPlanCallback(ConferenceApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response rs) {
        ConferenceApi api = this.api;
        JSONObject result = ApiManager.readJson(rs);
        ResultCallback callback = this.callback;
        // Any 2xx counts as success, but only 200 is parsed; another 2xx such as 204 leaves js
        // null, so the caller is told of success with no data.
        if (rs.isSuccessful()) {
            JSONObject js = null;
            if (rs.code() == 200) {
                JSONArray items = result.optJSONArray("floor_plan_items");
                if (!LinkOpener.isNullOrEmpty(items)) {
                    DatabaseHelper instance = MKApp.instance.getConferenceDatabase();
                    try {
                        instance.getWritableDatabase().beginTransaction();
                        ChangeBatch batch = new ChangeBatch();
                        for (int i = 0; i < items.length(); i++) {
                            FloorPlan floorPlan = ConferenceApi.parseFloorPlan(api, items.optJSONObject(i), batch);
                            // "d" marks an item deleted on the server
                            if (floorPlan.status.compareTo("d") == 0) {
                                instance.deleteFloorPlan(floorPlan.id);
                            } else {
                                instance.saveFloorPlan(floorPlan);
                            }
                        }
                        ApiManager.saveVersion(batch);
                        instance.getWritableDatabase().setTransactionSuccessful();
                    } catch (Exception e) {
                        // the transaction is rolled back and the failure is reported
                        api.notifyFailure(callback);
                        return;
                    } finally {
                        // The finally block runs on every path, including the return in the catch,
                        // so the transaction opened above is always ended.
                        instance.getWritableDatabase().endTransaction();
                    }
                } else {
                    result = null;
                }
                js = result;
            }
            api.notifySuccess(callback, js);
        } else {
            // An unsuccessful status goes to handleError with a Runnable that repeats
            // getFloorPlans with the same callback.
            ApiManager.handleError(rs, result, callback, () -> api.getFloorPlans(callback));
        }
    }
}

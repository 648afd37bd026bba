/*
 * Applies the reply to a materials request to the local database. A 200 reply whose material_items
 * array is present is synced into the groups and then written item by item in one transaction,
 * with the batch version saved before commit. A failure during that work reports to the
 * ResultCallback and stops. Unlike the sibling callbacks, an empty array still opens the
 * transaction and the reply is still passed on.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.callbacks.QrCodeCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.network.ResultCallback;
import app.model2.Material;
import pl.elnobex.mkonferencja.MKApp;

public final class MaterialsCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;
    public final JSONArray groups;

    public MaterialsCallback(ConferenceApi api, ResultCallback callback, JSONArray groups) {
        this.api = api;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response rs) {
        ConferenceApi api = this.api;
        JSONObject result = ApiManager.readJson(rs);
        JSONArray groups = this.groups;
        ResultCallback callback = this.callback;
        if (rs.isSuccessful()) {
            if (rs.code() == 200) {
                JSONArray items = result.optJSONArray("material_items");
                // Only a null array is skipped here; for an empty array the loop runs zero times,
                // but saveVersion still receives an empty batch and the caller still gets the full
                // reply.
                if (items != null) {
                    DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                    ConferenceApi.syncGroups(api.context, groups, result, db);
                    try {
                        db.getWritableDatabase().beginTransaction();
                        ChangeBatch batch = new ChangeBatch();
                        for (int i = 0; i < items.length(); i++) {
                            Material material = ConferenceApi.parseMaterial(api, items.optJSONObject(i), batch);
                            // "d" marks an item deleted on the server
                            if (material.status.compareTo("d") == 0) {
                                db.deleteMaterial(material.id);
                            } else {
                                db.saveMaterial(material);
                            }
                        }
                        ApiManager.saveVersion(batch);
                        db.getWritableDatabase().setTransactionSuccessful();
                    } catch (Exception e) {
                        // the transaction is rolled back and the caller is told of the failure
                        api.notifyFailure(callback);
                        return;
                    } finally {
                        db.getWritableDatabase().endTransaction();
                    }
                }
            } else {
                // This else belongs to the 200 check, so a 204 reply, for example, reaches
                // notifySuccess with null, while a 200 reply without material_items passes the
                // reply through untouched.
                result = null;
            }
            api.notifySuccess(callback, result);
        } else {
            // Errors give handleError a QrCodeCallback built from this callback, the groups, the
            // ResultCallback and the value 1, rather than a lambda.
            ApiManager.handleError(rs, result, callback, new QrCodeCallback(this, groups, callback, 1));
        }
    }
}

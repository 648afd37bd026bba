/*
 * Stores photos and photo albums from a 200 reply in the local database within one transaction.
 * photo_items are parsed with parsePhoto and photo_albums with parsePhotoAlbum, each into its own
 * ChangeBatch, yet both kinds are saved and deleted through the same savePhoto and deletePhoto
 * calls. Both batch versions are saved before commit whenever the loops complete, even when an
 * array is absent. The caller gets the reply, or null when both arrays are null or empty.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.network.ResultCallback;
import app.model2.Photo;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class PhotosCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public PhotosCallback(ConferenceApi api, ResultCallback callback) {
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
        if (rs.isSuccessful()) {
            JSONObject localObject1 = null;
            // A 2xx reply other than 200 skips the database work and leaves localObject1 null.
            if (rs.code() == 200) {
                DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                try {
                    db.getWritableDatabase().beginTransaction();
                    JSONArray items = result.optJSONArray("photo_items");
                    ChangeBatch batch = new ChangeBatch();
                    // A null array is skipped, but its batch is still created and saved below.
                    if (items != null) {
                        for (int i = 0; i < items.length(); i++) {
                            Photo photo = ConferenceApi.parsePhoto(items.optJSONObject(i), batch);
                            // "d" marks an item deleted on the server
                            if (photo.status.compareTo("d") == 0) {
                                db.deletePhoto(photo.id);
                            } else {
                                db.savePhoto(photo);
                            }
                        }
                    }
                    JSONArray items2 = result.optJSONArray("photo_albums");
                    ChangeBatch batch2 = new ChangeBatch();
                    if (items2 != null) {
                        for (int n = 0; n < items2.length(); n++) {
                            // Albums come back as Photo objects, so album ids and photo ids go
                            // through the same delete and save calls.
                            Photo photo = ConferenceApi.parsePhotoAlbum(api, items2.optJSONObject(n), batch2);
                            if (photo.status.compareTo("d") == 0) {
                                db.deletePhoto(photo.id);
                            } else {
                                db.savePhoto(photo);
                            }
                        }
                    }
                    ApiManager.saveVersion(batch);
                    ApiManager.saveVersion(batch2);
                    db.getWritableDatabase().setTransactionSuccessful();
                    // The emptiness check comes after the transaction is marked successful, so any
                    // writes are kept even when the caller is then told there was no data; for
                    // example, two empty arrays give null.
                    if (LinkOpener.isNullOrEmpty(items) && LinkOpener.isNullOrEmpty(items2)) {
                        result = null;
                    }
                } catch (Exception e) {
                    // errors are reported as a failure; the transaction is rolled back
                    api.notifyFailure(callback);
                    return;
                } finally {
                    db.getWritableDatabase().endTransaction();
                }
                localObject1 = result;
            }
            api.notifySuccess(callback, localObject1);
        } else {
            ApiManager.handleError(rs, result, callback, () -> api.getPhotosIntegrated(callback));
        }
    }
}

/*
 * Processes the reply to a hotels request that was made for a set of groups. On a 200 reply with a
 * non-empty hotels array it first syncs the groups against the reply. Then, in one database
 * transaction, it deletes or saves each parsed hotel and stores the batch version before marking
 * the transaction successful. The ResultCallback receives the reply, or null when hotels was
 * missing or empty or the status was a 2xx other than 200.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.network.ResultCallback;
import app.model2.Hotel;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class HotelsCallback implements Callback {
    public final ConferenceApi manager;
    public final ResultCallback callback;
    /**
     * The groups the request was made for; kept so that syncGroups and a retry both use the same
     * list.
     */
    public final JSONArray groups;

    public HotelsCallback(ConferenceApi manager, ResultCallback callback, JSONArray groups) {
        this.manager = manager;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        manager.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response rs) {
        ConferenceApi manager = this.manager;
        JSONObject o = ApiManager.readJson(rs);
        JSONArray groups = this.groups;
        ResultCallback callback = this.callback;
        if (rs.isSuccessful()) {
            JSONObject js = null;
            if (rs.code() == 200) {
                JSONArray hotels = o.optJSONArray("hotels");
                if (!LinkOpener.isNullOrEmpty(hotels)) {
                    DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                    // syncGroups runs before the transaction is opened, so its work is not undone
                    // if a hotel later fails to parse or save.
                    ConferenceApi.syncGroups(manager.context, groups, o, db);
                    try {
                        db.getWritableDatabase().beginTransaction();
                        ChangeBatch batch = new ChangeBatch();
                        for (int i = 0; i < hotels.length(); i++) {
                            Hotel hotel = ConferenceApi.parseHotel(manager, hotels.optJSONObject(i), batch);
                            // "d" marks an item deleted on the server
                            if (hotel.status.compareTo("d") == 0) {
                                db.deleteHotel(hotel.id);
                            } else {
                                db.saveHotel(hotel);
                            }
                        }
                        ApiManager.saveVersion(batch);
                        db.getWritableDatabase().setTransactionSuccessful();
                    } catch (Exception e) {
                        // the transaction is rolled back and the caller is told it failed
                        manager.notifyFailure(callback);
                        return;
                    } finally {
                        db.getWritableDatabase().endTransaction();
                    }
                } else {
                    o = null;
                }
                js = o;
            }
            manager.notifySuccess(callback, js);
        } else {
            // The retry Runnable passes the stored groups back to getHotels, so a repeated request
            // asks for the same groups.
            ApiManager.handleError(rs, o, callback, () -> manager.getHotels(groups, callback));
        }
    }
}

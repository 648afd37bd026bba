/*
 * Writes partner types and partners from a reply into the local database. When either
 * partner_types or partners is non-empty, each non-empty array is applied in one shared
 * transaction, types first, each with its own ChangeBatch. The batches are saved after the
 * transaction has ended, and only for arrays that were processed. The caller receives the reply,
 * or null when both arrays were null or empty.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.network.ResultCallback;
import app.model2.Partner;
import app.model2.PartnerType;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class PartnersCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public PartnersCallback(ConferenceApi api, ResultCallback callback) {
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
        JSONObject o = ApiManager.readJson(rs);
        ResultCallback callback = this.callback;
        // There is no 200 check, so any 2xx reply with data is written and passed on.
        if (rs.isSuccessful()) {
            JSONArray partnerTypes = o.optJSONArray("partner_types");
            JSONArray partners = o.optJSONArray("partners");
            if (LinkOpener.isNullOrEmpty(partnerTypes) && LinkOpener.isNullOrEmpty(partners)) {
                o = null;
            } else {
                DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                // These stay null unless the matching array has entries; the null checks after the
                // transaction use that to skip saveVersion for absent arrays.
                ChangeBatch typeBatch = null;
                ChangeBatch partnerBatch = null;
                try {
                    db.getWritableDatabase().beginTransaction();
                    if (!LinkOpener.isNullOrEmpty(partnerTypes)) {
                        // batch and typeBatch point at the same object, so the loop fills the
                        // batch that is saved later.
                        ChangeBatch batch = typeBatch = new ChangeBatch();
                        for (int i = 0; i < partnerTypes.length(); i++) {
                            PartnerType partnerType = ConferenceApi.parsePartnerType(api, partnerTypes.optJSONObject(i), batch);
                            // "d" marks an item deleted on the server
                            if (partnerType.status.compareTo("d") == 0) {
                                db.deletePartnerType(partnerType.id);
                            } else {
                                db.savePartnerType(partnerType);
                            }
                        }
                    }
                    if (!LinkOpener.isNullOrEmpty(partners)) {
                        ChangeBatch batch = partnerBatch = new ChangeBatch();
                        for (int i = 0; i < partners.length(); i++) {
                            Partner partner = ConferenceApi.parsePartner(api, partners.optJSONObject(i), batch);
                            if (partner.status.compareTo("d") == 0) {
                                db.deletePartner(partner.id);
                            } else {
                                db.savePartner(partner);
                            }
                        }
                    }
                    db.getWritableDatabase().setTransactionSuccessful();
                } catch (Exception e) {
                    // errors are reported; the transaction is rolled back
                    api.notifyFailure(callback);
                    return;
                } finally {
                    db.getWritableDatabase().endTransaction();
                }
                // saveVersion is reached only when the try block finished, because the catch
                // returns. A failed write therefore saves neither version, while a successful one
                // saves the versions after endTransaction, outside the transaction.
                if (typeBatch != null) {
                    ApiManager.saveVersion(typeBatch);
                }
                if (partnerBatch != null) {
                    ApiManager.saveVersion(partnerBatch);
                }
            }
            api.notifySuccess(callback, o);
        } else {
            // Errors retry through getPartnersIntegrated with the same callback.
            ApiManager.handleError(rs, o, callback, () -> api.getPartnersIntegrated(callback));
        }
    }
}

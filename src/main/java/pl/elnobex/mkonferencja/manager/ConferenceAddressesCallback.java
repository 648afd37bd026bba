/*
 * Processes the reply to a conference-data request. A rejected reply goes to ApiClient.handleError
 * with a retry. An accepted reply parses the conference object and the addresses array and writes
 * them to the conference database in one transaction. Addresses whose status is "d" are
 * deleted and the rest are saved; the stored conference is then read back into
 * DatabaseHelper.conference with its addresses attached. Versions collected in ChangeBatch objects
 * are saved through ApiClient.saveVersion, and the refresh time goes into the config. The listener
 * receives notifySuccess, with null when nothing was applied, or notifyFailure when the writes fail.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.Address;
import app.model2.Conference2;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import app.util.JsonUtils;

/** Callback odpowiedzi z danymi konferencji i jej adresami; zapisuje je w bazie. */
public final class ConferenceAddressesCallback implements Callback {
    public final ConferenceApi manager;
    public final ResultCallback listener;

    public ConferenceAddressesCallback(ConferenceApi manager, ResultCallback listener) { this.manager = manager; this.listener = listener; }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Network failure: only the listener is told, and no data or refresh time is written.
        manager.notifyFailure(listener);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject obj = ApiManager.readJson(response);
        if (!response.isSuccessful()) {
            // The retry Runnable calls getConferenceAddresses again with the same listener.
            ApiManager.handleError(response, obj, listener, new Runnable() {
                @Override
                public void run() {
                    manager.getConferenceWithAddresses(listener);
                }

            });
            return;
        }
        JSONObject conferenceJson = obj.optJSONObject("conference");
        JSONArray addressesArray = obj.optJSONArray("addresses");
        JSONObject result = null;
        if (conferenceJson != null || addressesArray != null) {
            // This batch collects only the conference version. Address versions go to
            // addressBatch, which parseAddress fills.
            ChangeBatch batch = new ChangeBatch();
            Conference2 conference = null;
            if (conferenceJson != null) {
                conference = parseConference(conferenceJson, batch);
            }
            // A write happens only when there is a parsed conference or an address array with at
            // least one entry. For example, {"addresses":[]} gives the listener null.
            if (conference == null && (addressesArray == null || addressesArray.length() <= 0)) {
                obj = null;
            } else {
                DatabaseHelper dbHelper = MKApp.instance.getConferenceDatabase();
                // An exception anywhere in the try skips setTransactionSuccessful, so
                // endTransaction in finally rolls back every address and conference write of this
                // reply.
                try {
                    dbHelper.getWritableDatabase().beginTransaction();
                    ChangeBatch addressBatch = new ChangeBatch();
                    if (!JsonUtils.isEmpty(addressesArray)) {
                        int length = addressesArray.length();
                        for (int i = 0; i < length; i++) {
                            Address address = ConferenceApi.parseAddress(addressesArray.optJSONObject(i), addressBatch);
                            String removeKey = address.status;
                            // compareTo equal to 0 is an exact match, so only the status "d"
                            // marks an address for deletion.
                            if (removeKey.compareTo("d") == 0) {
                                dbHelper.deleteAddress(address);
                            } else {
                                dbHelper.saveAddress(address);
                            }
                        }
                    }
                    if (conference != null) {
                        dbHelper.saveConference(conference);
                    }
                    // The conference is read back after the writes, so that the static
                    // DatabaseHelper.conference and its address list match what is now stored.
                    Conference2 updatedConference = dbHelper.getConferenceInfo();
                    DatabaseHelper.conference = updatedConference;
                    if (updatedConference != null) {
                        updatedConference.addresses = dbHelper.getAddresses();
                    }
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                    // Reached only when no exception was thrown, so address versions are saved
                    // only after the writes have been marked successful.
                    ApiManager.saveVersion(addressBatch);
                } catch (Exception e) {
                    manager.notifyFailure(listener);
                    return;
                } finally {
                    dbHelper.getWritableDatabase().endTransaction();
                }
            }
            ApiManager.saveVersion(batch);
            result = obj;
        }
        // The refresh time is stored for every accepted reply whose writes did not fail, including
        // one that changed nothing.
        ConferenceConfig config = MKApp.instance.getConferenceConfig();
        if (config != null) {
            config.setLongPref(System.currentTimeMillis(), "refreshConferenceData");
        }
        manager.notifySuccess(listener, result);
    }

    /**
     * The id is always 1, so the saved conference always lands on the same single record. The
     * version only raises batch.maxVersion: a batch at 0 and a version of 7 gives 7, while a batch
     * at 9 stays at 9. versionKey tells ApiClient.saveVersion which version the batch belongs to.
     */
    private static Conference2 parseConference(JSONObject json, ChangeBatch batch) {
        Conference2 conf = new Conference2();
        conf.id = 1;
        conf.name = JsonUtils.getString("name", json);
        conf.descriptionText = JsonUtils.getString("description", json);
        conf.link = JsonUtils.getString("link", json);
        conf.startDate = JsonUtils.getString("startDate", json);
        conf.endDate = JsonUtils.getString("endDate", json);
        conf.socialFacebook = JsonUtils.getString("socialFacebook", json);
        conf.socialGoogle = JsonUtils.getString("socialGoogle", json);
        conf.socialTwitter = JsonUtils.getString("socialTwitter", json);
        conf.socialLinkedIn = JsonUtils.getString("socialLinkedIn", json);
        conf.socialEmail = JsonUtils.getString("socialEmail", json);
        conf.socialYouTube = JsonUtils.getString("socialYouTube", json);
        conf.socialInstagram = JsonUtils.getString("socialInstagram", json);
        conf.photo = JsonUtils.getString("photo", json);
        JsonUtils.getString("status", json);
        int version = json.optInt("version");
        if (batch.version < version) {
            batch.version = version;
        }
        batch.key = "CONFERENCE_VERSION";
        return conf;
    }
}

/*
 * Applies the reply of a contact sync. On status 200 it syncs groups, then writes contact persons
 * in one transaction, deleting those whose status is "d", saving the others, and saving the
 * contact ChangeBatch. The reply goes to notifySuccess only when the contacts array was non-empty,
 * and any exception rolls back the transaction and reports failure.
 */
package pl.elnobex.mkonferencja.manager;

import app.ui.callbacks.QrCodeCallback;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.model2.Contact;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class ContactSyncCallback implements Callback {

    public final ConferenceApi manager;
    public final ResultCallback request;
    public final JSONArray syncType;

    public ContactSyncCallback(ConferenceApi manager, ResultCallback request, JSONArray syncType) {
        this.manager = manager;
        this.request = request;
        this.syncType = syncType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.notifyFailure(request);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ConferenceApi api = manager;
        JSONObject json = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            JSONObject data = null;
            if (response.code() == 200) {
                MKApp.Companion companion = MKApp.Companion;
                MKApp app = companion.getApp();
                DatabaseHelper dbHelper = app.getConferenceDatabase();

                // Group sync runs before and outside the transaction.
                ConferenceApi.syncGroups(api.context, syncType, json, dbHelper);

                try {
                    dbHelper.getWritableDatabase().beginTransaction();
                    JSONArray contacts = json.optJSONArray("contact_persons");
                    ChangeBatch contactVersion = new ChangeBatch();
                    // A null check guards the loop, while the emptiness test below decides whether
                    // data is returned.
                    if (contacts != null) {
                        for (int i = 0; i < contacts.length(); i++) {
                            Contact contact = ConferenceApi.parseContact(api, contacts.optJSONObject(i), contactVersion);
                            if (contact.getStatus().compareTo("d") == 0) {
                                dbHelper.deleteContact(contact.getId());
                            } else {
                                dbHelper.saveContact(contact);
                            }
                        }
                    }
                    if (LinkOpener.isEmpty(contacts)) {
                        // Cleared inside the try, so an empty result still saves the version and
                        // commits but hands null to notifySuccess.
                        json = null;
                    }

                    ApiManager.saveVersion(contactVersion);

                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                } catch (Exception ex) {
                    api.notifyFailure(request);
                    return;
                } finally {
                    dbHelper.getWritableDatabase().endTransaction();
                }
                data = json;
            }
            api.notifySuccess(request, data);
        } else {
            // Unlike the other sync callbacks, this one gives the error handler a QrCodeCallback
            // built from this callback, syncType, request and 3 instead of a lambda.
            ApiManager.handleError(response, json, request, new QrCodeCallback(this, syncType, request, 3));
        }
    }


}

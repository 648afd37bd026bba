/*
 * Merges the reply to a notifications request into the local database. A 200 reply carries two
 * arrays, notification_items and notification_tags; when both are null or empty the caller gets
 * null, otherwise the groups are synced and both arrays are applied in one transaction. Each array
 * has its own ChangeBatch, so notifications and tags keep separate versions, and each batch is
 * saved only if its array had entries. Any exception during parsing or writing reports failure and
 * skips notifySuccess.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.network.ResultCallback;
import app.model2.Notification2;
import app.model2.NotificationTag;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class NotificationSyncCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;
    public final JSONArray groups;

    public NotificationSyncCallback(ConferenceApi api, ResultCallback callback, JSONArray groups) {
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
        JSONObject o = ApiManager.readJson(rs);
        JSONArray groups = this.groups;
        ResultCallback callback = this.callback;
        if (rs.isSuccessful()) {
            JSONObject js = null;
            if (rs.code() == 200) {
                JSONArray items = o.optJSONArray("notification_items");
                JSONArray tags = o.optJSONArray("notification_tags");
                // For example, an empty item array together with two tags still takes the else
                // branch, writes the tags and returns the full reply.
                if (LinkOpener.isNullOrEmpty(items) && LinkOpener.isNullOrEmpty(tags)) {
                    o = null;
                } else {
                    DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                    ConferenceApi.syncGroups(api.context, groups, o, db);
                    try {
                        db.getWritableDatabase().beginTransaction();
                        ChangeBatch batch = new ChangeBatch();
                        if (!LinkOpener.isNullOrEmpty(items)) {
                            for (int i = 0; i < items.length(); i++) {
                                Notification2 notification = ConferenceApi.parseNotification(api, items.optJSONObject(i), batch);
                                // "d" marks an item deleted on the server
                                if (notification.status.compareTo("d") == 0) {
                                    db.deleteNotification(notification.id);
                                } else {
                                    db.saveNotification(notification);
                                }
                            }
                        }
                        // The tag batch is created even when there are no tags, but it is saved
                        // only under the check further down.
                        ChangeBatch tagBatch = new ChangeBatch();
                        if (!LinkOpener.isNullOrEmpty(tags)) {
                            for (int i = 0; i < tags.length(); i++) {
                                NotificationTag tag = ConferenceApi.parseNotificationTag(api, tags.optJSONObject(i), tagBatch);
                                // Tags read their deletion marker from serverStatus, not status.
                                if (tag.serverStatus.compareTo("d") == 0) {
                                    db.deleteNotificationTag(tag.id);
                                } else {
                                    db.saveNotificationTag(tag);
                                }
                            }
                        }
                        // Versions are saved only after both loops, so if a tag fails after all
                        // items were written, neither version is stored and the transaction is not
                        // marked successful.
                        if (!LinkOpener.isNullOrEmpty(items)) {
                            ApiManager.saveVersion(batch);
                        }
                        if (!LinkOpener.isNullOrEmpty(tags)) {
                            ApiManager.saveVersion(tagBatch);
                        }
                        db.getWritableDatabase().setTransactionSuccessful();
                    } catch (Exception e) {
                        // the transaction is rolled back and the failure reported
                        api.notifyFailure(callback);
                        return;
                    } finally {
                        db.getWritableDatabase().endTransaction();
                    }
                }
                // When both arrays were empty, o is null here, so js carries null for that case.
                js = o;
            }
            api.notifySuccess(callback, js);
        } else {
            // The retry calls getNotificationsIntegrated with the same groups and callback.
            ApiManager.handleError(rs, o, callback, () -> api.getNotificationsIntegrated(groups, callback));
        }
    }
}

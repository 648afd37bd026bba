/*
 * Holds a notification's local and remote ids with state, hash, sync time, etag.
 */
package app.model2;

public final class Notification2 {
    public String localId;
    public String remoteId;
    public int state;
    public String hash;
    public long lastSyncTime;
    public String etag;

    // The fields that the sync (ConferenceApi.parseNotification) and DatabaseHelper write and read.
    public int id;
    public String title;
    public String message;
    public int publishAt;
    public String groupIds;
    public String status;
}

/*
 * Client for one conference wall: it keeps a per-wall Room database of entries and comments and
 * sends the wall's HTTP requests through the inherited ApiManager helpers. The list, entry, post
 * and comment requests carry the locally stored version numbers. Their JSON replies are merged by
 * applyEntriesResponse or applyCommentsResponse, which split items by status "d" into deletions
 * and upserts and track the highest version seen. Each request enqueues an OkHttp callback that
 * reports through notifySuccess, notifyLoading or notifyFailure, and hands non-2xx replies to
 * ApiManager.handleError along with a task that repeats the same request. Database writes in those
 * callbacks run on OkHttp's background threads.
 */
package pl.elnobex.mkonferencja.manager.wall;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.ui.dispatch.AppConfig;


import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import app.util.Strings;

import app.network.ResultCallback;


import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.WallMessageComment;
import app.model2.WallMessage;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceApi;
import pl.elnobex.mkonferencja.manager.DeferredTask;


import pl.elnobex.mkonferencja.manager.ChangeBatch;


import app.util.LinkOpener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import java.util.Objects;

public final class WallManager extends ApiManager {
    /**
     * Built once in the constructor; every local read and write in this class goes through it.
     */
    public final WallDatabase database;
    public final String wallId;

    public WallManager(Context context, String wallId) {
        super(context);
        this.wallId = wallId;
        EntryStatusMigration migration = new EntryStatusMigration();
        RoomDatabase.Builder<WallDatabase> builder = Room.databaseBuilder(this.context, WallDatabase.class, "wall_" + wallId);
        // For example, wallId "5" opens a database named "wall_5". Registering the 3-to-4
        // migration lets an existing schema-3 file be upgraded instead of being rejected by Room.
        builder.addMigrations(migration);
        this.database = (WallDatabase) builder.build();
    }

    /**
     * Converts one wall_entries item into a WallMessage, or returns null when the item has no
     * "id". Missing numeric fields become 0 through optInt. It raises changeBatch.version to the
     * largest "version" seen, so a batch shared across a loop ends with the maximum: items with
     * versions 4, 9 and 7 leave it at 9.
     */
    public static WallMessage parseEntry(JSONObject json, ChangeBatch changeBatch) {
        if (!json.has("id")) {
            return null;
        }
        WallMessage wallMessage = new WallMessage();
        wallMessage.id = json.optInt("id");
        wallMessage.text = LinkOpener.readString("content", json);
        wallMessage.photo = LinkOpener.readString("photo", json);
        wallMessage.video = LinkOpener.readString("video", json);
        wallMessage.commentsCount = json.optInt("comments_count");
        wallMessage.likesCount = json.optInt("likes_count");
        wallMessage.createdBy = json.optInt("createdBy");
        wallMessage.updatedAt = json.optInt("updatedAt");
        wallMessage.createdAt = json.optInt("createdAt");
        wallMessage.status = LinkOpener.readString("status", json);
        JSONArray usersLiked = json.optJSONArray("users_liked");
        // users_liked is kept as the text of its JSON array, or as an empty string when it is
        // absent or not an array.
        wallMessage.usersLiked = usersLiked != null ? usersLiked.toString() : "";
        wallMessage.entryStatus = json.optInt("entryStatus");
        int version = json.optInt("version");
        if (changeBatch.version < version) {
            changeBatch.version = version;
        }
        // The key is set on every call, even when the version is lower, so any batch that parsed
        // at least one entry is tagged WALL_VERSION.
        changeBatch.key = "WALL_VERSION";
        return wallMessage;
    }

    /**
     * Inserts first, then deletes, then records the batch version through ApiManager.saveVersion;
     * applyEntriesResponse runs this inside a database transaction.
     */
    public static void saveEntries(WallManager wallManager, ArrayList<WallMessage> saved, ArrayList<WallMessage> deleted, ChangeBatch changeBatch) {
        WallDatabase wallDatabase = wallManager.database;
        wallDatabase.wallMessageDao().insert((WallMessage[]) saved.toArray(new WallMessage[0]));
        wallDatabase.wallMessageDao().delete((WallMessage[]) deleted.toArray(new WallMessage[0]));
        ApiManager.saveVersion(changeBatch);
    }

    /**
     * Same insert, delete and version sequence for comments; applyCommentsResponse wraps it in a
     * transaction.
     */
    public static void saveComments(WallManager wallManager, ArrayList<WallMessageComment> saved, ArrayList<WallMessageComment> deleted, ChangeBatch changeBatch) {
        WallDatabase wallDatabase = wallManager.database;
        wallDatabase.wallCommentDao().insert((WallMessageComment[]) saved.toArray(new WallMessageComment[0]));
        wallDatabase.wallCommentDao().delete((WallMessageComment[]) deleted.toArray(new WallMessageComment[0]));
        ApiManager.saveVersion(changeBatch);
    }

    /**
     * Merges a list-integrated or post reply into the database. It returns true only when
     * LinkOpener.isEmpty reports wall_entries as not empty. Entries are written first, then liked
     * ids, then tags and users through ConferenceApi; those last three steps run even when
     * wall_entries is missing.
     */
    public static boolean applyEntriesResponse(WallManager wallManager, JSONObject json) {
        wallManager.getClass();
        JSONArray entries = json.optJSONArray("wall_entries");
        if (!LinkOpener.isEmpty(entries)) {
            ArrayList<WallMessage> saved = new ArrayList<>();
            ArrayList<WallMessage> deleted = new ArrayList<>();
            ChangeBatch changeBatch = new ChangeBatch();
            for (int i = 0; i < entries.length(); i++) {
                WallMessage entry = parseEntry(entries.optJSONObject(i), changeBatch);
                if (entry != null) {
                    // Status "d" marks a deletion; any other status, including a missing one, is
                    // upserted, because TextUtils.equals returns false for null.
                    if (TextUtils.equals(entry.status, "d")) {
                        deleted.add(entry);
                    } else {
                        saved.add(entry);
                    }
                }
            }
            // The transaction is tried a second time if the first attempt fails.
            try {
                // The entry inserts and deletes share one transaction, so a failure part-way
                // through rolls all of them back.
                Runnable saveEntriesTask = () -> saveEntries(wallManager, saved, deleted, changeBatch);
                wallManager.database.beginTransaction();
                try {
                    saveEntriesTask.run();
                    wallManager.database.setTransactionSuccessful();
                } finally {
                    wallManager.database.endTransaction();
                }
            } catch (Exception ignored) {
                // If this second attempt also throws, the exception is dropped: the entries stay
                // unsaved while the method still returns true for a non-empty array.
                try {
                    Runnable saveEntriesTask2 = () -> saveEntries(wallManager, saved, deleted, changeBatch);
                    wallManager.database.beginTransaction();
                    try {
                        saveEntriesTask2.run();
                        wallManager.database.setTransactionSuccessful();
                    } finally {
                        wallManager.database.endTransaction();
                    }
                } catch (Exception ignoredAgain) {
                }
            }
        }
        // "liked" lists ids of entries the user has liked. Each id sets liked = 1 on its stored
        // row, outside the transaction above. Rows not listed keep their value, so this step never
        // clears a like.
        JSONArray liked = json.optJSONArray("liked");
        if (!LinkOpener.isEmpty(liked)) {
            for (int i = 0; i < liked.length(); i++) {
                int likedId = liked.optInt(i);
                WallDatabase wallDatabase = wallManager.database;
                SupportSQLiteDatabase writable = wallDatabase.getOpenHelper().getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("liked", (Integer) 1);
                // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE. The id is bound as a
                // selection argument, so an id with no stored row updates nothing.
                writable.update("WallMessage", 4, contentValues, "id = ?", new String[]{Strings.concat("", likedId)});
            }
        }
        // Both arrays are passed exactly as optJSONArray returns them, which is null when the key
        // is absent.
        ConferenceApi.syncTags(wallManager, json.optJSONArray("tags"));
        ConferenceApi.syncParticipants(wallManager, json.optJSONArray("users"));
        return !LinkOpener.isEmpty(entries);
    }

    /**
     * Merges a get-integrated or comment reply for entry entryId. The wall_entry object is
     * upserted or deleted on its own, then every parsed comment is saved under entryId in one
     * transaction. Unlike applyEntriesResponse, the comment transaction has no second attempt, and
     * its exceptions reach the caller.
     */
    public static void applyCommentsResponse(WallManager wallManager, int entryId, JSONObject json) {
        wallManager.getClass();
        // This top-level flag applies to the single entry in the reply; it is false when absent.
        boolean liked = json.optBoolean("liked");
        JSONObject entryJson = json.optJSONObject("wall_entry");
        if (entryJson != null) {
            // A throwaway batch: the entry's version is parsed but never saved, so only
            // applyEntriesResponse advances WALL_VERSION.
            WallMessage entry = parseEntry(entryJson, new ChangeBatch());
            if (entry != null) {
                entry.liked = liked;
                // Errors from this single write are swallowed, so the comments below are still
                // processed.
                try {
                    if (TextUtils.equals(entry.status, "d")) {
                        wallManager.database.wallMessageDao().delete(entry);
                    } else {
                        wallManager.database.wallMessageDao().insert(entry);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        JSONArray comments = json.optJSONArray("comments");
        if (comments != null) {
            ArrayList<WallMessageComment> saved = new ArrayList<>();
            ArrayList<WallMessageComment> deleted = new ArrayList<>();
            ChangeBatch changeBatch = new ChangeBatch();
            for (int i = 0; i < comments.length(); i++) {
                JSONObject commentJson = comments.optJSONObject(i);
                WallMessageComment comment = null;
                if (commentJson.has("id")) {
                    WallMessageComment parsed = new WallMessageComment();
                    parsed.id = commentJson.optInt("id");
                    parsed.text = LinkOpener.readString("content", commentJson);
                    parsed.wallId = commentJson.optInt("wall_entry_id");
                    parsed.createdBy = commentJson.optInt("createdBy");
                    parsed.updatedAt = commentJson.optInt("createdAt");
                    parsed.status = LinkOpener.readString("status", commentJson);
                    int version = commentJson.optInt("version");
                    if (changeBatch.version < version) {
                        changeBatch.version = version;
                    }
                    // One key per entry: wall_entry_id 7 gives "WALL_COMMENTS_VERSION7", the key
                    // that postComment and getWallEntry read. The key is built from the JSON
                    // wall_entry_id because wallId is replaced with entryId only afterwards.
                    changeBatch.key = "WALL_COMMENTS_VERSION" + parsed.wallId;
                    comment = parsed;
                }
                if (comment != null) {
                    // Every comment is filed under the requested entry, whatever its JSON
                    // wall_entry_id says, so getComments(entryId) finds it.
                    comment.wallId = entryId;
                    if (TextUtils.equals(comment.status, "d")) {
                        deleted.add(comment);
                    } else {
                        saved.add(comment);
                    }
                }
            }
            // This also runs for an empty comments array, with two empty lists.
            wallManager.database.beginTransaction();
            try {
                saveComments(wallManager, saved, deleted, changeBatch);
                wallManager.database.setTransactionSuccessful();
            } finally {
                wallManager.database.endTransaction();
            }
        }
        if ((entryJson == null || entryJson.length() <= 0) && comments != null) {
            comments.length();
        }
    }

    /**
     * Returns the comments stored under entryId, the same id applyCommentsResponse files them by.
     */
    public final ArrayList<WallMessageComment> getComments(int entryId) {
        return this.database.wallCommentDao().getByWallId(entryId);
    }

    /**
     * filter chooses the sort order: 0 sorts by createdAt, 1 by updatedAt, 2 by comments count,
     * and any other value by likes count.
     */
    public final ArrayList searchEntries(String query, int filter) {
        // The query is wrapped in percent signs and lower-cased, so "Hall" becomes "%%hall%%".
        String pattern = ("%%" + query + "%%").toLowerCase();
        if (filter == 0) {
            return this.database.wallMessageDao().searchByTextOrderByCreatedAt(pattern);
        }
        if (filter == 1) {
            return this.database.wallMessageDao().searchByTextOrderByUpdatedAt(pattern);
        }
        if (filter == 2) {
            return this.database.wallMessageDao().searchByTextOrderByCommentsCount(pattern);
        }
        return this.database.wallMessageDao().searchByTextOrderByLikesCount(pattern);
    }

    /**
     * Sends a like or unlike for one entry. Only after a 2xx reply is liked set on the passed
     * object and the object written back, so the local row keeps its old state on failure. The
     * handleError lambda repeats the call with the same arguments.
     */
    public final void setLike(WallMessage wallMessage, boolean like, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("like", like);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + wallMessage.id + "/like.json" + buildQuery(), body).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    wallMessage.liked = like;
                    wallManager.database.wallMessageDao().insert(wallMessage);
                    wallManager.notifySuccess(resultCallback, json);
                } else {
                    ApiManager.handleError(response, json, resultCallback, () -> setLike(wallMessage, like, resultCallback));
                }
            }
        });
    }

    /**
     * Admin moderation: the entry id and status go into the URL path, and the JSON body is empty.
     * Unlike most requests here, no buildQuery() suffix is appended. For example, entry 12 with
     * status 2 gives ".../wall-entry/12/2/moderate.json" under the session slug.
     */
    public final void moderateEntry(int entryId, int status, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        String baseUrl = appConfig.baseUrl;
        MKApp app = MKApp.instance;
        // Throws NullPointerException here when MKApp.instance is null, before getUserSession is
        // reached.
        Objects.requireNonNull(app);
        post(baseUrl + "/api/1/admin/secured/" + app.getUserSession().slug + "/wall-entry/" + entryId + "/" + status + "/moderate.json", body).enqueue(new ModerateEntryCallback(this, entryId, status, resultCallback));
    }

    /**
     * Reports an entry, or one of its comments when commentId > 0; a commentId of 0 or less sends
     * no "comment" field. A message that is only whitespace is left out, and any other message is
     * trimmed, so "  spam " is sent as "spam". A 2xx reply only triggers notifyLoading; any other
     * reply gives handleError a ReportEntryCallback built from the same arguments.
     */
    public final void reportEntry(WallMessage wallMessage, String message, int commentId, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(message.trim())) {
                body.put("message", message.trim());
            }
            if (commentId > 0) {
                body.put("comment", commentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + wallMessage.id + "/report.json" + buildQuery(), body).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    wallManager.notifyLoading(resultCallback);
                } else {
                    ApiManager.handleError(response, json, resultCallback, new ReportEntryCallback(WallManager.this, wallMessage, message, commentId, resultCallback));
                }
            }
        });
    }

    /**
     * Publishes a new entry as a multipart form. The stored wall, participants and tag versions
     * are sent with it, and applyEntriesResponse merges the reply before the listener receives the
     * JSON. The photo and video parts are each optional.
     */
    public final void postEntry(File photo, File video, String message, ResultCallback<JSONObject> resultCallback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("device_type", "android");
        builder.addFormDataPart("app_version", "2.0.11");
        builder.addFormDataPart("version", "" + getConfigInt("WALL_VERSION"));
        builder.addFormDataPart("participantsVersion", "" + getConfigInt("PARTICIPANTS_VERSION"));
        builder.addFormDataPart("tagsVersion", "" + getConfigInt("TAG_VERSION"));
        try {
            builder.addFormDataPart("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType videoType = null;
        if (photo != null) {
            // Each upload gets a fresh random part file name; the local file's own name is not
            // sent.
            String photoName = UUID.randomUUID().toString() + ".jpeg";
            MediaType photoType = null;
            // MediaType.get throws IllegalArgumentException only for a malformed type; if it were
            // caught, the part would go out with a null type.
            try {
                photoType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException ignored) {
            }
            builder.addFormDataPart("photo", photoName, RequestBody.create(photo, photoType));
        }
        if (video != null) {
            video.length();
            String videoName = UUID.randomUUID().toString() + ".mp4";
            try {
                videoType = MediaType.get("video/mp4");
            } catch (IllegalArgumentException ignored) {
            }
            builder.addFormDataPart("video", videoName, RequestBody.create(video, videoType));
        }
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        postMultipart(appConfig.apiUrl + "/wall/post.json" + buildQuery(), builder).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    WallManager.applyEntriesResponse(wallManager, json);
                    wallManager.notifySuccess(resultCallback, json);
                } else {
                    // The DeferredTask receives the same files, message and listener, for
                    // handleError to use.
                    ApiManager.handleError(response, json, resultCallback, new DeferredTask(WallManager.this, photo, video, message, resultCallback));
                }
            }
        });
    }

    /**
     * Writes the given entry to the local database only; nothing is sent to the server.
     */
    public final void saveEntry(WallMessage wallMessage) {
        this.database.wallMessageDao().insert(wallMessage);
    }

    /**
     * Posts a comment on entryId, and CommentCallback merges the reply. comments_version is read
     * from the per-entry key that applyCommentsResponse records; for entry 7 that key is
     * "WALL_COMMENTS_VERSION7".
     */
    public final void postComment(int entryId, String message, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("message", message);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
            body.put("comments_version", getConfigInt("WALL_COMMENTS_VERSION" + entryId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + entryId + "/comment.json" + buildQuery(), body).enqueue(new CommentCallback(this, entryId, message, resultCallback));
    }

    /**
     * Admin deletion of one comment through the secured endpoint under the session slug.
     * DeleteCommentCallback handles the reply and does not remove the comment from the local
     * database.
     */
    public final void deleteComment(int commentId, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        String baseUrl = appConfig.baseUrl;
        MKApp app = MKApp.instance;
        Objects.requireNonNull(app);
        post(baseUrl + "/api/1/admin/secured/" + app.getUserSession().slug + "/wall-comment/" + commentId + "/delete.json" + buildQuery(), body).enqueue(new DeleteCommentCallback(this, commentId, resultCallback));
    }

    /**
     * Deletes an entry through the admin endpoint: baseUrl plus the session slug instead of
     * apiUrl. The local row is removed only after a 2xx reply, and the passed object is then
     * handed to the listener.
     */
    public final void deleteEntryAsAdmin(WallMessage wallMessage, ResultCallback<WallMessage> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        String baseUrl = appConfig.baseUrl;
        MKApp app = MKApp.instance;
        Objects.requireNonNull(app);
        post(baseUrl + "/api/1/admin/secured/" + app.getUserSession().slug + "/wall-entry/" + wallMessage.id + "/delete.json" + buildQuery(), body).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    wallManager.database.wallMessageDao().delete(wallMessage);
                    wallManager.notifySuccess(resultCallback, wallMessage);
                } else {
                    ApiManager.handleError(response, json, resultCallback, () -> deleteEntryAsAdmin(wallMessage, resultCallback));
                }
            }
        });
    }

    /**
     * Deletes an entry through the apiUrl endpoint. Local handling is the same as in
     * deleteEntryAsAdmin: the row goes only on a 2xx reply, and other replies are retried through
     * handleError.
     */
    public final void deleteEntry(WallMessage wallMessage, ResultCallback<WallMessage> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + wallMessage.id + "/delete.json" + buildQuery(), body).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    wallManager.database.wallMessageDao().delete(wallMessage);
                    wallManager.notifySuccess(resultCallback, wallMessage);
                } else {
                    ApiManager.handleError(response, json, resultCallback, () -> deleteEntry(wallMessage, resultCallback));
                }
            }
        });
    }

    /**
     * Fetches the whole wall list. The three stored versions form the path in a fixed order; wall
     * 12, participants 3 and tags 5 give "/wall/12/3/5/list-integrated.json". The enqueued Call is
     * returned so the caller can cancel it.
     */
    public final Call getWallList(ResultCallback resultCallback) {
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder("/wall/");
        sb.append(getConfigInt("WALL_VERSION"));
        sb.append("/");
        sb.append(getConfigInt("PARTICIPANTS_VERSION"));
        sb.append("/");
        sb.append(getConfigInt("TAG_VERSION"));
        sb.append("/list-integrated.json");
        Call httpCall = get(appConfig.apiUrl + sb.toString() + buildQuery());
        httpCall.enqueue(new ListIntegratedCallback(this, resultCallback));
        return httpCall;
    }

    /**
     * Fetches one entry with its comments. The path holds the entry id, then the wall, comment,
     * participants and tag versions; for entry 7 that is "/wall/7/12/4/3/5/get-integrated.json"
     * with those versions.
     */
    public final Call getWallEntry(int entryId, ResultCallback resultCallback) {
        // Only a WeakReference reaches the callback, so a pending request does not keep the
        // listener reachable; once the listener has been collected, notifications receive null.
        WeakReference weakReference = new WeakReference(resultCallback);
        AppConfig appConfig = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder("/wall/");
        sb.append(entryId);
        sb.append("/");
        sb.append(getConfigInt("WALL_VERSION"));
        sb.append("/");
        sb.append(getConfigInt("WALL_COMMENTS_VERSION" + entryId));
        sb.append("/");
        sb.append(getConfigInt("PARTICIPANTS_VERSION"));
        sb.append("/");
        sb.append(getConfigInt("TAG_VERSION"));
        sb.append("/get-integrated.json");
        Call httpCall = get(appConfig.apiUrl + sb.toString() + buildQuery());
        httpCall.enqueue(new GetIntegratedCallback(this, weakReference, entryId));
        return httpCall;
    }

    /**
     * Reads the stored entry by id; GetIntegratedCallback checks this result for null before using
     * it.
     */
    public final WallMessage findEntry(int entryId) {
        return this.database.wallMessageDao().getById(entryId);
    }
}

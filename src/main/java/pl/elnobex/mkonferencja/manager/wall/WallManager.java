package pl.elnobex.mkonferencja.manager.wall;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.ui.dispatch.AppConfig;

import de.Intrinsics;

import f3.k_2;
import f3.l_2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import je.Strings;

import app.network.ResultCallback;

import m1.HotelRetryCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.WallComment;
import app.model2.WallMessage;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceApi;
import pl.elnobex.mkonferencja.manager.PostEntryRetryCallback;

import rf.SaveEntriesTask;

import s.ChangeBatch;

import t1.UsersRetryCallback;

import t9.LinkOpener;

import xe.r_2;
import xe.s_2;
import xe.w_2;
import xe.y;

public final class WallManager extends ApiManager {
    public final WallDatabase database;
    public final String wallId;

    public WallManager(Context context, String wallId) {
        super(context);
        this.wallId = wallId;
        EntryStatusMigration migration = new EntryStatusMigration();
        l_2.a_2 builder = k_2.a(this.context, WallDatabase.class, "wall_" + wallId);
        builder.a(migration);
        this.database = (WallDatabase) builder.b();
    }

    public static WallMessage parseEntry(JSONObject json, ChangeBatch changeBatch) {
        if (!json.has("id")) {
            return null;
        }
        WallMessage wallMessage = new WallMessage();
        wallMessage.id = json.optInt("id");
        wallMessage.content = LinkOpener.readString("content", json);
        wallMessage.photo = LinkOpener.readString("photo", json);
        wallMessage.video = LinkOpener.readString("video", json);
        wallMessage.commentsCount = json.optInt("comments_count");
        wallMessage.likesCount = json.optInt("likes_count");
        wallMessage.createdBy = json.optInt("createdBy");
        wallMessage.updatedAt = json.optInt("updatedAt");
        wallMessage.createdAt = json.optInt("createdAt");
        wallMessage.status = LinkOpener.readString("status", json);
        JSONArray usersLiked = json.optJSONArray("users_liked");
        wallMessage.usersLiked = usersLiked != null ? usersLiked.toString() : "";
        wallMessage.entryStatus = json.optInt("entryStatus");
        int version = json.optInt("version");
        if (changeBatch.version < version) {
            changeBatch.version = version;
        }
        changeBatch.key = "WALL_VERSION";
        return wallMessage;
    }

    public static void saveEntries(WallManager wallManager, ArrayList<WallMessage> saved, ArrayList<WallMessage> deleted, ChangeBatch changeBatch) {
        WallDatabase wallDatabase = wallManager.database;
        wallDatabase.wallMessageDao().insert((WallMessage[]) saved.toArray(new WallMessage[0]));
        wallDatabase.wallMessageDao().delete((WallMessage[]) deleted.toArray(new WallMessage[0]));
        ApiManager.saveVersion(changeBatch);
    }

    public static void saveComments(WallManager wallManager, ArrayList<WallComment> saved, ArrayList<WallComment> deleted, ChangeBatch changeBatch) {
        WallDatabase wallDatabase = wallManager.database;
        wallDatabase.wallCommentDao().insert((WallComment[]) saved.toArray(new WallComment[0]));
        wallDatabase.wallCommentDao().delete((WallComment[]) deleted.toArray(new WallComment[0]));
        ApiManager.saveVersion(changeBatch);
    }

    public static boolean applyEntriesResponse(WallManager wallManager, JSONObject json) {
        wallManager.getClass();
        JSONArray entries = json.optJSONArray("wall_entries");
        if (!LinkOpener.isEmpty(entries)) {
            ArrayList<WallMessage> saved = new ArrayList<>();
            ArrayList<WallMessage> deleted = new ArrayList<>();
            ChangeBatch changeBatch = new ChangeBatch(3);
            for (int i = 0; i < entries.length(); i++) {
                WallMessage entry = parseEntry(entries.optJSONObject(i), changeBatch);
                if (entry != null) {
                    if (TextUtils.equals(entry.status, "d")) {
                        deleted.add(entry);
                    } else {
                        saved.add(entry);
                    }
                }
            }
            // The transaction is tried a second time if the first attempt fails.
            try {
                SaveEntriesTask saveEntriesTask = new SaveEntriesTask(wallManager, saved, deleted, changeBatch, 2);
                wallManager.database.c();
                try {
                    saveEntriesTask.run();
                    wallManager.database.n();
                } finally {
                    wallManager.database.j();
                }
            } catch (Exception ignored) {
                try {
                    SaveEntriesTask saveEntriesTask2 = new SaveEntriesTask(wallManager, saved, deleted, changeBatch, 2);
                    wallManager.database.c();
                    try {
                        saveEntriesTask2.run();
                        wallManager.database.n();
                    } finally {
                        wallManager.database.j();
                    }
                } catch (Exception ignoredAgain) {
                }
            }
        }
        JSONArray liked = json.optJSONArray("liked");
        if (!LinkOpener.isEmpty(liked)) {
            for (int i = 0; i < liked.length(); i++) {
                int likedId = liked.optInt(i);
                WallDatabase wallDatabase = wallManager.database;
                j3.b_2 writable = wallDatabase.c.F();
                ContentValues contentValues = new ContentValues();
                contentValues.put("liked", (Integer) 1);
                writable.A("WallMessage", 4, contentValues, "id = ?", new String[]{Strings.concat("", likedId)});
            }
        }
        ConferenceApi.syncTags(wallManager, json.optJSONArray("tags"));
        ConferenceApi.syncParticipants(wallManager, json.optJSONArray("users"));
        return !LinkOpener.isEmpty(entries);
    }

    public static void applyCommentsResponse(WallManager wallManager, int entryId, JSONObject json) {
        wallManager.getClass();
        boolean liked = json.optBoolean("liked");
        JSONObject entryJson = json.optJSONObject("wall_entry");
        if (entryJson != null) {
            WallMessage entry = parseEntry(entryJson, new ChangeBatch(3));
            if (entry != null) {
                entry.liked = liked;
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
            ArrayList<WallComment> saved = new ArrayList<>();
            ArrayList<WallComment> deleted = new ArrayList<>();
            ChangeBatch changeBatch = new ChangeBatch(3);
            for (int i = 0; i < comments.length(); i++) {
                JSONObject commentJson = comments.optJSONObject(i);
                WallComment comment = null;
                if (commentJson.has("id")) {
                    WallComment parsed = new WallComment();
                    parsed.id = commentJson.optInt("id");
                    parsed.content = LinkOpener.readString("content", commentJson);
                    parsed.wallEntryId = commentJson.optInt("wall_entry_id");
                    parsed.createdBy = commentJson.optInt("createdBy");
                    parsed.createdAt = commentJson.optInt("createdAt");
                    parsed.status = LinkOpener.readString("status", commentJson);
                    int version = commentJson.optInt("version");
                    if (changeBatch.version < version) {
                        changeBatch.version = version;
                    }
                    changeBatch.key = "WALL_COMMENTS_VERSION" + parsed.wallEntryId;
                    comment = parsed;
                }
                if (comment != null) {
                    comment.wallEntryId = entryId;
                    if (TextUtils.equals(comment.status, "d")) {
                        deleted.add(comment);
                    } else {
                        saved.add(comment);
                    }
                }
            }
            wallManager.database.c();
            try {
                saveComments(wallManager, saved, deleted, changeBatch);
                wallManager.database.n();
            } finally {
                wallManager.database.j();
            }
        }
        if ((entryJson == null || entryJson.length() <= 0) && comments != null) {
            comments.length();
        }
    }

    public final ArrayList<WallComment> getComments(int entryId) {
        return this.database.wallCommentDao().findByEntry(entryId);
    }

    public final ArrayList searchEntries(String query, int filter) {
        String pattern = ("%%" + query + "%%").toLowerCase();
        if (filter == 0) {
            return this.database.wallMessageDao().searchFilterFirst(pattern);
        }
        if (filter == 1) {
            return this.database.wallMessageDao().searchFilterSecond(pattern);
        }
        if (filter == 2) {
            return this.database.wallMessageDao().searchFilterThird(pattern);
        }
        return this.database.wallMessageDao().searchFilterOther(pattern);
    }

    public final void setLike(WallMessage wallMessage, boolean like, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("like", like);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + wallMessage.id + "/like.json" + buildQuery(), body).e(new xe.e_2() {
            @Override
            public final void a(bf.g_2 call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void b(bf.g_2 call, y response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.z) {
                    wallMessage.liked = like;
                    wallManager.database.wallMessageDao().insert(wallMessage);
                    wallManager.notifyCompleted(resultCallback);
                } else {
                    ApiManager.handleError(response, json, resultCallback, new LikeRetryRunnable(this, wallMessage, like, resultCallback));
                }
            }
        });
    }

    public final void moderateEntry(int entryId, int status, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        String baseUrl = appConfig.baseUrl;
        MKApp app = MKApp.instance;
        Intrinsics.b(app);
        post(baseUrl + "/api/1/admin/secured/" + app.getUserSession().token + "/wall-entry/" + entryId + "/" + status + "/moderate.json", body).e(new ModerateEntryCallback(this, entryId, status, resultCallback));
    }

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
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + wallMessage.id + "/report.json" + buildQuery(), body).e(new xe.e_2() {
            @Override
            public final void a(bf.g_2 call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void b(bf.g_2 call, y response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.z) {
                    wallManager.notifyCompleted(resultCallback);
                } else {
                    ApiManager.handleError(response, json, resultCallback, new ReportRetryRunnable(this, wallMessage, message, commentId, resultCallback));
                }
            }
        });
    }

    public final void postEntry(File photo, File video, String message, ResultCallback<JSONObject> resultCallback) {
        s_2.a_2 builder = new s_2.a_2();
        builder.c(s_2.f);
        builder.a("device_type", "android");
        builder.a("app_version", "2.0.11");
        builder.a("version", "" + getConfigInt("WALL_VERSION"));
        builder.a("participantsVersion", "" + getConfigInt("PARTICIPANTS_VERSION"));
        builder.a("tagsVersion", "" + getConfigInt("TAG_VERSION"));
        try {
            builder.a("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        r_2 videoType = null;
        if (photo != null) {
            String photoName = UUID.randomUUID().toString() + ".jpeg";
            r_2 photoType = null;
            try {
                photoType = ye.b_2.a("image/jpeg");
            } catch (IllegalArgumentException ignored) {
            }
            builder.b("photo", photoName, new w_2(photo, photoType));
        }
        if (video != null) {
            video.length();
            String videoName = UUID.randomUUID().toString() + ".mp4";
            try {
                videoType = ye.b_2.a("video/mp4");
            } catch (IllegalArgumentException ignored) {
            }
            builder.b("video", videoName, new w_2(video, videoType));
        }
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        postMultipart(appConfig.apiUrl + "/wall/post.json" + buildQuery(), builder).e(new xe.e_2() {
            @Override
            public final void a(bf.g_2 call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void b(bf.g_2 call, y response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.z) {
                    WallManager.applyEntriesResponse(wallManager, json);
                    wallManager.notifySuccess(resultCallback, json);
                } else {
                    ApiManager.handleError(response, json, resultCallback, new PostEntryRetryCallback(this, photo, video, message, resultCallback));
                }
            }
        });
    }

    public final void saveEntry(WallMessage wallMessage) {
        this.database.wallMessageDao().insert(wallMessage);
    }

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
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + entryId + "/comment.json" + buildQuery(), body).e(new CommentCallback(this, entryId, message, resultCallback));
    }

    public final void deleteComment(int commentId, ResultCallback<JSONObject> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        String baseUrl = appConfig.baseUrl;
        MKApp app = MKApp.instance;
        Intrinsics.b(app);
        post(baseUrl + "/api/1/admin/secured/" + app.getUserSession().token + "/wall-comment/" + commentId + "/delete.json" + buildQuery(), body).e(new DeleteCommentCallback(this, commentId, resultCallback));
    }

    public final void deleteEntryAsAdmin(WallMessage wallMessage, ResultCallback<WallMessage> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        String baseUrl = appConfig.baseUrl;
        MKApp app = MKApp.instance;
        Intrinsics.b(app);
        post(baseUrl + "/api/1/admin/secured/" + app.getUserSession().token + "/wall-entry/" + wallMessage.id + "/delete.json" + buildQuery(), body).e(new xe.e_2() {
            @Override
            public final void a(bf.g_2 call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void b(bf.g_2 call, y response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.z) {
                    wallManager.database.wallMessageDao().delete(wallMessage);
                    wallManager.notifySuccess(resultCallback, wallMessage);
                } else {
                    ApiManager.handleError(response, json, resultCallback, new UsersRetryCallback(this, wallMessage, resultCallback, 5));
                }
            }
        });
    }

    public final void deleteEntry(WallMessage wallMessage, ResultCallback<WallMessage> resultCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        post(appConfig.apiUrl + "/wall/" + wallMessage.id + "/delete.json" + buildQuery(), body).e(new xe.e_2() {
            @Override
            public final void a(bf.g_2 call, IOException e) {
                WallManager.this.notifyFailure(resultCallback);
            }

            @Override
            public final void b(bf.g_2 call, y response) {
                WallManager wallManager = WallManager.this;
                JSONObject json = ApiManager.readJson(response);
                if (response.z) {
                    wallManager.database.wallMessageDao().delete(wallMessage);
                    wallManager.notifySuccess(resultCallback, wallMessage);
                } else {
                    ApiManager.handleError(response, json, resultCallback, new HotelRetryCallback(this, wallMessage, resultCallback, 3));
                }
            }
        });
    }

    public final bf.g_2 getWallList(ResultCallback resultCallback) {
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
        StringBuilder sb = new StringBuilder("/wall/");
        sb.append(getConfigInt("WALL_VERSION"));
        sb.append("/");
        sb.append(getConfigInt("PARTICIPANTS_VERSION"));
        sb.append("/");
        sb.append(getConfigInt("TAG_VERSION"));
        sb.append("/list-integrated.json");
        bf.g_2 httpCall = get(appConfig.apiUrl + sb.toString() + buildQuery());
        httpCall.e(new ListIntegratedCallback(this, resultCallback));
        return httpCall;
    }

    public final bf.g_2 getWallEntry(int entryId, ResultCallback resultCallback) {
        WeakReference weakReference = new WeakReference(resultCallback);
        AppConfig appConfig = AppConfig.getInstance(MKApp.instance);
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
        bf.g_2 httpCall = get(appConfig.apiUrl + sb.toString() + buildQuery());
        httpCall.e(new GetIntegratedCallback(this, weakReference, entryId));
        return httpCall;
    }

    public final WallMessage findEntry(int entryId) {
        return this.database.wallMessageDao().findById(entryId);
    }
}

/*
 * Keeps a local SQLite copy of chat rooms and messages for one user scope and keeps it in step
 * with the chat REST endpoints over OkHttp. Requests carry version numbers that are kept in config
 * under keys built from userScope and the room id. Responses are parsed into ChatMessage or
 * ChatRoom objects and written inside one transaction. The highest version seen goes to
 * saveVersion only after the writes are marked successful. Callers hear back through
 * notifySuccess, notifyLoading or notifyFailure, and a non-success HTTP status goes to handleError
 * together with a task that can repeat the request.
 */
package chat;

import app.ui.callbacks.QrCodeCallback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import app.model2.Participant;
import app.model2.UserProfile;
import app.network.ResultCallback;
import app.network.UserApi;
import app.ui.dispatch.AppConfig;

import app.util.LinkOpener;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceApi;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;

import pl.elnobex.mkonferencja.manager.ChangeBatch;

import app.util.Strings;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ChatRepository extends ApiManager {
    /**
     * Built once per repository; every read and write in this file goes through it, and its
     * database file is named by userScope.
     */
    public final ChatDatabase dbHelper;
    /**
     * Names both the database file and the config keys that hold versions, so data for different
     * scopes stays apart.
     */
    public final String userScope;
    // Chat events for the room list, which reloads its rooms on each one
    public final androidx.lifecycle.MutableLiveData<Object> rooms = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Inner class so it can read userScope and call removeConfig on the enclosing repository; owns
     * the ChatRoom and ChatMessage tables.
     */
    public final class ChatDatabase extends SQLiteOpenHelper {
        public final Context context;

        public ChatDatabase(Context context) {
            // Schema version 6; raising it runs onUpgrade, and passing userScope as the name gives
            // each scope its own database file.
            super(context, userScope, (SQLiteDatabase.CursorFactory) null, 6);
            this.context = context;
        }

        /**
         * Reads columns by position in ChatRoom table order, so the cursor must come from SELECT *
         * on that table. Positions 8 and 9 hold topic and token both in fresh tables and in
         * upgraded ones, because onUpgrade appends them in that order. Each call also runs a
         * second count query on ChatMessage.
         */
        public final ChatRoom readChatRoom(Cursor cursor, UserProfile userProfile) {
            int participantId;
            ChatRoom chatRoom = new ChatRoom();
            int localCount = 0;
            chatRoom.id = cursor.getInt(0);
            chatRoom.name = cursor.getString(1);
            chatRoom.type = cursor.getInt(2);
            chatRoom.position = cursor.getInt(3);
            // The server's count as stored by saveChatRoom; with 10 here and 4 rows in ChatMessage
            // for the room, messageCount becomes 6.
            int totalCount = cursor.getInt(4);
            boolean noMessages = false;
            if (totalCount == 0) {
                noMessages = true;
            }
            chatRoom.unread = noMessages;
            SQLiteDatabase readableDatabase = getReadableDatabase();
            int roomId = chatRoom.id;
            // A count query returns exactly one row, so the loop keeps that single count.
            Cursor rawQuery = readableDatabase.rawQuery("SELECT count(*) FROM ChatMessage WHERE room_id = ?", new String[]{Strings.stringOrDefault("", roomId)});
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                localCount = rawQuery.getInt(0);
                rawQuery.moveToNext();
            }
            rawQuery.close();
            // Messages counted by the server minus those already stored locally
            chatRoom.messageCount = totalCount - localCount;
            chatRoom.createdBy = cursor.getInt(5);
            chatRoom.interlocutor = cursor.getInt(6);
            chatRoom.timestamp = cursor.getInt(7);
            chatRoom.chatRoomTopic = cursor.getString(8);
            chatRoom.token = cursor.getString(9);
            // Direct chat: show the other participant's name and avatar
            if (chatRoom.type == 0) {
                int interlocutor = chatRoom.interlocutor;
                // Example: the current user is 7 and the room has createdBy 3 and interlocutor 7,
                // so participant 3 supplies the name; for any other user the interlocutor does.
                if (userProfile.id == chatRoom.interlocutor) {
                    participantId = chatRoom.createdBy;
                } else {
                    participantId = interlocutor;
                }
                Participant participant = DatabaseHelper.getParticipantOrHidden(this.context, participantId);
                // When no participant is found, the stored room name and a null avatar stay.
                if (participant != null) {
                    chatRoom.name = participant.getName();
                    chatRoom.avatar = participant.photo;
                }
            }
            return chatRoom;
        }

        @Override
        public final void onCreate(SQLiteDatabase database) {
            // Ids are written from server data by the save methods; read is the only column with a
            // default.
            database.execSQL("CREATE TABLE 'ChatRoom' ('id' integer PRIMARY KEY, 'name' text, 'type' integer, 'position' integer, 'messageCount' integer, 'createdBy' integer, 'interlocutor' integer, 'timestamp' integer, 'chatRoomTopic' text, 'token' text);");
            database.execSQL("CREATE TABLE 'ChatMessage' ('id' integer PRIMARY KEY, 'message' text, 'room_id' integer, 'createdBy' integer, 'read' integer DEFAULT 0, 'timestamp' integer, 'photo' text);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Steps are cumulative: upgrading from 4 runs both blocks, and upgrading from 5 runs
            // only the second.
            if (oldVersion < 5) {
                database.execSQL("ALTER TABLE 'ChatMessage' ADD 'photo' text;");
            }
            if (oldVersion < 6) {
                // Clears this scope's stored rooms version, which fetchChatRooms puts into its
                // URL, at the same time as the two room columns are added.
                removeConfig("CHAT_ROOMS_VERSION" + userScope);
                database.execSQL("ALTER TABLE 'ChatRoom' ADD 'chatRoomTopic' text;");
                database.execSQL("ALTER TABLE 'ChatRoom' ADD 'token' text;");
            }
        }

        public static void deleteChatRoom(ChatDatabase chatDatabase, ChatRoom chatRoom) {
            chatDatabase.getWritableDatabase().delete("ChatRoom", "id = ?", new String[]{String.valueOf(chatRoom.id)});
        }

        public static void saveChatRoom(ChatDatabase chatDatabase, ChatRoom chatRoom) {
            SQLiteDatabase writableDatabase = chatDatabase.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", Integer.valueOf(chatRoom.id));
            contentValues.put("name", chatRoom.name);
            contentValues.put("type", Integer.valueOf(chatRoom.type));
            contentValues.put("position", Integer.valueOf(chatRoom.position));
            contentValues.put("messageCount", Integer.valueOf(chatRoom.messageCount));
            contentValues.put("createdBy", Integer.valueOf(chatRoom.createdBy));
            contentValues.put("interlocutor", Integer.valueOf(chatRoom.interlocutor));
            contentValues.put("timestamp", Integer.valueOf(chatRoom.timestamp));
            contentValues.put("chatRoomTopic", chatRoom.chatRoomTopic);
            contentValues.put("token", chatRoom.token);
            // replace removes any row with the same id before inserting, so a room saved twice
            // keeps only the latest values.
            writableDatabase.replace("ChatRoom", null, contentValues);
        }

        public static void deleteChatMessage(ChatDatabase chatDatabase, ChatMessage chatMessage) {
            chatDatabase.getWritableDatabase().delete("ChatMessage", "id = ?", new String[]{String.valueOf(chatMessage.id)});
        }

        public static void saveChatMessage(ChatDatabase chatDatabase, ChatMessage chatMessage) {
            SQLiteDatabase writableDatabase = chatDatabase.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", Integer.valueOf(chatMessage.id));
            contentValues.put("message", chatMessage.message);
            contentValues.put("room_id", Integer.valueOf(chatMessage.roomId));
            contentValues.put("createdBy", Integer.valueOf(chatMessage.createdBy));
            // Written as 0 on every save, so replacing an existing message also resets its read
            // column.
            contentValues.put("read", Integer.valueOf(0));
            contentValues.put("timestamp", Integer.valueOf(chatMessage.timestamp));
            contentValues.put("photo", chatMessage.photo);
            // Any exception is swallowed, so one failed row does not end the caller's loop or
            // transaction; that row is just not stored.
            try {
                writableDatabase.insertWithOnConflict("ChatMessage", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * userScope must be set before dbHelper is built, because the ChatDatabase constructor passes
     * it as the database name.
     */
    public ChatRepository(Context context, String userScope) {
        super(context);
        this.userScope = userScope;
        this.dbHelper = new ChatDatabase(this.context);
    }

    /**
     * Missing numbers read as 0, and missing status, topic or token read as empty strings, which
     * is what optInt and optString do. Raises changeBatch.version to the largest version seen and
     * points its key at this message's room; for example, scope u1 and room 12 give
     * CHAT_VERSIONu112. In a batch, the last message parsed sets the key.
     */
    public final ChatMessage parseMessage(JSONObject json, ChangeBatch changeBatch) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.id = json.optInt("id");
        chatMessage.message = LinkOpener.readString("message", json);
        chatMessage.photo = LinkOpener.readString("photo", json);
        chatMessage.roomId = json.optInt("room_id");
        chatMessage.createdBy = json.optInt("createdBy");
        chatMessage.timestamp = json.optInt("createdAt_ts");
        chatMessage.status = json.optString("status");
        chatMessage.chatRoomTopic = json.optString("chatRoomTopic");
        chatMessage.token = json.optString("token");
        int optInt = json.optInt("version");
        if (changeBatch.version < optInt) {
            changeBatch.version = optInt;
        }
        changeBatch.key = "CHAT_VERSION" + userScope + chatMessage.roomId;
        return chatMessage;
    }

    /**
     * Version handling matches parseMessage, but the key is the scope-wide rooms version. Parsing
     * many rooms into one batch therefore leaves one key holding the highest version.
     */
    public static ChatRoom parseChatRoom(ChatRepository chatRepository, JSONObject json, ChangeBatch changeBatch) {
        ChatRoom chatRoom = new ChatRoom();
        chatRoom.id = json.optInt("id");
        chatRoom.name = LinkOpener.readString("name", json);
        chatRoom.type = json.optInt("type");
        chatRoom.position = json.optInt("position");
        chatRoom.messageCount = json.optInt("messageCount");
        chatRoom.createdBy = json.optInt("createdBy");
        chatRoom.interlocutor = json.optInt("interlocutor");
        chatRoom.timestamp = json.optInt("lastMessageDate_ts");
        chatRoom.status = LinkOpener.readString("status", json);
        chatRoom.chatRoomTopic = LinkOpener.readString("chatRoomTopic", json);
        chatRoom.token = LinkOpener.readString("token", json);
        int optInt = json.optInt("version");
        if (changeBatch.version < optInt) {
            changeBatch.version = optInt;
        }
        changeBatch.key = "CHAT_ROOMS_VERSION" + chatRepository.userScope;
        return chatRoom;
    }

    /**
     * Parses and saves one message in its own transaction. Returns null if parsing throws, and the
     * version is saved only after the write is marked successful.
     */
    public static ChatMessage parseAndSaveMessage(ChatRepository chatRepository, JSONObject json) {
        ChatDatabase chatDatabase = chatRepository.dbHelper;
        SQLiteDatabase writableDatabase = chatDatabase.getWritableDatabase();
        writableDatabase.beginTransaction();
        ChatMessage chatMessage = null;
        try {
            ChangeBatch changeBatch = new ChangeBatch();
            chatMessage = chatRepository.parseMessage(json, changeBatch);
            ChatDatabase.saveChatMessage(chatDatabase, chatMessage);
            writableDatabase.setTransactionSuccessful();
            ApiManager.saveVersion(changeBatch);
        } catch (Exception e) {
        } finally {
            writableDatabase.endTransaction();
        }
        return chatMessage;
    }

    /**
     * Deletes rows whose status is d and inserts or replaces all others, in one transaction. If
     * any entry throws, for example a non-object element for which optJSONObject returns null,
     * endTransaction rolls back the whole batch and saveVersion is skipped.
     */
    public final void saveMessages(JSONArray messages) {
        if (!LinkOpener.isEmpty(messages)) {
            ChatDatabase chatDatabase = this.dbHelper;
            SQLiteDatabase writableDatabase = chatDatabase.getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                ChangeBatch changeBatch = new ChangeBatch();
                for (int i = 0; i < messages.length(); i++) {
                    ChatMessage parseMessage = parseMessage(messages.optJSONObject(i), changeBatch);
                    if (parseMessage.status.compareTo("d") == 0) {
                        ChatDatabase.deleteChatMessage(chatDatabase, parseMessage);
                    } else {
                        ChatDatabase.saveChatMessage(chatDatabase, parseMessage);
                    }
                }
                writableDatabase.setTransactionSuccessful();
                ApiManager.saveVersion(changeBatch);
            } catch (Exception e) {
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    /**
     * Sends the ids of the given groups and returns the enqueued Call so the caller can cancel it;
     * ChatRoomsCallback handles the reply with the same groups.
     */
    public final Call fetchChatRooms(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                JSONArray groupIds = new JSONArray();
                for (int i = 0; i < groups.length(); i++) {
                    // A non-object entry throws here, and the catch then sends the body without
                    // groups.
                    groupIds.put(groups.optJSONObject(i).optInt("id"));
                }
                body.put("groups", groupIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: rooms version 4, participants 10 and tags 2 give
        // /chat/4/10/2/rooms-integrated.json, followed by the query from buildQuery.
        Call post = post(AppConfig.get(MKApp.instance).apiUrl + "/chat/" + getConfigInt("CHAT_ROOMS_VERSION" + this.userScope) + "/" + getConfigInt("PARTICIPANTS_VERSION") + "/" + getConfigInt("TAG_VERSION") + "/rooms-integrated.json" + ApiManager.buildQuery(), body);
        post.enqueue(new ChatRoomsCallback(this, callback, groups));
        return post;
    }

    /**
     * Example: room 12, page 0, room version 5, participants 10 and tags 2 request
     * /chat/12/0/5/10/2/messages-integrated.json.
     */
    public final void fetchMessages(int roomId, int page, ResultCallback<JSONObject> callback) {
        get(AppConfig.get(MKApp.instance).apiUrl + "/chat/" + roomId + "/" + page + "/" + getConfigInt("CHAT_VERSION" + this.userScope + roomId) + "/" + getConfigInt("PARTICIPANTS_VERSION") + "/" + getConfigInt("TAG_VERSION") + "/messages-integrated.json" + ApiManager.buildQuery()).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                ChatRepository.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ChatRepository chatRepository = ChatRepository.this;
                // Read before the status check so handleError also gets the error body.
                JSONObject readJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    // Messages are stored before tags and users are synced, and the caller is told
                    // only after all three.
                    chatRepository.saveMessages(readJson.optJSONArray("messages"));
                    ConferenceApi.syncTags(chatRepository, readJson.optJSONArray("tags"));
                    ConferenceApi.syncParticipants(chatRepository, readJson.optJSONArray("users"));
                    chatRepository.notifyLoading(callback);
                    return;
                }
                // The lambda repeats this request with the same room, page and callback.
                ApiManager.handleError(response, readJson, callback, () -> fetchMessages(roomId, page, callback));
            }
        });
    }

    /**
     * Returns null when no row has this id; id is the primary key, so the loop reads at most one
     * row.
     */
    public final ChatRoom getChatRoom(int id) {
        ChatDatabase chatDatabase = this.dbHelper;
        new Handler(Looper.getMainLooper());
        chatDatabase.context.getApplicationContext();
        // The current user decides which participant names a direct chat in readChatRoom.
        UserProfile userProfile = UserApi.getUserProfile();
        Cursor rawQuery = chatDatabase.getReadableDatabase().rawQuery("SELECT * FROM ChatRoom WHERE id = ?", new String[]{String.valueOf(id)});
        rawQuery.moveToFirst();
        ChatRoom chatRoom = null;
        while (!rawQuery.isAfterLast()) {
            chatRoom = chatDatabase.readChatRoom(rawQuery, userProfile);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return chatRoom;
    }

    /**
     * A room or user id of -1 leaves that field out of the body, but the version is still read
     * from that room id's CHAT_VERSION key.
     */
    public final void sendMessage(int roomId, int userId, String message, ResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("message", message);
            if (roomId != -1) {
                body.put("room_id", roomId);
            }
            if (userId != -1) {
                body.put("user_id", userId);
            }
            body.put("version", getConfigInt("CHAT_VERSION" + this.userScope + roomId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(AppConfig.get(MKApp.instance).apiUrl + "/chat/message.json" + ApiManager.buildQuery(), body).enqueue(new SendMessageCallback(this, callback, roomId, message, userId));
    }

    /**
     * Builds a multipart form in which, unlike sendMessage, user_id is sent even when it is -1;
     * without a photo the form carries only text fields.
     */
    public final void sendPhotoMessage(File photo, String message, int roomId, int userId, ResultCallback<ChatMessage> callback) {
        MediaType mediaType;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (roomId != -1) {
            builder.addFormDataPart("room_id", "" + roomId);
        }
        builder.addFormDataPart("message", message);
        builder.addFormDataPart("user_id", "" + userId);
        builder.addFormDataPart("version", "" + getConfigInt("CHAT_VERSION" + this.userScope + roomId));
        if (photo != null) {
            // The upload is named with a fresh random UUID rather than the local file's name.
            String uuid = UUID.randomUUID().toString();
            String fileName = uuid + ".jpeg";
            try {
                mediaType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException e) {
                mediaType = null;
            }
            builder.addFormDataPart("photo", fileName, RequestBody.create(photo, mediaType));
        }
        postMultipart(AppConfig.get(MKApp.instance).apiUrl + "/chat/message.json" + ApiManager.buildQuery(), builder).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                ChatRepository.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ChatRepository chatRepository = ChatRepository.this;
                JSONObject readJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    // Saves the returned message, then any messages array in the same response,
                    // before the caller gets the saved message.
                    ChatMessage parseAndSaveMessage = ChatRepository.parseAndSaveMessage(chatRepository, readJson);
                    chatRepository.saveMessages(readJson.optJSONArray("messages"));
                    chatRepository.notifySuccess(callback, parseAndSaveMessage);
                    return;
                }
                // PhotoSendTask reruns this method with the same arguments.
                ApiManager.handleError(response, readJson, callback, new PhotoSendTask(chatRepository, photo, message, roomId, userId, callback));
            }
        });
    }

    /**
     * Asks the server to delete the message through the admin route for the current session's
     * slug.
     */
    public final void deleteMessage(ChatMessage chatMessage, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(AppConfig.get(MKApp.instance).baseUrl + "/api/1/admin/secured/" + MKApp.instance.getUserSession().slug + "/chat/" + chatMessage.id + "/delete.json" + ApiManager.buildQuery(), body).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                ChatRepository.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ChatRepository chatRepository = ChatRepository.this;
                JSONObject readJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    // The local row is removed only here, so a failed request leaves the message
                    // stored.
                    ChatDatabase.deleteChatMessage(chatRepository.dbHelper, chatMessage);
                    chatRepository.notifyLoading(callback);
                    return;
                }
                ApiManager.handleError(response, readJson, callback, new QrCodeCallback(ChatRepository.this, chatMessage, callback, 5));
            }
        });
    }
}

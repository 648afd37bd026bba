/*
 * OkHttp callback that keeps the repository, the caller's ResultCallback and the groups array, so
 * a retried request can be rebuilt the same way. A network failure goes straight to notifyFailure.
 * An HTTP error gives handleError a lambda that reruns fetchChatRooms with the same groups and
 * callback.
 */
package chat;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.LinkOpener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ChangeBatch;
import pl.elnobex.mkonferencja.manager.ConferenceApi;

// Reply to fetchChatRooms: rooms are saved (status "d": deleted) with their version, tags and
// participants synced, then the callback hears; a refused reply goes to handleError with a rerun
public final class ChatRoomsCallback implements Callback {
    public final ChatRepository repository;
    public final ResultCallback callback;
    public final JSONArray groups;

    public ChatRoomsCallback(ChatRepository repository, ResultCallback callback, JSONArray groups) {
        this.repository = repository;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        repository.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The body is read before the status check, so handleError also receives it.
        JSONObject json = ApiManager.readJson(response);
        if (!response.isSuccessful()) {
            ApiManager.handleError(response, json, callback, () -> repository.fetchChatRooms(groups, callback));
            return;
        }
        JSONArray rooms = json.optJSONArray("chat_rooms");
        // All rooms share one ChangeBatch, and saveVersion runs once after the loop. A missing or
        // empty array skips both.
        if (!LinkOpener.isEmpty(rooms)) {
            ChangeBatch changeBatch = new ChangeBatch();
            for (int i = 0; i < rooms.length(); i++) {
                ChatRoom room = ChatRepository.parseChatRoom(repository, rooms.optJSONObject(i), changeBatch);
                if (TextUtils.equals(room.status, "d")) {
                    ChatRepository.ChatDatabase.deleteChatRoom(repository.dbHelper, room);
                } else {
                    ChatRepository.ChatDatabase.saveChatRoom(repository.dbHelper, room);
                }
            }
            ApiManager.saveVersion(changeBatch);
        }
        // Tags and participants are synced even when no rooms came back.
        ConferenceApi.syncTags(repository, json.optJSONArray("tags"));
        ConferenceApi.syncParticipants(repository, json.optJSONArray("users"));
        // Success is reported only after every database write and sync has finished.
        repository.notifySuccess(callback, json);
    }
}

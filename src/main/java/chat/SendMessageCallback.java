/*
 * Handles the reply to a text message posted by sendMessage. A network failure goes straight to
 * notifyFailure. On a successful status, the body is parsed and saved as the sent message, any
 * messages array it carries is saved too, and the saved message is passed to notifySuccess. Any
 * other status goes to handleError together with a RetryRunnable holding this callback and the
 * room, text and user.
 */
package chat;

import app.network.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class SendMessageCallback implements Callback {
    public final ResultCallback callback;
    public final int roomId;
    public final String text;
    public final int userId;
    public final ChatRepository owner;

    public SendMessageCallback(ChatRepository owner, ResultCallback callback, int roomId, String text, int userId) {
        this.owner = owner;
        this.callback = callback;
        this.roomId = roomId;
        this.text = text;
        this.userId = userId;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        this.owner.notifyFailure(this.callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ChatRepository chatRepository = this.owner;
        JSONObject readJson = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            // parseAndSaveMessage returns null if parsing throws, and notifySuccess then receives
            // that null.
            ChatMessage parseAndSaveMessage = ChatRepository.parseAndSaveMessage(chatRepository, readJson);
            chatRepository.saveMessages(readJson.optJSONArray("messages"));
            chatRepository.notifySuccess(this.callback, parseAndSaveMessage);
            return;
        }
        ApiManager.handleError(response, readJson, this.callback, new pl.elnobex.mkonferencja.manager.RetryRunnable(this, this.roomId, this.text, this.userId, this.callback));
    }
}

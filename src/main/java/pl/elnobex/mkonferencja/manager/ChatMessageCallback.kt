/*
 * Runs after the chat request finishes. Both outcomes launch a coroutine in the service's scope to
 * show the chat message, but success does so only when the repository has a room at the given
 * index.
 */
package pl.elnobex.mkonferencja.manager

import androidx.collection.ArrayMap
import app.network.ResultCallback
import chat.ChatRepository
import kotlinx.coroutines.launch
import org.json.JSONObject

/** `newChatMessage`'s callback — shows the chat message once the request has finished. */
internal class ChatMessageCallback(
    private val service: PushMessagingService,
    private val chats: ChatRepository,
    private val index: Int?,
    private val params: Map<String, String>,
) : ResultCallback<JSONObject> {
    override fun onSuccess(o: JSONObject) {
        service.launch {
            // A null index looks up room 0.
            val room = chats.getChatRoom(index ?: 0)
            if (room != null) PushMessagingService.showChatMessage(service, params, chats)
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        // No room check is made here, so the message is still shown after a failed request.
        service.launch { PushMessagingService.showChatMessage(service, params, chats) }
    }
}

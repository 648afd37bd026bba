/*
 * Suspend helper that shows a new chat message by handing the service, the message parameters and
 * the chat repository straight to showChatMessage.
 */
package pl.elnobex.mkonferencja.manager

import androidx.collection.ArrayMap
import chat.ChatRepository

/** `newChatMessage`'s coroutine — shows the chat message. */
internal suspend fun newChatMessageContinuation(
    service: PushMessagingService,
    params: ArrayMap<String, String>,
    chatRepository: ChatRepository,
) {
    PushMessagingService.showChatMessage(service, params, chatRepository)
}

package pl.elnobex.mkonferencja.manager

import chat.ChatRepository
import chat.ChatRoom

/** Chat room lookup used by `showChatMessage`. */
internal fun chatMessageLookupCoroutine(chats: ChatRepository, index: Int): ChatRoom? {
    return chats.getChatRoom(index)
}

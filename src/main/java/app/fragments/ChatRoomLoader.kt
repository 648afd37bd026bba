/*
 * Finds the chat room the fragment should show and then starts the chat for it. On the IO
 * dispatcher it either looks the room up by its id or, when no id is known, searches the local
 * ChatRoom table for a room between the session user and chatGroupId. A found room's id and
 * interlocutor are written back into the fragment. If nothing is found on the first load, a server
 * fetch of the rooms is started instead. Otherwise the header, the message list and the message
 * stream are started in that order.
 */
package app.fragments

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.network.UserApi
import chat.ChatRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

internal suspend fun ChatFragment.loadRoom() {
    val room = withContext(Dispatchers.IO) {
        var found: ChatRoom? = null
        // An id of -1 means the room is looked up by its two participants; a missing session makes
        // the user id 0.
        if (chatId == -1) {
            chatRepository?.let { repository ->
                val userId = chatSession?.id ?: 0
                val groupId = chatGroupId
                val dbHelper = repository.dbHelper
                Handler(Looper.getMainLooper())
                dbHelper.context.applicationContext
                MKApp.instance!!
                val user = UserApi.getUserProfile()
                // A room between the two users in either direction; the last matching row wins
                val cursor = dbHelper.readableDatabase.rawQuery(
                    "SELECT * FROM ChatRoom WHERE (createdBy = ? AND interlocutor = ?) OR (createdBy = ? AND interlocutor = ?)",
                    arrayOf(userId.toString(), groupId.toString(), groupId.toString(), userId.toString())
                )
                // On an empty cursor isAfterLast is already true, so the loop never runs and found
                // stays null.
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    found = dbHelper.readChatRoom(cursor, user)
                    cursor.moveToNext()
                }
                cursor.close()
            }
        } else {
            found = chatRepository?.getChatRoom(chatId)
        }
        found
    }
    chatInfo = room

    chatInfo?.let { info ->
        ChatFragment.activeChatId = info.id
        // Writing the id back means later calls take the getChatRoom branch instead of searching
        // again.
        chatId = info.id
        chatGroupId = info.interlocutor
        if (info.name == activity?.getString(R.string.hidden) && !TextUtils.isEmpty(null)) {
            info.name = null
        }
        activity?.title = info.name
    } ?: run {
        // initialLoad lets the server fetch start at most once, and the return skips the header,
        // message and stream steps for this call.
        if (initialLoad) {
            initialLoad = false
            chatRepository?.fetchChatRooms(UserApi.getGroupsArray(), StreamsLoadCallback(this))
            return
        }
    }

    // This is reached with a null chatInfo after the first load, so the stream then gets a null
    // topic and token.
    updateHeader()
    refreshMessages()
    ChatFragment.startMessageStream(this, chatInfo?.chatRoomTopic, chatInfo?.token)
}

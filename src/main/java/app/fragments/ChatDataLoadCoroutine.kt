/*
 * Loads the messages of room chatId from the local database and shows them in the chat list. The
 * query runs on the IO dispatcher, and the adapter update runs back on the caller's context. The
 * adapter gets a DiffUtil patch, and the empty view is toggled. The flags allowScroll and hasSent,
 * together with the list's scroll position, decide whether to jump, animate or only show the fab.
 */
package app.fragments

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.diff.ChatDiffCallback
import chat.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatFragment.loadChatData() {
    val messages = withContext(Dispatchers.IO) {
        val repository = chatRepository
        // With no repository the result is an empty list, so the adapter is cleared and the empty
        // view is shown.
        val list = if (repository != null) {
            val cursor = repository.dbHelper.readableDatabase.rawQuery(
                "SELECT message, createdBy, timestamp, photo, id FROM ChatMessage WHERE room_id = ? ORDER BY id",
                arrayOf(chatId.toString())
            )
            // On an empty result the cursor is already after the last row, so the loop body never
            // runs.
            cursor.moveToFirst()
            val result = ArrayList<ChatMessage>()
            while (!cursor.isAfterLast) {
                val message = ChatMessage()
                message.message = cursor.getString(0)
                message.createdBy = cursor.getInt(1)
                message.timestamp = cursor.getInt(2)
                message.photo = cursor.getString(3)
                message.id = cursor.getInt(4)
                result.add(message)
                cursor.moveToNext()
            }
            cursor.close()
            result
        } else {
            null
        }
        list ?: ArrayList<ChatMessage>()
    }
    // messages is now ArrayList<ChatMessage> (non-null)
    val adapter = messageAdapter
    if (adapter != null) {
        adapter.isPrivate = chatInfo?.type == 1
        val items = adapter.items
        // The diff is taken while items still holds the old rows, before they are replaced.
        val diff = DiffUtil.calculateDiff(ChatDiffCallback(items, messages))
        items.clear()
        items.addAll(messages)
        diff.dispatchUpdatesTo(adapter)
    }
    if (messages.size == 0) {
        binding?.emptyView?.emptyText?.visibility = View.VISIBLE
    } else {
        binding?.emptyView?.emptyText?.visibility = View.GONE
    }
    // allowScroll makes only the first load jump, without animation.
    if (allowScroll) {
        allowScroll = false
        scrollToLatest(false)
    } else {
        if (hasSent) {
            scrollToLatest(true)
        } else {
            val lastVisiblePosition = (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
            // The list follows new messages only when the view is within five items of the end.
            // For example, with 20 items the limit is 14: a last visible position of 15 scrolls,
            // and 14 shows the fab instead.
            if (lastVisiblePosition > (adapter?.getItemCount() ?: 0) - 1 - 5) {
                scrollToLatest(true)
            } else {
                binding?.fab?.show()
            }
        }
    }
    // This is cleared so a later load does not force a scroll.
    hasSent = false
}

/*
 * Loads the chat room list from the local database and pushes it into the fragment's adapter. The
 * query runs on Dispatchers.IO and yields null unless a user profile and the fragment's
 * roomsLoader both exist. The rest resumes on the caller's context, so load must run in a
 * coroutine that may touch views. The result gets placeholder header rows, is diffed against the
 * adapter's list, and then the refresh spinner and empty view are updated.
 */
package app.fragments

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import app.adapters.ChatRoomAdapter
import app.diff.ParamsDiffCallback
import app.network.UserApi.getUserProfile
import chat.ChatRoom
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

class ChatRoomsDbLoader(private val fragment: ChatRoomsFragment) {
    suspend fun load() {
        val chatRooms =
            withContext(Dispatchers.IO) { 
                val context = fragment.context
                Handler(Looper.getMainLooper())
                context!!.applicationContext
                MKApp.instance!!

                val a = getUserProfile()
                var rooms: ArrayList<ChatRoom>? = null
                if (a != null) {
                    val loader = fragment.roomsLoader
                    if (loader != null) {
                        val dbHelper = loader.dbHelper
                        val handler = dbHelper.context
                        Handler(Looper.getMainLooper())
                        handler.applicationContext
                        MKApp.instance!!
                        val userProfile = getUserProfile()
                        // Ordering by type descending puts all type 1 rooms in one run before all
                        // type 0 rooms.
                        val query = dbHelper.readableDatabase.rawQuery("SELECT * FROM ChatRoom ORDER BY type DESC, position ASC, timestamp DESC", null)
                        // On an empty result isAfterLast is already true, so the loop is skipped
                        // and rooms becomes an empty list rather than null.
                        query.moveToFirst()
                        val arrayList : ArrayList<ChatRoom> = ArrayList()
                        rooms = arrayList
                        while (!query.isAfterLast) {
                            arrayList.add(dbHelper.readChatRoom(query, userProfile))
                            query.moveToNext()
                        }
                        query.close()
                    }
                }
                rooms
            }

        // If the fragment is detached, the adapter, spinner and empty view are all left untouched.
        fragment.activity ?: return
        val chatRoomAdapter: ChatRoomAdapter? = fragment.adapter

        if (chatRoomAdapter != null) {
            // Preparar la nueva lista
            val copy = ArrayList<ChatRoom>()
            if (chatRooms != null) {
                copy.addAll(chatRooms)
            }

            // Primera sala con type == 1: se inserta una cabecera justo antes
            val groupIndex = copy.indexOfFirst { it.type == 1 }
            // max keeps the index valid when a type 1 room comes first: with types [1,1,0] the
            // header goes to index 0.
            if (groupIndex >= 0) {
                val dummy = ChatRoom().apply {
                    id = -1
                    type = 1
                    flags = 0
                }
                copy.add(max(0, groupIndex - 1), dummy)
            }

            // Primera sala con type == 0: se inserta una cabecera en su posición
            val channelIndex = copy.indexOfFirst { it.type == 0 }
            if (channelIndex >= 0) {
                val dummy = ChatRoom().apply {
                    id = -2
                    type = 0
                    flags = 0
                }
                copy.add(channelIndex, dummy)
            }

            // Comparar la lista actual del adapter con la nueva
            val currentList = chatRoomAdapter.chatRooms
            // The diff is calculated before currentList is cleared, because the callback holds
            // that same list object.
            val diffResult = DiffUtil.calculateDiff(ParamsDiffCallback(currentList, copy))

            // Sustituir el contenido del adapter y notificar los cambios
            currentList.clear()
            currentList.addAll(copy)
            diffResult.dispatchUpdatesTo(chatRoomAdapter)
        }

        // Actualizar UI de refresh y estado vacío
        if (!fragment.loading) {
            fragment.binding?.refreshLayout?.isRefreshing = false
        }

        val emptyView = fragment.binding?.emptyState?.textView

        // The empty view follows the database result, so header rows alone never hide it.
        if (chatRooms == null || chatRooms.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }
}

/*
 * Result callback that answers any successful request by launching ChatRoomLoader for the held
 * chatRoom in that object's scope, and does nothing on error.
 */
package app.fragments

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

class StreamsLoadCallback(val chatRoom: ChatFragment) :
    ResultCallback<Any?> {
    override fun onSuccess(obj: Any?) {
        val response = obj as JSONObject?
        chatRoom.lifecycleScope.launch { chatRoom.loadRoom() }
    }

    override fun onError(apiResponse: ApiManager.ApiResponse) {}
}

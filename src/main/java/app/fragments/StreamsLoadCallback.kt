/*
 * Result callback that answers any successful request by launching ChatRoomLoader for the held
 * chatRoom in that object's scope, and does nothing on error.
 */
package app.fragments

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import utils.StringUtils

class StreamsLoadCallback(val chatRoom: ChatRoomArgs) :
    ResultCallback<Any?> {
    override fun onSuccess(obj: Any?) {
        val response = obj as JSONObject?
        StringUtils.launch(
                StringUtils.lifecycleScope(chatRoom),
                null,
                ChatRoomLoader(chatRoom, null),
                3
        )
    }

    override fun onError(apiResponse: ApiManager.ApiResponse) {}
}

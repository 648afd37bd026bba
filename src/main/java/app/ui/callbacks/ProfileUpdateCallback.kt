/*
 * Handler for a profile update. Whatever the outcome, it hides the loader and opens the chat, so a
 * failed update still leads the user into the chat.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class ProfileUpdateCallback(private val activity: ProfileActivity) : ResultCallback<Any> {
    override fun onSuccess(result: Any) {
        val response = result as JSONObject
        activity.hideLoading()
        ProfileActivity.openChat(activity)
    }

    override fun onError(error: ApiResponse) {
        activity.hideLoading()
        ProfileActivity.openChat(activity)
    }
}

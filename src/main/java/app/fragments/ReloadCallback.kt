/*
 * Ends a chat rooms reload: on success and on error alike, it clears the fragment's job and, while
 * attached, its loading flag before redrawing.
 */
package app.fragments

import org.json.JSONObject
import app.network.ResultCallback
import pl.elnobex.mkonferencja.manager.ApiManager

internal class ReloadCallback(
    val fragment: ChatRoomsFragment
) : ResultCallback<JSONObject> {
    override fun onSuccess(response: JSONObject) {
        // Cleared even when detached, so a later reload can start.
        fragment.loadJob = null
        if (fragment.activity != null) {
            fragment.loading = false
            fragment.refreshUi()
        }
    }

    override fun onError(response: ApiManager.ApiResponse) {
        fragment.loadJob = null
        if (fragment.activity != null) {
            fragment.loading = false
            fragment.refreshUi()
        }
    }
}

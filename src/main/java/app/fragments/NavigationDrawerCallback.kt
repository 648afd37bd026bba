/*
 * Ends the drawer's user-data refresh: the refreshed user reaches the header through the
 * "event-user-new-data" broadcast, so here only the points row is updated, as the drawer does when
 * it skips the refresh. A failed refresh does the same.
 */
package app.fragments

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiManager

class NavigationDrawerCallback(private val fragment: NavigationDrawerFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(obj: JSONObject?) {
        if (fragment.isAdded) fragment.updateArrowVisibility()
    }

    override fun onError(apiError: ApiManager.ApiResponse) {
        if (fragment.isAdded) fragment.updateArrowVisibility()
    }
}

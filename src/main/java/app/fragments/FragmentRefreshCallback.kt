/*
 * Finishes a participants pull-to-refresh. Both outcomes clear requestJob and stop the spinner. On
 * success with a body the fragment reloads its data; with no body it only redraws the adapter's
 * current items.
 */
package app.fragments

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

internal class FragmentRefreshCallback(private val fragment: ParticipantsFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(jsonObject: JSONObject?) {
        fragment.requestJob = null

        fragment.binding?.refreshLayout?.isRefreshing = false
        // Skipped when the fragment is no longer attached to an activity.
        if (fragment.activity != null) {
            if (jsonObject != null) {
                fragment.reloadData()
            } else {
                fragment.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.requestJob = null

        fragment.binding?.refreshLayout?.isRefreshing = false
    }
}

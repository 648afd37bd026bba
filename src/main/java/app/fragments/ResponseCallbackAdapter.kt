/*
 * Handles the outcome of a PartnersFragment load request. Both paths clear loadJob and stop the
 * refresh spinner, and only a success refreshes the list.
 */
package app.fragments

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

class ResponseCallbackAdapter(val fragment: PartnersFragment) : ResultCallback<Any?> {
    override fun onSuccess(response: Any?) {
        val obj = response as JSONObject?
        fragment.loadJob = null
        val binding = fragment.binding
        var swipeRefreshLayout = binding?.refreshLayout
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
        // No reload when the fragment has left its activity or the response is null.
        if (fragment.activity == null || obj == null) return

        fragment.reloadData()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.loadJob = null
        val binding = fragment.binding
        var swipeRefreshLayout = binding?.refreshLayout
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
    }
}

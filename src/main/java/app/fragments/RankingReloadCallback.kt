/*
 * Finishes a reload of a WallFragment's list, and both outcomes clear requestJob. Success with a
 * body reloads the data, first setting isRefreshing only when the list's first item is fully
 * visible. An error shows the empty label only if the fragment has no wall messages.
 */
package app.fragments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

internal class RankingReloadCallback(private val fragment: WallFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(jsonObject: JSONObject?) {
        fragment.requestJob = null

        if (fragment.activity != null) {
            if (jsonObject != null) {
                val lm = fragment.binding?.recyclerView?.layoutManager as? LinearLayoutManager
                // True only at the top, position 0; when the list is scrolled down or has no
                // LinearLayoutManager, the flag is left unchanged.
                if (lm?.findFirstCompletelyVisibleItemPosition() == 0) {
                    fragment.isRefreshing = true
                }
                fragment.reloadData()
            }
        }
        // Runs even when the fragment is detached or the body is null, whereas the error path
        // stops the spinner only while an activity exists.
        fragment.binding?.refreshLayout?.isRefreshing = false
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.requestJob = null

        if (fragment.activity != null) {
            fragment.binding?.refreshLayout?.isRefreshing = false
            if (fragment.wallMessages.size == 0) {
                fragment.binding?.emptyState?.textView?.visibility = View.VISIBLE
            } else {
                fragment.binding?.emptyState?.textView?.visibility = View.GONE
            }
        }
    }
}

package app.fragments

import android.view.View
import app.network.ResultCallback
import org.json.JSONArray
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Handles the tags request result for TagsFragment. On success it saves the tags array as the
 * gameTags preference and rebuilds the tabs. On error it rebuilds the tabs without saving
 * anything.
 */
internal class TagsCallback(private val fragment: RankingsFragment) :
    ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        // Cleared first, even when the fragment no longer has an activity.
        fragment.requestJob = null
        if (fragment.activity != null) {
            // A missing tags key saves an empty array.
            val tags = result?.optJSONArray("tags") ?: JSONArray()
            val settings = fragment.getSettings()
            settings?.setStringPref("gameTags", tags.toString())
            fragment.populateTabs()
            fragment.binding?.progressIndicator?.visibility = View.GONE
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.requestJob = null
        fragment.binding?.progressIndicator?.visibility = View.GONE
        fragment.populateTabs()
    }
}

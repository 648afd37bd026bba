/*
 * Turns the groups array of a server response into AgendaGroup objects on AdminPushActivity and
 * toggles topCard. A missing or empty array hides the card and keeps the previous groups list. A
 * non-empty array shows the card and replaces the list with new groups holding each entry's id and
 * name. Errors show a connection message when no JSON came back, else a generic one.
 */
package app.admin.callbacks

import android.view.View
import app.model2.AgendaGroup
import app.network.ResultCallback
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class PushGroupsCallback(private val activity: AdminPushActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(json: JSONObject?) {

        val groups = json?.optJSONArray("groups")
        if (groups != null && groups.length() > 0) {
            activity.binding.topCard.visibility = View.VISIBLE
        } else {
            activity.binding.topCard.visibility = View.GONE
            return
        }

        activity.groups = ArrayList<AgendaGroup>()

        for (i in 0 until groups.length()) {
            val item = groups.optJSONObject(i)

            val group = AgendaGroup()
            // optInt falls back to 0 when id is missing or not numeric, so such an entry still
            // adds a group.
            group.id = item.optInt("id")
            group.name = item.optString("name")

            activity.groups.add(group)
        }
    }

    override fun onError(response: ApiManager.ApiResponse) {
        if (response.json == null) {
            StringUtils.showError(
                activity,
                activity.getString(R.string.error_connection)
            )
        } else {
            StringUtils.showError(
                activity,
                activity.getString(R.string.error)
            )
        }
    }
}

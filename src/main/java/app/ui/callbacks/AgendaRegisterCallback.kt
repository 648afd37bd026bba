/*
 * Handles the response to registering for an agenda item. On success it marks the loaded item as
 * recorded, adds slots to its usedCounter, stores the server's myAgendaItems string in preferences,
 * then hides progress, shows a toast and redraws. On error it checks the error JSON against a
 * fixed list of codes in order and shows the first matching message in an error dialog.
 */
package app.ui.callbacks

import app.util.StringUtils
import app.util.JsonUtils
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager

internal class AgendaRegisterCallback(
    private val activity: AgendaDetailActivity,
    private val slots: Int
) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        val json = result as JSONObject
        val item = activity.agendaItem
        // With no item loaded, the counters are skipped, but preferences and the UI still update.
        if (item != null) {
            item.recorded = true
            item.usedCounter += slots
        }
        // When getPreferencesManager returns null, the list is not saved.
        activity.getPreferencesManager()?.setStringPref("myAgendaItems", JsonUtils.getString("myAgendaItems", json))
        activity.hideProgress()
        StringUtils.showToast(activity, activity.getString(R.string.signed_in))
        activity.refreshView()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        // Progress is hidden before any branch runs, so every error path clears it.
        activity.hideProgress()
        val json = error.json
        var msg: String

        // The checks run in order and stop at the first match. The generic "code" check comes
        // after the specific codes, so it only catches bodies that none of them matched.
        if (json != null && RangeMath.jsonContains(json, "jsonObject.toString()", "1012", false)) {
            msg = activity.getString(R.string.error_activity_already_register)
            StringUtils.showErrorDialog(activity, msg, null, null)
        } else if (json != null && RangeMath.jsonContains(json, "jsonObject.toString()", "1090", false)) {
            msg = activity.getString(R.string.error_agenda_register_reached_limit)
            StringUtils.showErrorDialog(activity, msg, null, null)
        } else if (json != null && RangeMath.jsonContains(json, "jsonObject.toString()", "1069", false)) {
            msg = activity.getString(R.string.error_agenda_already_registered)
            StringUtils.showErrorDialog(activity, msg, null, null)
        } else if (json != null && RangeMath.jsonContains(json, "jsonObject.toString()", "1089", false)) {
            msg = activity.getString(R.string.error_no_free_place_agenda)
            StringUtils.showErrorDialog(activity, msg, null, null)
        } else if (json != null && RangeMath.jsonContains(json, "jsonObject.toString()", "1088", false)) {
            msg = activity.getString(R.string.error_code_1088)
            StringUtils.showErrorDialog(activity, msg, null, null)
        } else if (json != null && RangeMath.jsonContains(json, "jsonObject.toString()", "code", false)) {
            msg = activity.getString(R.string.error)
            StringUtils.showErrorDialog(activity, msg, null, null)
        } else {
            msg = activity.getString(R.string.error_connection)
            StringUtils.showErrorDialog(activity, msg, null, null)
        }
    }
}

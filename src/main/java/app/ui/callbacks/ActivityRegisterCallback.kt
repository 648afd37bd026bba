/*
 * Handles the result of registering for an activity. On success it disables the register button
 * and sets its label to the chosen text. It also sets the item's status to 1, increments its
 * registrations, launches follow-up jobs and rebinds the item. Errors map server codes in the
 * response JSON to dialog messages. Progress is hidden on both paths.
 */
package app.ui.callbacks

import app.model2.ActivityItem
import app.network.ResultCallback
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class ActivityRegisterCallback(
    private val activity: ActivityDetailActivity,
    private val item: ActivityItem?,
) : ResultCallback<JSONObject> {
    override fun onSuccess(o: JSONObject?) {
        activity.binding.registerButton.text = activity.getString(R.string.signed_in)
        activity.binding.registerButton.isEnabled = false
        activity.binding.addButton.hide()
        activity.hideProgress()

        // A null item still updates the buttons, but its status, count and rebinding are skipped.
        val activityItem = item
        activityItem?.registered = 1
        if (activityItem != null) {
            activityItem.registrations++
        }
        val string = activity.getString(R.string.choosed)
        activity.binding.registerButton.text = string
        // The final label is the choosed string, which replaces the signed_in text set above.
        activity.binding.registerButton.text = activity.getString(R.string.choosed)
        activity.binding.registerButton.isEnabled = false
        activity.binding.addButton.hide()
        ActivityDetailActivity.launchJobs(activity)
        if (activityItem != null) {
            activity.bindActivity(activityItem)
        }
        activity.hideProgress()
    }

    override fun onError(response: ApiResponse) {
        val jsonObject = response.json
        // Codes are matched by substring search over the whole JSON text, in this order, so the
        // first match wins. For example, a body containing both 1011 and 1031 yields the too-many
        // message. A null body is shown as a connection error.
        val message = if (jsonObject != null) {
            when {
                jsonObject.toString().contains("1011", false) -> activity.getString(R.string.error_activity_to_many)
                jsonObject.toString().contains("1012", false) -> {
                    // For 1012 this dialog is shown here and the message becomes empty, so the
                    // shared showDialog below is skipped.
                    StringUtils.showDialog(activity, activity.getString(R.string.error_activity_already_register))
                    ""
                }
                jsonObject.toString().contains("1028", false) -> activity.getString(R.string.error_activity_register_off)
                jsonObject.toString().contains("1030", false) -> activity.getString(R.string.error_activity_to_many_per_day)
                jsonObject.toString().contains("1069", false) -> activity.getString(R.string.error_agenda_already_registered)
                jsonObject.toString().contains("1031", false) -> activity.getString(R.string.error_activity_limit)
                else -> activity.getString(R.string.error)
            }
        } else {
            activity.getString(R.string.error_connection)
        }
        if (message.isNotEmpty()) StringUtils.showDialog(activity, message)
        activity.hideProgress()
    }
}

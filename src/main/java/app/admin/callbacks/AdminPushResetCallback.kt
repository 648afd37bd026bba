/*
 * Handles the result of a request from AdminPushActivity whose success resets the whole form for a
 * new notification. Success hides progress, sets resultChanged, clears the five text inputs,
 * unchecks every group filter, blanks the title and message of each per-language item and clears
 * scheduleDate. Errors only hide progress and show a connection or generic message.
 */
package app.admin.callbacks

import app.util.StringUtils
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class AdminPushResetCallback(private val activity: AdminPushActivity) :
    ResultCallback<JSONObject?> {

    override fun onSuccess(json: JSONObject?) {
        activity.hideProgress()
        activity.resultChanged = true

        activity.binding.run {
            // Reset inputs
            noteInput.setText("")
            titleInput.setText("")
            firstInput.setText("")
            thirdInput.setText("")
            secondInput.setText("")

            // Reset Push notification group filters
            val size = activity.groups.size

            // The group objects are kept and only their checked flag is turned off.
            for (i in 0 until size) activity.groups[i].checked = false

            // Reset push notification items
            activity.itemsByLanguage.forEach { item ->
                item.value.run {
                    // Items stay in itemsByLanguage with empty text rather than being removed, so
                    // every language entry survives the reset.
                    title = ""
                    message = ""
                }
            }

            // Reset scheduled time
            activity.scheduleDate = null
        }

        // Display success message
        StringUtils.showSuccess(activity, activity.getString(R.string.done))
    }

    override fun onError(response: ApiManager.ApiResponse) {
        activity.hideProgress()

        // Display applicable message for error
        val message =
            if (response.json == null) activity.getString(R.string.error_connection)
            else activity.getString(R.string.error)

        StringUtils.showError(activity, message)
    }
}

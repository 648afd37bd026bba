/*
 * Handles the result of a news save request for AdminNewsActivity. Success hides progress, sets
 * resultChanged, clears the name, phone and email fields, resets the avatar to a placeholder,
 * drops pushCalendar and hasImage, then shows a done message; errors hide progress and show a
 * message.
 */
package app.admin.callbacks

import app.util.StringUtils
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class AdminNewsSaveCallback(private val activity: AdminNewsActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(json: JSONObject?) {
        activity.hideProgress()
        activity.resultChanged = true

        // Reset UI
        activity.binding.run {
            lastNameInput.setText("")
            firstNameInput.setText("")
            phoneInput.setText("")
            emailEdit.setText("")
            avatarImage.setImageResource(R.drawable.rect_dash)
        }

        activity.run {
            pushCalendar = null
            hasImage = false
        }

        StringUtils.showSuccess(activity, activity.getString(R.string.done))
    }

    override fun onError(response: ApiManager.ApiResponse) {
        activity.hideProgress()

        // A response with no json is treated as a connection failure; any parsed body gets the
        // generic error text instead.
        val message =
            if (response.json == null) activity.getString(R.string.error_connection)
            else activity.getString(R.string.error)

        StringUtils.showError(activity, message)
    }
}

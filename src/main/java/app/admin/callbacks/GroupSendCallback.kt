/*
 * Handles the result of one upload in a group send. Every instance in the batch shares
 * activity.limit as a count of outstanding responses. The form reset and success message happen
 * only when a success brings that count to exactly 0.
 */
package app.admin.callbacks

import android.app.Activity
import app.network.ResultCallback
import app.util.showErrorSnackbar
import app.util.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class GroupSendCallback(private val activity: AdminGalleryActivity) : ResultCallback<Any> {

    override fun onSuccess(response: Any?) {
        val json = response as JSONObject?

        activity.limit -= 1

        if (activity.limit == 0) {
            activity.setResult(Activity.RESULT_OK)
            activity.binding.emailInput.setText("")
            activity.binding.nameInput.setText("")
            activity.binding.avatar.setImageResource(R.drawable.rect_dash)
            activity.dismissDialog()
            activity.showSnackbar(activity.getString(R.string.alert_photo_sent))
            activity.updateLimitCounter(false)
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        val json = error.json

        // The error codes are found by substring search over the error object's text. Any of them
        // ends the batch at once by setting limit to 0. With 3 uploads and a coded error on the
        // first, later responses count down to -1 and -2 and never reach 0 again, so no further
        // dialog or message is shown.
        if (json.toString().contains("1081") ||
            json.toString().contains("1084") ||
            json.toString().contains("1085")) {

            activity.limit = 0
            activity.dismissDialog()
            activity.updateLimitCounter(true)

            val message = when {
                json.toString().contains("1081") -> activity.getString(R.string.error_album_limit)
                json.toString().contains("1084") -> activity.getString(R.string.error_code_1084_albumId)
                json.toString().contains("1085") -> activity.getString(R.string.error_code_1085_albumId)
                else -> activity.getString(R.string.error)
            }
            activity.showErrorSnackbar(message)
        } else {
            activity.limit -= 1
            if (activity.limit == 0) {
                activity.dismissDialog()
                activity.showErrorSnackbar(activity.getString(R.string.error))
            }
        }
    }
}

/*
 * Reacts to the result of a single photo upload. On success it clears the form, disables
 * submitting and refreshes the limit counter with false. On failure it picks an error message from
 * the error object.
 */
package app.admin.callbacks

import android.app.Activity
import app.network.ResultCallback
import app.util.showErrorSnackbar
import app.util.showSnackbar
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class SendPhotoCallback(private val activity: AdminGalleryActivity) : ResultCallback<Any> {

    override fun onSuccess(response: Any?) {
        activity.setResult(Activity.RESULT_OK)
        activity.binding.submitButton.isEnabled = false
        activity.binding.emailInput.setText("")
        activity.binding.nameInput.setText("")
        activity.binding.avatar.setImageResource(R.drawable.rect_dash)
        activity.dismissDialog()
        activity.showSnackbar(activity.getString(R.string.alert_photo_sent))
        activity.updateLimitCounter(false)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.dismissDialog()

        val json = error.json
        // A null error object is shown as a connection error. Otherwise the codes are tested in
        // this order as substrings of the object's text, so text holding both 1081 and 1084 gets
        // the 1081 message. Only the coded cases refresh the limit counter, with true.
        if (json == null) {
            activity.showErrorSnackbar(activity.getString(R.string.error_connection))
        } else if (json.toString().contains("1081")) {
            activity.showErrorSnackbar(activity.getString(R.string.error_album_limit))
            activity.updateLimitCounter(true)
        } else if (json.toString().contains("1084")) {
            activity.showErrorSnackbar(activity.getString(R.string.error_code_1084_albumId))
            activity.updateLimitCounter(true)
        } else if (json.toString().contains("1085")) {
            activity.showErrorSnackbar(activity.getString(R.string.error_code_1085_albumId))
            activity.updateLimitCounter(true)
        } else {
            activity.showErrorSnackbar(activity.getString(R.string.error))
        }
    }
}

/*
 * Handles the server's reply to a notification toggle change. Both outcomes close the progress
 * indicator when the fragment is attached, and a failure also shows an error toast and flips the
 * toggle back.
 */
package app.fragments

import app.util.StringUtils
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

class ToggleCallback(private val screen: NotificationSettingsFragment) : ResultCallback<JSONObject?> {

    override fun onSuccess(body: JSONObject?) {
        if (screen.activity != null) {
            screen.dismissProgress()
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        if (screen.activity != null) {
            screen.dismissProgress()
            val activity = screen.activity
            if (activity != null) {
                StringUtils.showToast(activity, screen.getString(R.string.error))
            }
            // The listener is detached while reverting so the flip is not handled as a new user
            // change.
            screen.binding?.toggle?.setOnCheckedChangeListener(null)
            screen.binding?.toggle?.isChecked = !(screen.binding?.toggle?.isChecked ?: false)
            screen.binding?.toggle?.setOnCheckedChangeListener(screen)
        }
    }
}

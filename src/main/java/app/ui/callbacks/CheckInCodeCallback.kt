/*
 * Takes the code typed into a text input dialog on SplashActivity and checks it against the
 * selected conference's slug through UserApi, with PhotoBoothFragment receiving the result.
 * Cancelling hands control back to SplashActivity.
 */
package app.ui.callbacks

import app.dialogs.TextInputDialog
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.SplashActivity

class CheckInCodeCallback(private val activity: SplashActivity) : TextInputDialog.TextInputCallback {
    override fun onTextSubmitted(code: String) {
        val slug = activity.selectedConference!!.slug
        val photoBoothApi = SplashCallback(activity)

        activity.showProgress(activity.getString(R.string.checking_in))
        UserApi(activity).checkSecurityCodeForType(code, slug, photoBoothApi)
    }

    override fun onCancel() {
        SplashActivity.onCheckInCancelled(activity)
    }
}

/*
 * The "yes" of the splash dialog that offers to register the account to the event: asks for the
 * event's check-in code, which CheckInCodeCallback then checks.
 */
package app.ui.callbacks

import app.dialogs.TextInputDialog
import app.model2.Conference
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashCheckInAction(private val activity: SplashActivity, private val account: Conference) : () -> Unit {
    override fun invoke() {
        activity.selectedConference = account
        val dialog = TextInputDialog()
        dialog.callback = CheckInCodeCallback(activity)
        dialog.positiveText = activity.getString(R.string.ok)
        dialog.defaultText = activity.getString(R.string.cancel)
        dialog.show(activity.supportFragmentManager, "DialogCheckIn")
    }
}

/*
 * On invoke, shows the sending progress message, then has the push manager send the activity's
 * participant business card, with a ProfileBusinessCardCallback receiving the outcome.
 */
package app.ui.callbacks

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ProfileActivity

/** Shows the sending message and submits the profile. */
class ProfileSendLambda(
    private val activity: ProfileActivity
) : () -> Unit {
    override fun invoke() {
        activity.showProgress(R.string.sending)
        val app = MKApp.instance!!
        app.pushManager.sendBusinessCard(activity.participantId, ProfileBusinessCardCallback(activity))
    }
}

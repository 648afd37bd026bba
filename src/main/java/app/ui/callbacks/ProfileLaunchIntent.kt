/*
 * Passes the profile activity's participant as the "participant" extra on an intent being
 * prepared.
 */
package app.ui.callbacks

import android.content.Intent
import pl.elnobex.mkonferencja.activities.ProfileActivity

class ProfileLaunchIntent(private val activity: ProfileActivity) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("participant", activity.participant)
    }
}

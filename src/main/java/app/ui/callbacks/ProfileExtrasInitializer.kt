/*
 * Fills an Intent with extras for messaging the participant shown on the profile screen: the
 * participant id and display name.
 */
package app.ui.callbacks

import android.content.Intent
import pl.elnobex.mkonferencja.activities.ProfileActivity

/**
 * Class ProfileExtrasInitializer (lambda replacement for [(Intent) -> Unit])
 */
class ProfileExtrasInitializer(private val activity: ProfileActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("receiverId", activity.participantId)
        // When participant is null, the "name" extra is stored as null rather than omitted.
        intent.putExtra("name", activity.participant?.displayName())
    }
}

/*
 * Adds SpeakerActivity's chat room to a given intent under the "participant" extra.
 */
package app.ui.callbacks

import android.content.Intent
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class MeetingNavigator(private val activity: SpeakerActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("participant", activity.getChatRoom())
    }

    fun prepareIntent(intent: Intent) = invoke(intent)
}

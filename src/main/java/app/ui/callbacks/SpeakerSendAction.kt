/*
 * When invoked, shows a sending message and asks the push manager to send a business card to the
 * shown speaker's participant id. BusinessCardCallback handles the reply.
 */
package app.ui.callbacks

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class SpeakerSendAction(private val activity: SpeakerActivity) : () -> Unit {
    override fun invoke() {
        activity.let {
            it.showProgress(R.string.sending)
            MKApp.instance!!.pushManager.sendBusinessCard(it.speaker!!.participantId, BusinessCardCallback(it))
        }
    }
}

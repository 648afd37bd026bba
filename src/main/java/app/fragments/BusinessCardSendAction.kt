/*
 * Function object that shows a sending progress and sends the participant's card, and
 * BusinessCardSendCallback hides that progress.
 */
package app.fragments

import app.model2.Participant
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class BusinessCardSendAction(val fragment: BusinessCardFragment, val participant: Participant) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            showProgress(R.string.sending)
            val app = MKApp.instance!!
            app.pushManager.sendBusinessCard(participant.id, BusinessCardSendCallback(fragment))
        }
    }
}

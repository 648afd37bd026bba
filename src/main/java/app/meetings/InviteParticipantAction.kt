/*
 * Shows progress, then has the fragment's matching service invite the selected participant by id;
 * selectedParticipant must be set before invoking, or the !! throws.
 */
package app.meetings

import app.model2.Participant
import pl.mkonferencja.digitaluniversity.R

class InviteParticipantAction(val fragment: MatchingFragment) : () -> Unit {

    override fun invoke() {
        val participant: Participant = fragment.selectedParticipant!!
        fragment.showProgress(fragment.getString(R.string.in_progress))
        fragment.matchingService?.inviteHotelMatch(
            participant.id, MatchingInviteCallback(fragment))
    }
}

package app.meetings

import app.model2.Participant
import pl.mkonferencja.digitaluniversity.R

class InviteParticipantAction(val fragment: MeetingActivity) : () -> Unit {

    override fun invoke() {
        val participant: Participant = fragment.participant!!
        fragment.showProgress(fragment.getString(R.string.in_progress))
        fragment.meetingManager?.inviteHotelMatch(
            participant.participantId, ActivityDetailFragment(fragment))
    }
}

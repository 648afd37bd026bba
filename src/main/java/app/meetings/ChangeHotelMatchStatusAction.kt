/*
 * Shows a progress message, then asks the fragment's matching service to change a hotel match
 * status, keyed by the request's startOffset, with a fragment-bound callback.
 */
package app.meetings

import app.meeting.MeetingStatus
import app.model.ItemState
import pl.mkonferencja.digitaluniversity.R

class ChangeHotelMatchStatusAction(
    val fragment: MatchingFragment,
    val request: ItemState,
    val filter: MeetingStatus) : () -> Unit {

    override fun invoke() {
        fragment.showProgress(fragment.getString(R.string.in_progress))
        fragment.matchingService?.changeHotelMatchStatus(
            request.startOffset, filter, MatchingChangeCallback(fragment))
    }
}

/*
 * Sends the negative answer for the shown meeting. An accepted meeting is canceled, while every
 * other status, including a null meeting, is rejected.
 */
package meeting.ui

import app.meeting.MeetingStatus2
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class RespondClickAction(private val activity: MeetingPreviewActivity) : ()->Unit {
    override fun invoke() {
        if (activity.meeting?.status == MeetingStatus2.STATUS_ACCEPTED) {
            activity.sendResponse(MeetingStatus2.STATUS_CANCELED)
        } else {
            activity.sendResponse(MeetingStatus2.STATUS_REJECTED)
        }
    }
}

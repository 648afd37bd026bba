package app.model

import android.text.Spannable
import app.meeting.MeetingStatus
import app.model2.Participant

internal class ItemState {
	var startOffset = 0
	@JvmField var endOffset = 0
	var text: Spannable? = null
	@JvmField var style: Participant? = null
	var status = MeetingStatus.STATUS_UNKNOWN
}

package app.model2

import app.meeting.MeetingStatus2
import app.model.CachedSession

/** A 15-minute meeting slot; id is its start in epoch seconds, meeting the one that covers it. */
class TimeSlot(val id: Int) {
	var available = true
	var selected = false
	var blocked = false
	var disabled = false
	var status = MeetingStatus2.STATUS_UNKNOWN
	internal var meeting: CachedSession? = null
}

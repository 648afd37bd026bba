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
	/** The first slot of a range being picked. */
	var marked = false
	/** Can be picked: free and starting at least 16 minutes from now. */
	val selectable get() = available && id - 16 * 60 >= System.currentTimeMillis() / 1000
}

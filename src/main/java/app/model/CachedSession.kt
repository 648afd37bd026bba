package app.model

import app.meeting.MeetingStatus2
import app.model2.Agenda
import app.model2.Participant
import java.io.Serializable

class CachedSession : Serializable {
	var expiresAt = 0 //In Epoch time.
	@JvmField var description: String? = null
	var sequence = 0
	var status = MeetingStatus2.STATUS_UNKNOWN
	var owner: Participant? = null
	var name: String? = null
	var token: String? = null
	var details: Agenda? = null
	var total = 0
	var pageSize = 0
	var page = 0
	var retryCount = 0
	var count = 0
	/** The id of the user whose answer the meeting awaits. */
	var awaitsFrom = 0

	// Names the meeting screens read; the fields above hold them (see MeetingDatabase.saveMeeting).
	val id: Int get() = retryCount
	val timestamp: Int get() = count
	val participantId: Int get() = page
	val receivingId: Int get() = total
	// The meeting card's two sides: the creator (the stored createdBy) and the invited user.
	val sender: Int get() = page
	val target: Int get() = total

	val isExpired: Boolean
		get() = expiresAt != 0 && expiresAt < System.currentTimeMillis() / 1000
}

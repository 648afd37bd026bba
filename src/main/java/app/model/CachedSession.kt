package app.model

import app.meeting.MeetingStatus2
import app.model2.Agenda
import app.model2.Participant
import java.io.Serializable

class CachedSession : Serializable {
	var expiresAt = 0 //In Epoch time.
	@JvmField var meetingToken: String? = null
	/** The id of the user whose answer the meeting awaits. */
	var awaitsFrom = 0
	var status = MeetingStatus2.STATUS_UNKNOWN
	var owner: Participant? = null
	/** The server's record status: "d" when the meeting was deleted. */
	var recordStatus: String? = null
	var topic: String? = null
	var place: Agenda? = null
	var invited = 0
	var placeId = 0
	var createdBy = 0
	var id = 0
	var start = 0

	// Names the meeting screens read; the fields above hold them (see MeetingDatabase.saveMeeting).
	val timestamp: Int get() = start
	val participantId: Int get() = createdBy
	val receivingId: Int get() = invited
	// The meeting card's two sides: the creator (the stored createdBy) and the invited user.
	val sender: Int get() = createdBy
	val target: Int get() = invited

	val isExpired: Boolean
		get() = expiresAt != 0 && expiresAt < System.currentTimeMillis() / 1000
}

/*
 * Holds one item's display state: id and edgeInset both read and write startOffset, placeId shares
 * endOffset, and participant is a read-only view of style.
 */
package app.model

import android.text.Spannable
import app.meeting.MeetingStatus
import app.model2.Participant

class ItemState {
	var startOffset = 0
	var id: Int get() = startOffset; set(value) { startOffset = value }
	var edgeInset: Int get() = startOffset; set(value) { startOffset = value }
	@JvmField var endOffset = 0
	var placeId: Int get() = endOffset; set(value) { endOffset = value }
	var text: Spannable? = null
	@JvmField var style: Participant? = null
	val participant: Participant? get() = style
	var status = MeetingStatus.STATUS_UNKNOWN
}

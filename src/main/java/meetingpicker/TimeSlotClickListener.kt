package meetingpicker

import android.content.DialogInterface
import pl.elnobex.mkonferencja.meeting.MeetingActivity

/**
 * Item listener of the free-slot list of a meeting day: the tapped index picks the slot (start
 * second) with the same index, and the meeting is set to that slot.
 */
class TimeSlotClickListener(
    private val activity: MeetingActivity,
    private val labels: Array<String?>,
    private val slots: List<Int>,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val start = slots[which]
        activity.showTimeRange(start, start + activity.meetingDuration)
    }
}

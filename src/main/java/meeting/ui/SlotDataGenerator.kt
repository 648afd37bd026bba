/*
 * Builds the 15-minute time-slot list for one day of a MeetingSlotsFragment and hands it to the
 * fragment's adapter. On the IO dispatcher it lays out every quarter hour from local midnight and
 * disables slots outside the window from MeetingManager. It then marks blocked ids unavailable,
 * selected ids selected, and slots covered by meetings with that meeting and its status. Only
 * after the IO block returns are the adapter and RecyclerView touched, on the dispatcher generate
 * was called from.
 */
package meeting.ui

import app.meeting.MeetingManager
import app.meeting.MeetingStatus2
import app.model2.TimeSlot
import app.util.ColorResolver as LinkOpener
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SlotDataGenerator(private val fragment: MeetingTimeSlotsFragment) {
    suspend fun generate() {
        val slotDataList = ArrayList<TimeSlot>()
        // Default scroll index; the selection loop below sets it to a selected slot's index.
        var position = 28

        withContext(Dispatchers.IO) {
            // Time calculation logic
            val calendarStart = Calendar.getInstance()
            // Both calendars use the same zone, so midnight and the final quarter hour fall on the
            // same local day as fragment.timestamp.
            calendarStart.timeZone = LinkOpener.getTimeZone()
            calendarStart.timeInMillis = fragment.timestamp
            calendarStart.set(Calendar.HOUR_OF_DAY, 0)
            calendarStart.set(Calendar.MINUTE, 0)
            calendarStart.set(Calendar.SECOND, 0)
            calendarStart.set(Calendar.MILLISECOND, 0)

            val calendarEnd = Calendar.getInstance()
            calendarEnd.timeZone = LinkOpener.getTimeZone()
            calendarEnd.timeInMillis = fragment.timestamp
            calendarEnd.set(Calendar.HOUR_OF_DAY, 0)
            calendarEnd.set(Calendar.MINUTE, 0)
            calendarEnd.set(Calendar.SECOND, 0)
            calendarEnd.set(Calendar.MILLISECOND, 0)

            // Moving to the next midnight and back 15 minutes ends the range at 23:45, so the
            // inclusive loop yields 96 slots on an ordinary day and none from the next day.
            calendarEnd.add(Calendar.DAY_OF_MONTH, 1)
            calendarEnd.add(Calendar.MINUTE, -15)

            val startTime = MeetingManager.DayRangeUtil.getStartMillis(fragment.config())
            val endTime = MeetingManager.DayRangeUtil.getEndMillis(fragment.config())

            val interval = 900000L

            // One slot every 15 minutes, from the start of the day to its last quarter hour
            for (i in calendarStart.timeInMillis..calendarEnd.timeInMillis step interval) {
                // A slot id is its start time in epoch seconds truncated to Int, the unit the id
                // lists and meeting bounds below are compared in.
                val timeSlot = TimeSlot((i / 1000).toInt())

                // A slot is enabled only if it starts at or after startTime and ends by endTime;
                // with endTime at 18:00 the last enabled slot starts at 17:45.
                if (i < startTime || i > endTime - interval) {
                    timeSlot.disabled = true
                    timeSlot.available = false
                }
                slotDataList.add(timeSlot)
            }

            // Update available slots
            fragment.slotIds?.let { ids ->
                 for (id in ids) {
                    for (slotData in slotDataList) {
                        if (id == slotData.id) {
                            slotData.available = false
                        }
                    }
                }
            }

            // Update selected slots
            fragment.selectedIds?.let { ids ->
                for (id in ids) {
                    slotDataList.forEachIndexed { index, slotData ->
                        if (id == slotData.id) {
                            position = index
                            slotData.selected = true
                        }
                    }
                }
            }

            // Update meetings
            fragment.meetings?.let { meetings ->
                for (meeting in meetings) {
                    for (slotData in slotDataList) {
                        // Half-open range, so a slot whose id equals expiresAt is not covered.
                        val rangeOfMeetings = meeting.start until meeting.expiresAt
                        if (rangeOfMeetings.contains(slotData.id)) {
                            // In multi-select mode a covered slot stays available only for
                            // STATUS_5 or STATUS_6 meetings; otherwise every covered slot becomes
                            // unavailable.
                            slotData.available = if (fragment.multiSelect) {
                                listOf(MeetingStatus2.STATUS_5, MeetingStatus2.STATUS_6).contains(meeting.status)
                            } else {
                                false
                            }
                            slotData.status = meeting.status
                            slotData.meeting = meeting
                        }
                    }
                }
            }
        }

        fragment.adapter?.let {
            it.timeSlots = slotDataList
            it.notifyDataSetChanged()
        }
        fragment.binding?.recyclerView?.scrollToPosition(position)
    }
}

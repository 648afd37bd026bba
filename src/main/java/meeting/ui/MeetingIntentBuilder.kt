/*
 * Fills an Intent with the activity's meetingInfo id as "receiverId" and its display name as
 * "name"; both extras are null when meetingInfo is null.
 */
package meeting.ui

import android.content.Intent
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class MeetingIntentBuilder(private val activity: MeetingPreviewActivity) : (Intent)->Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("receiverId", activity.meetingInfo?.id)
        intent.putExtra("name", activity.meetingInfo?.displayName())
    }
}

/*
 * Accepts a meeting shown in MeetingPreviewActivity. When the conference's
 * "meetings_notifications" preference is on and the start is far enough ahead, it first schedules
 * a reminder alarm for AlarmReceiver. It then always sends the status change to STATUS_ACCEPTED,
 * and MeetingSaveCallback handles the reply. The activity must already hold a non-null meeting.
 */
package meeting.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.meeting.MeetingStatus2
import app.network.UserApi
import app.util.DateUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import pl.elnobex.mkonferencja.receiver.AlarmReceiver

class MeetingSendAction(private val activity: MeetingPreviewActivity) : Function0<Unit> {
        override fun invoke() {
            // A missing config or preference counts as disabled, because only an exact true passes
            // the comparison.
            val notificationsEnabled = activity.conferenceConfig?.getBooleanPref("meetings_notifications") == true
            if (notificationsEnabled) {
                // Meeting times are in epoch seconds, so the current time is converted to seconds
                // before comparing.
                val currentTime = System.currentTimeMillis() / 1000
                val meeting = activity.meeting!!
                // The reminder fires 15 minutes before the meeting, so it is only set if that is still ahead
                if (meeting.start - 900 >= currentTime) {
                    val context = activity.applicationContext
                    Handler(Looper.getMainLooper())
                    context.applicationContext
                    MKApp.instance!!
                    val currentUser = UserApi.getUserProfile()
                    val manager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                    val intent = Intent(activity, AlarmReceiver::class.java)
                    intent.putExtra("meeting", activity.meeting!!)
                    intent.putExtra("meetingId", activity.meeting!!.id)
                    intent.putExtra("slug", MKApp.instance!!.userSession.slug)
                    intent.putExtra("type", "meeting")
                    val meetingTitle = activity.getString(R.string.meeting)
                    // The reminder names the other side: the invitee when the current user created
                    // the meeting, otherwise the creator.
                    val otherUserId = if (activity.meeting!!.createdBy == currentUser.id) activity.meeting!!.invited else activity.meeting!!.createdBy
                    val participant =
                        DatabaseHelper.getParticipantOrHidden(activity, otherUserId)
                    intent.putExtra(
                        "title",
                        "$meetingTitle - ${participant?.name}",
                    )
                    // Adding the meeting id to this base gives each meeting its own request code,
                    // for example id 12 gives 400012, so alarms for different meetings stay apart.
                    val requestCodeBase = 400000
                    val pendingIntent = PendingIntent.getBroadcast(
                        activity,
                        activity.meeting!!.id + requestCodeBase,
                        intent,
                        DateUtils.pendingIntentFlags(),
                    )
                    // Start seconds times 1000, minus 900000 ms (15 minutes). For example, a start
                    // of 1000000 s fires at 999100000 ms.
                    val triggerAtMillis = activity.meeting!!.start * 1000L - 900000L
                    // If the alarm service is unavailable, no reminder is set, but the meeting is
                    // still sent below.
                    manager?.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
                }
            }
            // This runs whether or not a reminder was scheduled. It resends the meeting's current
            // fields with only the status set to accepted.
            activity.showProgress(R.string.sending)
            activity.meetingManager.value.changeMeeting(
                activity.meeting!!.id,
                activity.meeting!!.topic,
                activity.meeting!!.start,
                activity.meeting!!.expiresAt,
                activity.meeting!!.placeId,
                MeetingStatus2.STATUS_ACCEPTED,
                MeetingSaveCallback(activity),
            )
        }
    }

/*
 * Turns alarm broadcasts into notifications that open the app when tapped. onReceive switches on
 * the "type" extra. For "activity", "meeting" and "agenda" it reads that type's extras and builds
 * a MainActivity intent carrying slug, action and id. It wraps that intent in a PendingIntent and
 * hands everything to showNotification, which builds and posts the notification. Any other or
 * missing type is ignored, and each type adds its own offset to the item id to get both the
 * notification id and the PendingIntent request code.
 */
package pl.elnobex.mkonferencja.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.TimestampFormats

import app.util.DateUtils

class AlarmReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Builds a notification whose body can expand to the full text and posts it under id;
         * posting again with the same id replaces the earlier notification rather than adding a
         * second one.
         */
        fun showNotification(
            context: Context,
            id: Int,
            title: String?,
            text: String?,
            pendingIntent: PendingIntent
        ) {
            // On Android 8 and later the notification is only shown if a channel with the id
            // "general" exists.
            val builder = NotificationCompat.Builder(context, "general")
            builder.setSmallIcon(R.drawable.ic_push_icon)
            builder.setContentTitle(title)
            builder.setContentText(text)
            // BigTextStyle lets the expanded notification show all of text instead of one
            // truncated line.
            val style = NotificationCompat.BigTextStyle()
            style.bigText(text)
            builder.setStyle(style)
            builder.setPriority(Notification.PRIORITY_DEFAULT)
            // Auto-cancel removes the notification once the user taps it and the content intent
            // fires.
            builder.setAutoCancel(true)
            // DEFAULT_ALL includes DEFAULT_LIGHTS, for which the builder also sets FLAG_SHOW_LIGHTS.
            builder.setDefaults(Notification.DEFAULT_ALL)
            builder.setContentIntent(pendingIntent)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.notify(
                id,
                builder.build()
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra("type")) {
            "activity" -> {
                // A missing activityId reads as 0, giving notification id 1000000; activityId 42
                // gives 1000042.
                val activityId = intent.getIntExtra("activityId", 0)
                val notificationId = activityId + 1000000
                val activitySlug = intent.getStringExtra("slug")
                val activityName = intent.getStringExtra("title")
                // Falls back to 15 when the alarm carries no "time"; the number is inserted into
                // the notifi_activity text.
                val time = intent.getIntExtra("time", 15)
                val appIntent = Intent(context, MainActivity::class.java)
                appIntent.putExtra("slug", activitySlug)
                appIntent.putExtra("action", "activity.VIEW")
                appIntent.putExtra("id", activityId.toString())
                // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK
                // replaces any existing task so MainActivity opens as a fresh root.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val text = context.getString(R.string.notifi_activity, time)
                // PendingIntents that differ only in extras count as the same, so the per-item
                // request code keeps each notification opening its own item instead of sharing the
                // latest extras.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    appIntent,
                    DateUtils.pendingOneShotFlags()
                )
                showNotification(context, notificationId, activityName, text, pendingIntent)
            }
            "meeting" -> {
                val meetingId = intent.getIntExtra("meetingId", 0)
                val slug = intent.getStringExtra("slug")
                val title = intent.getStringExtra("title")
                // meetingId 7 gives notification id 400007.
                val notificationId = meetingId + 400000
                val appIntent = Intent(context, MainActivity::class.java)
                appIntent.putExtra("slug", slug)
                appIntent.putExtra("action", "meeting.meeting.VIEW")
                appIntent.putExtra("id", meetingId.toString())
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val text = context.getString(R.string.notifi_meeting)
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    appIntent,
                    DateUtils.pendingOneShotFlags()
                )
                showNotification(context, notificationId, title, text, pendingIntent)
            }
            "agenda" -> {
                val agendaId = intent.getIntExtra("agendaId", 0)
                val agendaStart = intent.getIntExtra("agendaStart", 0)
                val agendaTitle = intent.getStringExtra("agendaTitle")
                val slug = intent.getStringExtra("slug")
                val timeZone = intent.getStringExtra("timeZone")
                val notificationId = agendaId + 2000000
                val appIntent = Intent(context, MainActivity::class.java)
                appIntent.putExtra("slug", slug)
                appIntent.putExtra("action", "agenda.VIEW")
                appIntent.putExtra("id", agendaId.toString())
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Unlike the other types, the title is the agenda start formatted in the alarm's
                // time zone, or UTC when none was sent, and the agenda title becomes the body
                // text.
                val notificationTitle =
                    TimestampFormats.formatTimestampInZone(
                        timeZone ?: "UTC",
                        agendaStart,
                        TimestampFormats.dateTimeFormat
                    )
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    appIntent,
                    DateUtils.pendingOneShotFlags()
                )
                showNotification(context, notificationId, notificationTitle, agendaTitle, pendingIntent)
            }
        }
    }
}

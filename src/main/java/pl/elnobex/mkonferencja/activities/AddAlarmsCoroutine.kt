/*
 * Sets one RTC_WAKEUP alarm for each agenda item that is still far enough in the future. Each
 * alarm sends a broadcast to AlarmReceiver with the user slug, the title, the lead time in
 * minutes, the activity id and the type. The request code, id + 1000000, is the one removeAlarms
 * rebuilds to cancel the alarm.
 */
package pl.elnobex.mkonferencja.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.util.DateUtils as PendingIntentHelper
import java.util.Calendar
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.receiver.AlarmReceiver

/**
 * Schedules a reminder for every activity that has not started yet, the configured
 * number of minutes (15 by default) before its start.
 */
fun addAlarms(context: Context?) {
    val app = MKApp.instance!!
    // The default of 15 applies both when the pref is absent and when there is no conference
    // config at all.
    val alarmTime = app.conferenceConfig?.getIntPref("activitiesTimeNotification", 15)
            ?: 15
    for (activityItem in app.agendaManager.activities) {
        // startTime is in seconds: for start 3600 and lead 15, the reminder falls at 3600000 -
        // 900000 = 2700000 ms, and only items whose reminder moment has not yet passed get an
        // alarm.
        if (activityItem.startTime * 1000L - alarmTime * 60 * 1000L > System.currentTimeMillis()) {
            val alertIntent = Intent(context, AlarmReceiver::class.java)
            alertIntent.putExtra("slug", app.userSession.slug)
            alertIntent.putExtra("title", activityItem.title)
            alertIntent.putExtra("time", alarmTime)
            alertIntent.putExtra("activityId", activityItem.id)
            alertIntent.putExtra("type", "activity")

            val sender = PendingIntent.getBroadcast(
                    context,
                    activityItem.id + 1000000, alertIntent, PendingIntentHelper.pendingIntentFlags())
            // With a null context, am is null and nothing is scheduled.
            val am = context
                    ?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = activityItem.startTime * 1000L
            // Subtracting the lead minutes gives the same instant that was tested above.
            val notificationTime = -alarmTime
            calendar.add(Calendar.MINUTE, notificationTime)
            val date = calendar.time
            am?.set(AlarmManager.RTC_WAKEUP, date.time, sender)
        }
    }
}

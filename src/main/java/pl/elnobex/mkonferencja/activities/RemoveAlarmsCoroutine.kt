/*
 * For each agenda item, cancels the alarm that addAlarms set. It rebuilds a broadcast
 * PendingIntent with the same AlarmReceiver component and the same id + 1000000 request code;
 * extras can be left out because they play no part in matching PendingIntents.
 */
package pl.elnobex.mkonferencja.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.util.DateUtils as PendingIntentHelper
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.receiver.AlarmReceiver

/** Cancels the reminders scheduled for all activities. */
fun removeAlarms(context: Context?) {
    val app = MKApp.instance!!
    for (activityItem in app.agendaManager.activities) {
        val alertIntent = Intent(context, AlarmReceiver::class.java)

        val sender = PendingIntent.getBroadcast(
                context,
                activityItem.id + 1000000, alertIntent, PendingIntentHelper.pendingIntentFlagsMutable())

        // With a null context, no alarm is cancelled.
        val am = context
                ?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        am?.cancel(sender)

    }
}

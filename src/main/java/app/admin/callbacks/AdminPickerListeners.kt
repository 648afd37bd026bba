/*
 * The admin screens' date and time pickers: each sets the chosen day or time on the screen's
 * send-time Calendar (created on today in the event's time zone when none is set yet) and shows it
 * on the button that opened the picker.
 */
package app.admin.callbacks

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity

private fun pickedCalendar(calendar: Calendar?, timeZone: String): Calendar =
    calendar ?: Calendar.getInstance(TimeZone.getTimeZone(timeZone))

private fun showOn(button: TextView, calendar: Calendar, pattern: String) {
    val format = SimpleDateFormat(pattern, Locale.getDefault())
    format.timeZone = calendar.timeZone
    button.text = format.format(calendar.time)
}

private fun Calendar.setDay(year: Int, month: Int, day: Int) = apply { set(year, month, day) }

private fun Calendar.setTime(hour: Int, minute: Int) = apply {
    set(Calendar.HOUR_OF_DAY, hour)
    set(Calendar.MINUTE, minute)
    set(Calendar.SECOND, 0)
}

/** The news push date. */
class AdminDateListener(private val activity: AdminNewsActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = pickedCalendar(activity.pushCalendar, activity.timeZone).setDay(year, month, dayOfMonth)
        activity.pushCalendar = calendar
        showOn(activity.binding.buttonDate, calendar, "yyyy-MM-dd")
    }
}

/** The news push time. */
class TimeSetCallback(private val activity: AdminNewsActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val calendar = pickedCalendar(activity.pushCalendar, activity.timeZone).setTime(hourOfDay, minute)
        activity.pushCalendar = calendar
        showOn(activity.binding.buttonTime, calendar, "HH:mm")
    }
}

/** The scheduled push's date. */
class PushDateListener(private val activity: AdminPushActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = pickedCalendar(activity.scheduleDate, activity.timeZone).setDay(year, month, dayOfMonth)
        activity.scheduleDate = calendar
        showOn(activity.binding.buttonDate, calendar, "yyyy-MM-dd")
    }
}

/** The scheduled push's time. */
class AdminTimeListener(private val activity: AdminPushActivity) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val calendar = pickedCalendar(activity.scheduleDate, activity.timeZone).setTime(hourOfDay, minute)
        activity.scheduleDate = calendar
        showOn(activity.binding.buttonTime, calendar, "HH:mm")
    }
}

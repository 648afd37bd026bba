package listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import pl.elnobex.mkonferencja.meeting.MeetingActivity

/**
 * The meeting day picked on the meeting screen: the day is set on its start calendar (created
 * when none is set yet) and shown in the day field. [mode] is the picker's origin as its caller
 * passes it.
 */
class MeetingDateListener(private val activity: MeetingActivity, val mode: Int) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = activity.startCalendar ?: Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        activity.startCalendar = calendar
        activity.binding.dayInput.setText(SimpleDateFormat("EEEE, dd MMMM yyyy").format(calendar.time))
    }
}

/*
 * A read-only text field that holds one date chosen in a Material date picker. showDatePicker
 * opens the picker preselected at selectedMillis and, when setMaxDate gave a positive limit,
 * bounded to days before it. A positive click goes through onDatePicked, which stores the millis
 * and shows them as year-month-day in UTC. setDate(String) goes the other way, for preloading a
 * value.
 */
package pl.elnobex.mkonferencja.view

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.SingleDateSelector
import com.google.android.material.textfield.TextInputEditText

import app.ui.dispatch.ColorClickListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import pl.mkonferencja.digitaluniversity.R

class DateEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    /**
     * Zero means nothing selected or no limit; showDatePicker only uses positive values.
     */
    private var selectedMillis = 0L
    private var maxMillis = 0L
    /**
     * Formatting in UTC matches the picker, whose selections are midnight UTC, so the shown day
     * does not shift with the device time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    companion object {
        fun showDatePicker(dateEditText: DateEditText) {
            val dateSelector = MaterialDatePicker.Builder.datePicker()
            val selectedMillis = if (dateEditText.selectedMillis > 0) dateEditText.selectedMillis else null
            var limit: CalendarConstraints? = null
            if (dateEditText.maxMillis > 0) {
                val builder = CalendarConstraints.Builder()
                val maxMillis = dateEditText.maxMillis
                builder.setEnd(maxMillis)
                // The validator disables days after maxMillis, setEnd stops paging past its month
                // and setOpenAt opens the calendar there.
                builder.setValidator(DateValidatorPointBackward.before(maxMillis))
                builder.setOpenAt(maxMillis)
                limit = builder.build()
            }
            val builder = limit ?: CalendarConstraints.Builder().build()
            if (selectedMillis != null) {
                dateSelector.setSelection(selectedMillis)
            }
            val picker = dateSelector.setCalendarConstraints(builder).build()
            val listener = MaterialPickerOnPositiveButtonClickListener<Long> { timestamp ->
                onDatePicked(dateEditText, timestamp)
            }
            picker.addOnPositiveButtonClickListener(listener)
            // Throws if no AppCompatActivity is found in the view's context chain.
            picker.show(dateEditText.getActivity()!!.supportFragmentManager, "")

        }

        fun onDatePicked(dateEditText: DateEditText, timestamp: Long) {
            dateEditText.setDate(timestamp)
        }
    }

    init {
        // Not focusable, so taps never raise the keyboard and the text only changes through the
        // picker or setDate.
        setFocusableInTouchMode(false)
        setFocusable(false)
        setLongClickable(false)

        setOnClickListener(ColorClickListener(27, this))
    }

    private fun getActivity(): AppCompatActivity? {
        var ctx: Context? = context
        // Unwraps ContextWrapper layers via baseContext until an AppCompatActivity appears;
        // reaching a context that is not a wrapper returns null.
        while (ctx is ContextWrapper) {
            if (ctx is AppCompatActivity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    private fun setDate(timestamp: Long) {
        selectedMillis = timestamp
        val date = dateFormat.format(timestamp)
        setText(date)
    }

    /**
     * Returns the shown text, not selectedMillis.
     */
    fun getDate(): String? {
        return text?.toString()
    }

    fun setMaxDate(timestamp: Long) {
        maxMillis = timestamp
    }

    @Throws(ParseException::class)
    fun setDate(date: String?) {
        if (date.isNullOrEmpty()) {
            return
        }

        // A year-month-day string parses to that day's midnight UTC and is reformatted;
        // unparseable input throws ParseException, and null or empty input leaves the field
        // unchanged.
        val timestamp = dateFormat.parse(date)?.time ?: 0L
        selectedMillis = timestamp
        setText(dateFormat.format(timestamp))
    }
}

package pl.elnobex.mkonferencja.view

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.Month
import com.google.android.material.datepicker.SingleDateSelector
import com.google.android.material.datepicker.UtcDates
import com.google.android.material.textfield.TextInputEditText

import app.ui.dispatch.ColorClickListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import pl.mkonferencja.digitaluniversity.R

class DateEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    private var selectedMillis = 0L
    private var maxMillis = 0L
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    companion object {
        fun showDatePicker(dateEditText: DateEditText) {
            val dateSelector = SingleDateSelector()
            val selectedMillis = if (dateEditText.selectedMillis > 0) dateEditText.selectedMillis else null
            var limit: CalendarConstraints? = null
            if (dateEditText.maxMillis > 0) {
                val builder = CalendarConstraints.Builder()
                val maxMillis = dateEditText.maxMillis
                builder.b = maxMillis
                builder.d = com.google.android.material.datepicker.i_2(maxMillis)
                builder.c = maxMillis
                limit = builder.a()
            }
            val builder = limit ?: CalendarConstraints.Builder().a()
            if (selectedMillis != null) {
                dateSelector.setSelection(selectedMillis)
            }
            if (builder.p == null) {
                // Open at the selected month, else the current month, else the first allowed month
                val start = builder.m
                val end = builder.n
                var openAt = start
                var selectionInRange = false
                if (!dateSelector.t().isEmpty()) {
                    val selectedMonth = Month.F(dateSelector.t().iterator().next())
                    if (selectedMonth >= start && selectedMonth <= end) {
                        openAt = selectedMonth
                        selectionInRange = true
                    }
                }
                if (!selectionInRange) {
                    val currentMonth = Month(UtcDates.f())
                    if (currentMonth >= start && currentMonth <= end) {
                        openAt = currentMonth
                    }
                }
                builder.p = openAt
            }
            val picker = MaterialDatePicker<Long>()
            val bundle = Bundle()
            bundle.putInt("OVERRIDE_THEME_RES_ID", 0)
            bundle.putParcelable("DATE_SELECTOR_KEY", dateSelector)
            bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", builder)
            bundle.putInt("TITLE_TEXT_RES_ID_KEY", R.string.mtrl_picker_date_header_title)
            bundle.putCharSequence("TITLE_TEXT_KEY", null)
            bundle.putInt("INPUT_MODE_KEY", 0)
            bundle.putInt("POSITIVE_BUTTON_TEXT_RES_ID_KEY", 0)
            bundle.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null)
            bundle.putInt("NEGATIVE_BUTTON_TEXT_RES_ID_KEY", 0)
            bundle.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null)
            picker.arguments = bundle
            val listener = MaterialPickerOnPositiveButtonClickListener<Long> { timestamp ->
                onDatePicked(dateEditText, timestamp)
            }
            picker.C.add(listener)
            picker.show(dateEditText.getActivity()!!.supportFragmentManager, "")

        }

        fun onDatePicked(dateEditText: DateEditText, timestamp: Long) {
            dateEditText.setDate(timestamp)
        }
    }

    init {
        setFocusableInTouchMode(false)
        setFocusable(false)
        setLongClickable(false)

        setOnClickListener(ColorClickListener(27, this))
    }

    private fun getActivity(): AppCompatActivity? {
        var ctx: Context? = context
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

        val timestamp = dateFormat.parse(date)?.time ?: 0L
        selectedMillis = timestamp
        setText(dateFormat.format(timestamp))
    }
}

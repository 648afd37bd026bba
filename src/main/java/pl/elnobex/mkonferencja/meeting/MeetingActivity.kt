/*
 * Runs a screen for creating a meeting or editing an existing one, with a place, a time range made
 * of 15-minute slots and a description. onCreate reads an optional meeting and participant from
 * the launching intent. When a meeting is given, it works out which configured day the meeting
 * falls on and which slots it covers. It then fills the place spinner, either from the local
 * MeetingPlace table or with a single automatic entry, and calls fillMeetingFields to show the
 * meeting's values. Times are held as epoch seconds and multiplied by 1000 wherever a Calendar is
 * set.
 */
package pl.elnobex.mkonferencja.meeting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.model.CachedSession
import app.ui.clicks.ClickDispatcher
import app.meeting.MeetingDatabase.Companion.readPlace
import app.binding.MeetingBinding
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ClickDispatcher as ButtonClickListener
import app.ui.dispatch.ColorClickListener
import app.ui.dispatch.ClickListenerA as HourClickListener
import app.ui.dispatch.ShareClickListener
import app.util.CollectionUtils
import meeting.ui.loadParticipant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.model2.Agenda
import app.model2.Participant
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.TimestampFormats
import theme.getAccentColor
import theme.getCardColor
import theme.getTimeZone
import app.util.ViewTintUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class MeetingActivity : BaseActivity() {

    /**
     * Backs the place spinner; stays null until onCreate assigns it, which happens asynchronously
     * when meetingType is 0.
     */
    var places: ArrayList<Agenda>? = null

    private var position: Int = 0
    var selectedPlace: Agenda? = null
    /**
     * Meeting being edited; null means a new meeting is being created.
     */
    var meeting: CachedSession? = null
    var participant: Participant? = null
    var startCalendar: Calendar? = null
    var endCalendar: Calendar? = null
    /**
     * Sent to the time-slot screen as a JSON list, but only when non-null.
     */
    var blockedTimeSlots: MutableList<Int>? = null
    /**
     * Start second of each selected slot, in steps of 900 s; onCreate fills it when editing and
     * showTimeRange rebuilds it.
     */
    private val selectedTimeSlots = ArrayList<Int>()
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("EEEE, dd MMMM yyyy")
    val timeSlots = ArrayList<Int>()
    /** Length of one meeting slot in seconds, the step of the selected slots in showTimeRange. */
    val meetingDuration: Int get() = 900
    var participantLauncher: ActivityResultLauncher<Intent>? = null
    private var timeSlotsLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Index of the conference day, exchanged with the time-slot screen.
     */
    private var timeSlotsPosition: Int = 0

    /**
     * Acts only on RESULT_OK with data. On API 33+ the typed getSerializableExtra is used; older
     * versions cast with as?, which gives null for a wrong type. The participant is copied into p,
     * so the coroutine uses the value read here.
     */
    private fun onParticipantResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            this.participant = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                result.data?.getSerializableExtra("participant", Participant::class.java)
            } else {
                result.data?.getSerializableExtra("participant") as? Participant
            }
            val p = participant
            lifecycleScope.launch {
                loadParticipant(p)
            }
        }
    }

    private fun onTimeSlotsResult(result: ActivityResult) {
        // The picked slots come back in order: the meeting runs from the first one to the end of the last.
        val slots = result.data?.getStringExtra("SELECTED_TIME_SLOTS")?.let { Json.decodeFromString<List<Int>>(it) }
        if (result.resultCode == Activity.RESULT_OK && !slots.isNullOrEmpty()) {
            timeSlotsPosition = result.data!!.getIntExtra("TIME_SLOTS_POSITION", timeSlotsPosition)
            showTimeRange(slots.first(), slots.last() + meetingDuration)
        }
    }

    /**
     * Both slot lists travel as kotlinx JSON strings; if the launcher is still null, launch is
     * skipped.
     */
    fun openTimeSlots() {
        val intent = Intent(this, MeetingTimeSlotsActivity::class.java)
        blockedTimeSlots?.let {
            intent.putExtra("BLOCKED_TIME_SLOTS", Json.encodeToString<List<Int>?>(it))
        }
        intent.putExtra("SELECTED_TIME_SLOTS", Json.encodeToString<MutableList<Int>>(selectedTimeSlots))

        intent.putExtra("TIME_SLOTS_MODE", 1)
        intent.putExtra("TIME_SLOTS_POSITION", timeSlotsPosition)

        timeSlotsLauncher?.launch(intent)
    }

    /**
     * Plays the slide-out animation after finishing, reversing the screen's entry direction.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    companion object {

        const val INVALID_POSITION = 0
    }

    lateinit var binding: MeetingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeetingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Launchers must be registered here, before the activity is started; registering them
        // later throws an IllegalStateException.
        participantLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onParticipantResult(it) }
        timeSlotsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onTimeSlotsResult(it) }

        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
        }

        // Defaults to day 0; overwritten below when the editing meeting's day is found.
        timeSlotsPosition = intent.getIntExtra("TIME_SLOTS_POSITION", 0)
        meeting = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "meeting",
                CachedSession::class.java
            )
        } else {
            intent.getSerializableExtra("meeting") as? CachedSession
        }

        participant = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("participant", Participant::class.java)
        } else {
            intent.getSerializableExtra("participant") as? Participant
        }

        // In edit mode the meeting's owner replaces any participant passed in the intent.
        meeting?.let { meeting ->
            participant = meeting.owner
            title = getString(R.string.edit_meeting)
            // Whole days between the configured start and end in milliseconds, truncated. For
            // example, a range of 259,200,000 ms gives 3, so the loop checks days 0 to 3. If the
            // settings are missing, both bounds are 0 and days is 0.
            val days = (((getSettings2()?.meetingDateTo ?: 0L) - (getSettings2()?.meetingDateFrom
                ?: 0L)) / 1000 / 60 / 60 / 24).toInt()

            // Find the day of the meeting within the configured meeting date range
            val dateFrom = Calendar.getInstance()
            dateFrom.timeInMillis = getSettings2()?.meetingDateFrom ?: 0L
            val meetingFrom = Calendar.getInstance()
            meetingFrom.timeInMillis = meeting.start * 1000L
            var count = 0
            // Only the month and day of month are compared, not the year. If no day matches,
            // timeSlotsPosition keeps the value from the intent.
            for (i in 0..days) {
                if (dateFrom.get(Calendar.MONTH) == meetingFrom.get(Calendar.MONTH) && dateFrom.get(
                        Calendar.DAY_OF_MONTH
                    ) == meetingFrom.get(Calendar.DAY_OF_MONTH)
                ) {
                    timeSlotsPosition = count
                    break
                }
                dateFrom.add(Calendar.DAY_OF_MONTH, 1)
                count++
            }

            // Mark the meeting's 15-minute slots as selected
            val timeFrom = meeting.start
            // The last slot starts 900 s before the end. For example, count 36000 and expiresAt
            // 39600 give 36000, 36900, 37800 and 38700. When the end is less than one slot after
            // the start, no slots are added.
            val timeTo = meeting.expiresAt - 900
            for (i in timeFrom..timeTo step 900) {
                selectedTimeSlots.add(i)
            }
        }

        binding.userCard.setCardBackgroundColor(getCardColor())

        // The participant card is disabled in edit mode, so the owner cannot be changed.
        meeting?.let {
            binding.userCard.isClickable = false
            binding.userCard.isEnabled = false
        }
        ViewTintUtils.applyTint(binding.buttonMeetingInvite, getAccentColor())
        ViewTintUtils.applyImageTint(binding.imageButtonMeetingPhoto, getAccentColor())
        binding.imageButtonMeetingPhoto.setOnClickListener(ActivityClickListener(20, this))

        val meetingDatabase = MKApp.instance!!.pushManager

        // For meetingType 0 the places are read from the cache database on the IO dispatcher. The
        // adapter is set and fillMeetingFields is called back on the lifecycleScope's main thread.
        // fillMeetingFields must run after places is assigned, because it searches places for the
        // meeting's place.
        if (getSettings2()?.meetingType == 0) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    val cursor = meetingDatabase.cacheDatabase
                        .readableDatabase
                        .rawQuery("SELECT * FROM MeetingPlace ORDER BY position", null)
                    // On an empty table moveToFirst fails and isAfterLast is true, so the loop is
                    // skipped and the spinner is empty.
                    cursor.moveToFirst()
                    val list = ArrayList<Agenda>()
                    while (!cursor.isAfterLast) {
                        list.add(readPlace(cursor))
                        cursor.moveToNext()
                    }
                    cursor.close()
                    places = list
                }
                binding.placesSpinner.adapter = ArrayAdapter<Agenda>(
                    this@MeetingActivity,
                    R.layout.item_spinner_empty,
                    places ?: ArrayList()
                )
                fillMeetingFields(meeting)
            }

            // In this mode the day field shows the date together with the time range, so the
            // separate hour fields are hidden.
            CollectionUtils.getTextInputLayout(binding.dayInput)?.hint = getString(R.string.meeting_date)
            CollectionUtils.getTextInputLayout(binding.startHourInput)?.visibility = View.GONE
            CollectionUtils.getTextInputLayout(binding.endHourInput)?.visibility = View.GONE

        } else {
            // Otherwise there is a single automatic entry, so fillMeetingFields always ends up
            // selecting index 0.
            places = ArrayList()
            val automaticPlace = Agenda().apply {
                name = getString(R.string.place_choose_automatic)
            }
            places?.add(automaticPlace)
            binding.placesSpinner.adapter = ArrayAdapter<Agenda>(
                this@MeetingActivity,
                R.layout.item_spinner_empty,
                places ?: ArrayList()
            )
            fillMeetingFields(meeting)
        }

        // The photo button is shown only when the selected place has a non-empty colorHex. An
        // out-of-range position yields null, which hides it.
        binding.placesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedPlace = places?.getOrNull(position)
                if (selectedPlace?.colorHex.isNullOrEmpty()) {
                    binding.imageButtonMeetingPhoto.visibility = View.GONE
                } else {
                    binding.imageButtonMeetingPhoto.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // With meetingType 1 the place cannot be changed and the arrow is hidden.
        if (getSettings2()?.meetingType == 1) {
            binding.placesSpinner.isClickable = false
            binding.placesArrow.visibility = View.GONE
        }
        binding.userCard.setOnClickListener(ClickDispatcher(21, this))
        binding.dayInput.setOnClickListener(ShareClickListener(26, this))
        binding.startHourInput.setOnClickListener(ColorClickListener(24, this))
        binding.endHourInput.setOnClickListener(HourClickListener(23, this))
        binding.buttonMeetingInvite.setOnClickListener(ButtonClickListener(21, this))

        // In edit mode the invite button is relabelled as a confirm action.
        if (meeting != null) {
            binding.buttonMeetingInvite.text = getString(R.string.confirm)
        }

        // Loads the participant in lifecycleScope, so the work is cancelled when the activity is
        // destroyed.
        val p = participant
        lifecycleScope.launch {
            loadParticipant(p)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    fun showTimeRange(timeFrom: Int, timeTo: Int) {

        if (startCalendar == null) {
            startCalendar = Calendar.getInstance()
            endCalendar = Calendar.getInstance()
        }

        startCalendar?.timeInMillis = timeFrom * 1000L
        endCalendar?.timeInMillis = timeTo * 1000L

        selectedTimeSlots.clear()
        for (i in timeFrom..timeTo - 900 step 900) {
            selectedTimeSlots.add(i)
        }

        val dateText =
            TimestampFormats.formatTimestampWithZoneFlag(getTimeZone().id, timeFrom, TimestampFormats.dayOfWeekFormat, true) +
                    ", " +
                    TimestampFormats.formatTimestampWithZoneFlag(getTimeZone().id, timeFrom, TimestampFormats.timeFormat, true) +
                    " - " +
                    TimestampFormats.formatTimestampWithZoneFlag(getTimeZone().id, timeTo, TimestampFormats.timeFormat, true)

        binding.dayInput.setText(dateText)
    }

    /**
     * Does nothing for a null meeting. The place index is found by comparing each place's id with
     * meeting.placeId and falls back to 0 when nothing matches.
     */
    fun fillMeetingFields(meetingIt: CachedSession?) {

        val meeting = meetingIt ?: return

        val count: Int = places?.size ?: 0
        var index = 0
        for (i in 0 until count) {
            if ((places!![i].id == meeting.placeId)) {
                index = i
                break
            }
        }

        binding.placesSpinner.setSelection(index)

        // The start and end calendars are rebuilt from the meeting's epoch seconds, replacing any
        // earlier values.
        startCalendar = Calendar.getInstance()
        startCalendar?.timeInMillis = meeting.start * 1000L
        val startHour = TimestampFormats.formatTimestampWithZoneFlag(
            getTimeZone().id,
            (startCalendar!!.time.time / 1000).toInt(),
            TimestampFormats.timeFormat,
            true
        )
        binding.startHourInput.setText(startHour)
        val dateText = dateFormat.format(startCalendar!!.time)
        binding.dayInput.setText(dateText)

        endCalendar = Calendar.getInstance()
        endCalendar?.timeInMillis = meeting.expiresAt * 1000L
        val endHour = TimestampFormats.formatTimestampWithZoneFlag(
            getTimeZone().id,
            (endCalendar!!.time.time / 1000).toInt(),
            TimestampFormats.timeFormat,
            true
        )
        binding.endHourInput.setText(endHour)
        // The description field is filled from meeting.topic.
        binding.descriptionInput.setText(meeting.topic)

        // With meetingHoursMode 1 the start field shows the whole range. Otherwise showTimeRange
        // overwrites the day text with the date and range and resets selectedTimeSlots to the same
        // range that onCreate computed.
        if (getSettings2()?.meetingHoursMode == 1) {
            val meetingTimeFrom = (startCalendar!!.time.time / 1000).toInt()
            val meetingTimeTo = (endCalendar!!.time.time / 1000).toInt()

            val dateTextTime = String.format(
                "%s - %s",
                TimestampFormats.formatTimestampWithZoneFlag(getTimeZone().id, meetingTimeFrom, TimestampFormats.timeFormat, true),
                TimestampFormats.formatTimestampWithZoneFlag(getTimeZone().id, meetingTimeTo, TimestampFormats.timeFormat, true)
            )

            binding.startHourInput.setText(dateTextTime)
        } else {
            showTimeRange(meeting.start, meeting.expiresAt)
        }

    }
}

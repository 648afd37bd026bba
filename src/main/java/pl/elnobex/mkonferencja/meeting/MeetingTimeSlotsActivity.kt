/*
 * Shows one ViewPager2 page per day start from the configured range, each page a
 * MeetingTimeSlotsFragment, with tabs titled by date. The launching intent chooses the mode and
 * the first page. In USER mode cached meetings are read off the main thread before the pager is
 * built, while TIME mode hands off to NewSlotsInitializer. Each fragment registers itself in a
 * page-indexed SparseArray, which the clear and save buttons walk. Save returns the sorted slot
 * ids and the current page as the activity result.
 */
package pl.elnobex.mkonferencja.meeting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseActivity
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.MeetingTimeSlotsBinding as ActivityMeetingTimeSlotsBinding
import app.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.meeting.MeetingManager
import app.meeting.MeetingStatus2
import app.model.CachedSession
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import meeting.ui.MeetingTimeSlotsFragment
import meeting.ui.NewSlotsInitializer
import android.content.Intent
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.util.ColorResolver as LinkOpener
import app.util.ViewTintUtils

class MeetingTimeSlotsActivity : BaseActivity() {
	// The ordinal is passed in the "TIME_SLOTS_MODE" extra
	enum class Mode {
		USER,
		TIME
	}

	private var mode: Mode = Mode.USER
	/**
	 * Page to open first; -1 means setupViewPager picks a page from today's date.
	 */
	private var position: Int = -1

	/**
	 * This same list object is handed to every fragment as slotIds, so clearing it here empties
	 * what all pages share.
	 */
	val selectedItems: ArrayList<Int> = ArrayList()
	var selectedSlots: List<Int>? = null
	private var meetings: ArrayList<CachedSession>? = null
	/**
	 * Start of each selectable day, in the order listDayStarts returns; its size is the page count
	 * and each index is a page position.
	 */
	private val timeSlotStarts = ArrayList<Long>()

	override fun finish() {
		super.finish()
		overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
	}

	lateinit var binding: ActivityMeetingTimeSlotsBinding

	/**
	 * Maps page position to fragment and is filled as the adapter creates pages; a recreated page
	 * overwrites the old entry for its key.
	 */
	@JvmField val fragments = SparseArray<MeetingTimeSlotsFragment>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityMeetingTimeSlotsBinding.inflate(layoutInflater)
		setContentView(binding.root)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)

		// This is set before the pager exists so that tab titles can format dates, and it uses the
		// time zone from LinkOpener instead of the device's.
		dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).apply {
			timeZone = LinkOpener.timeZone()
		}

		timeSlotStarts.addAll(MeetingManager.DayRangeUtil.listDayStarts(config()))

		// Missing extras fall back to USER (ordinal 0) and to no preset page.
		mode = Mode.values()[intent?.getIntExtra("TIME_SLOTS_MODE", 0) ?: 0]
		position = intent?.getIntExtra("TIME_SLOTS_POSITION", -1) ?: -1

		val title = when (mode) {
			Mode.TIME -> {
				lifecycleScope.launch {
					NewSlotsInitializer(this@MeetingTimeSlotsActivity).initialize()
				}
				getString(R.string.meeting_date)
			}

			Mode.USER -> {
				lifecycleScope.launch {
					// The database read runs on the IO dispatcher, and setupViewPager resumes on
					// the main thread afterwards, so pages are only created once meetings is
					// filled.
					withContext(Dispatchers.IO) { loadMeetings() }
					setupViewPager()
				}
				getString(R.string.meeting_user_time_slots)
			}
		}
		setTitle(title)

		binding.tabLayout.setBackgroundColor(LinkOpener.toolbarColor())
		// Tabs are hidden when no range start is configured or when there are no days, which
		// leaves only the pager.
		if (config()?.meetingDateFrom == 0L) {
			binding.tabLayout.visibility = View.GONE
		}
		if (timeSlotStarts.isEmpty()) {
			binding.tabLayout.visibility = View.GONE
		}
		ViewTintUtils.setBackgroundTint(
			binding.buttonClear,
			ContextCompat.getColor(this, R.color.grey_600)
		)
		ViewTintUtils.setBackgroundTint(binding.buttonSave, LinkOpener.saveButtonColor())
		binding.buttonClear.setOnClickListener {
			selectedItems.clear()
			for (index in 0 until fragments.size()) {
				fragments.valueAt(index).clearSelection()
			}
		}
		binding.buttonSave.setOnClickListener {
			// The picked slots (epoch seconds, in order) and the day go back to the meeting screen.
			val slots = (0 until fragments.size()).flatMap { fragments.valueAt(it).getSelectedItems().orEmpty() }.map { it.id }.sorted()
			// The current page is returned too, so the caller can pass it back as
			// TIME_SLOTS_POSITION and reopen the same day.
			setResult(RESULT_OK, Intent().putExtra("SELECTED_TIME_SLOTS", Json.encodeToString(slots)).putExtra("TIME_SLOTS_POSITION", binding.viewPager.currentItem))
			finish()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		fragments.clear()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean =
		if (item.itemId == android.R.id.home) {
			finish()
			true
		} else {
			super.onOptionsItemSelected(item)
		}

	private lateinit var dateFormat: SimpleDateFormat

	private inner class MeetingTimeSlotsPagerAdapter(activity: FragmentActivity) :
		FragmentStateAdapter(activity) {
		override fun getItemCount(): Int = timeSlotStarts.size
		override fun createFragment(position: Int): Fragment {
			return MeetingTimeSlotsFragment().apply {
				multiSelect = mode == Mode.TIME
				timestamp = timeSlotStarts[position]
				slotIds = this@MeetingTimeSlotsActivity.selectedItems
				selectedIds = this@MeetingTimeSlotsActivity.selectedSlots
				// Clears the selection in every other page
				onNoSelection = {
					for (index in 0 until fragments.size()) {
						// Here position is this page's index from createFragment, not the activity
						// field, so every registered page except this one loses its selection.
						val key = fragments.keyAt(index)
						val value = fragments.valueAt(index)
						if (key != position) {
							value.clearSelection()
						}
					}
				}
				meetings = this@MeetingTimeSlotsActivity.meetings
			}
				.also {
					fragments.put(position, it)
				}
		}
	}

	fun setupViewPager() {
		binding.viewPager.adapter = MeetingTimeSlotsPagerAdapter(this@MeetingTimeSlotsActivity)
		TabLayoutMediator(
			binding.tabLayout, binding.viewPager
		) { tab, pos ->
			tab.text = dateFormat.format(timeSlotStarts[pos])
		}.attach()
		if (position >= 0) {
			binding.viewPager.setCurrentItem(position)
		} else {
			// Example: with days [Mon, Tue, Wed] and now on Tue, page 1 opens without animation.
			// If the last day start is already in the past, the last page wins, including when now
			// falls on that last day.
			for (index in timeSlotStarts.indices) {
				if (DateUtils.isSameDay(timeSlotStarts[index], System.currentTimeMillis())) {
					binding.viewPager.setCurrentItem(index, false)
					break
				}
			}
			if (timeSlotStarts.isNotEmpty()) {
				if (timeSlotStarts.last() < System.currentTimeMillis()) {
					binding.viewPager.setCurrentItem(timeSlotStarts.size - 1, false)
				}
			}
		}
	}

	fun loadMeetings() {
		val handler = Handler(Looper.getMainLooper())
		val database = MKApp.instance!!.pushManager.cacheDatabase
		// Rows with stored meetingStatus 2, 3 or 4 are skipped, and each remaining row becomes a
		// CachedSession through readMeeting.
		meetings = database.readableDatabase.rawQuery(
			"SELECT * FROM Meeting WHERE meetingStatus != 2 AND meetingStatus != 3 AND meetingStatus != 4",
			null
		).let {
			it.moveToFirst()
			ArrayList<CachedSession>().apply {
				while (!it.isAfterLast) {
					add(database.readMeeting(it))
					it.moveToNext()
				}
				it.close()
			}
		}

		meetings?.forEach { meetingEx ->
			when (meetingEx.status.ordinal) {
				1, 3, 4 -> {
					//ignore
				}

				else -> {
					// Meetings whose status ordinal is not 1, 3 or 4 are rewritten to STATUS_6
					// when they await the signed-in user, and to STATUS_5 otherwise.
					if (meetingEx.awaitsFrom == UserApi.getUserProfile()?.id) {
						meetingEx.status = MeetingStatus2.STATUS_6
					} else {
						meetingEx.status = MeetingStatus2.STATUS_5
					}
				}
			}
		}
	}

	companion object {
		/**
		 * Equals the ordinal of Mode.USER.
		 */
		const val DEFAULT_MODE = 0
	}
}

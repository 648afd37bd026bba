/*
 * Shows the user's conference meetings as a tabbed pager with one page per day. It also lets the
 * user pick the event or device timezone, create meetings and turn meeting reminder alarms on or
 * off. onViewCreated builds meetingDates from config, attaches MeetingsPagerAdapter and a
 * TabLayoutMediator, then calls fetchMeetings. When the server call ends, startLoading notifies
 * the adapter and asks each live MeetingDayFragment to refresh. The "refresh-meetings" local
 * broadcast, registered in onAttach and unregistered in onDetach, also triggers a fetch.
 * scheduleAlarms and cancelAlarms both use meeting id plus 400000 as the request code, so they
 * address the same PendingIntents.
 */
package app.meetings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import app.base.BaseActivity
import app.base.BaseFragment
import app.binding.MeetingsBinding
import app.meeting.MeetingManager
import app.meeting.MeetingStatus2
import app.model2.Participant
import app.network.ResultCallback
import app.network.UserApi
import app.util.LinkOpener
import app.util.DateUtils
import app.util.StringUtils
import app.util.ViewTintUtils as ViewUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.receiver.AlarmReceiver
import pl.elnobex.mkonferencja.meeting.MeetingActivity

class MeetingsFragment : BaseFragment<MeetingsBinding>() {
    /**
     * Set in onViewCreated to "dd MMMM yyyy" in the default locale and used only by the tab
     * mediator, which dereferences it with !!, so tabs must not be labelled before that
     * assignment.
     */
    var dateFormat: SimpleDateFormat? = null
    /**
     * Created in onViewCreated, so calls to updateTimezone made before then skip their
     * notifyDataSetChanged calls.
     */
    var pagerAdapter: MeetingsPagerAdapter? = null
    /**
     * Registered in onViewCreated. A result from MeetingActivity triggers a refetch only if the
     * user is still logged in.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap the bell icon without
     * searching the menu again.
     */
    var notifyMenuItem: MenuItem? = null
    /**
     * Holds the day pages the adapter has created and that are not yet destroyed. createFragment
     * adds each one, and its ON_DESTROY observer removes it, so startLoading reaches only live
     * pages.
     */
    val fragments: ArrayList<MeetingDayFragment> = ArrayList<MeetingDayFragment>()
    /**
     * Start-of-day timestamps in milliseconds. Each value is a page's data, its tab label and its
     * FragmentStateAdapter item id, so the values must stay distinct for the stable ids to hold.
     */
    val meetingDates: ArrayList<Long> = ArrayList<Long>()

    /**
     * deviceTimezone holds config.timezone, or UTC, while currentTimezone is the device zone. The
     * stored "timezone" pref is the zone pages should use, and "timezoneType" records which radio
     * was chosen. defaultTimezoneType is read before the resets below, so the checked radio
     * follows the type stored on entry.
     */
    fun updateTimezone() {
        val t = config
        val id = t?.timezone ?: "UTC"
        val deviceTimezone = TimeZone.getTimeZone(id)

        // For meetingType 1 the selector is hidden and the event zone is forced with type 0.
        // Nothing else runs, including the listeners and the adapter refresh.
        if (config != null && config!!.meetingType == 1) {
            if (binding != null) {
                binding!!.radioGroupTimezones.visibility = View.GONE
            }

            config?.setStringPref("timezone", deviceTimezone.id)
            config?.setLongPref(0L, "timezoneType")
            return
        }

        val stringTimezone = config?.getStringPref("timezone")
        val currentTimezone = Calendar.getInstance().timeZone
        val defaultTimezoneType = config?.getLongPref("timezoneType")
        var deviceTimezone2: TimeZone? = null

        // On first run the pref is seeded with the event zone, so deviceTimezone2 always ends up
        // non-null.
        if (StringUtils.isBlank(stringTimezone)) {
            val timezoneId = deviceTimezone.id
            config?.setStringPref("timezone", timezoneId)
            config?.setLongPref(0L, "timezoneType")
            deviceTimezone2 = TimeZone.getTimeZone(timezoneId)
        } else {
            deviceTimezone2 = TimeZone.getTimeZone(stringTimezone)
        }

        // hasSameRules compares offset and DST rules, not ids. Two differently named zones with
        // identical rules therefore hide the selector and reset the pref to the event zone.
        if (!currentTimezone.hasSameRules(deviceTimezone)) {
            if (binding != null) {
                binding!!.radioGroupTimezones.visibility = View.VISIBLE
            }
        } else {
            if (binding != null) {
                binding!!.radioGroupTimezones.visibility = View.GONE
            }

            config?.setStringPref("timezone", deviceTimezone.id)
            config?.setLongPref(0L, "timezoneType")
        }

        // timezoneType 1 means the device timezone, anything else the event timezone
        if (defaultTimezoneType == 1L) {
            if (binding != null) {
                binding!!.radioTimezoneDevice.setChecked(true)
            }

            // Example: the type is 1, but the stored zone is an old device zone (UTC+1) after the
            // device moved to UTC+3. The pref is rewritten to the current device zone id.
            if (!currentTimezone.hasSameRules(deviceTimezone2)) {
                config?.setStringPref("timezone", currentTimezone.id)
            }
        } else {
            if (binding != null) {
                binding!!.radioTimezoneEvent.setChecked(true)
            }
        }

        // The listeners capture the zones computed in this call. Each call to updateTimezone, from
        // onViewCreated and from every onResume, replaces the ones set before.
        if (binding != null) {
            binding!!.radioTimezoneDevice.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    config?.setStringPref("timezone", currentTimezone.id)
                    config?.setLongPref(1L, "timezoneType")
                    if (pagerAdapter != null) {
                        pagerAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

        if (binding != null) {
            binding!!.radioTimezoneEvent.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    config?.setStringPref("timezone", deviceTimezone.id)
                    config?.setLongPref(0L, "timezoneType")
                    if (pagerAdapter != null) {
                        pagerAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

        if (pagerAdapter != null) {
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds one PendingIntent per stored meeting and cancels it. PendingIntent matching ignores
     * extras, so these bare AlarmReceiver intents with code id + 400000 match the ones
     * scheduleAlarms created. Example: meeting id 17 gives code 400017. When the context is gone,
     * alarmManager is null and nothing is cancelled.
     */
    fun cancelAlarms() {
        val app = MKApp.instance!!

        val sessions = app.pushManager.loadMeetingsBetween(0, Int.MAX_VALUE)
        val alarmManager: AlarmManager? =
            (if (getContext() != null) getContext()!!.getSystemService(Context.ALARM_SERVICE) else null) as AlarmManager?

        for (session in sessions) {
            val intent = Intent(getContext(), AlarmReceiver::class.java)
            // Meeting alarms use request codes offset by 400000
            val pendingIntent = PendingIntent.getBroadcast(
                getContext(), session.id + 400000, intent,
                DateUtils.pendingIntentFlags()
            )

            alarmManager?.cancel(pendingIntent)
        }
    }

    /**
     * Registered here rather than with the view, so a refresh broadcast can arrive while the
     * fragment is attached but has no view. fetchMeetings then bails out if there is no activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            refreshReceiver, IntentFilter("refresh-meetings")
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_meeting, menu)
        notifyMenuItem = menu.findItem(R.id.nav_notifi_meeting)

        // The icon shows the stored notification pref. A missing config counts as off.
        val alreadySelected = config?.getBooleanPref("meetings_notifications") ?: false
        if (alreadySelected) {
            notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)
        } else {
            notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Binds the views by hand. emptyViewId always names the view being looked up, so the exception
     * reports the first missing one; if tabLayout is absent, the message names R.id.tabLayout. The
     * options menu is enabled only after every view has been found.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_meetings, container, false)
        var emptyViewId = R.id.buttonTime

        val buttonTime = view.findViewById<MaterialButton?>(R.id.buttonTime)
        if (buttonTime != null) {
            emptyViewId = R.id.fabNewMeeting
            val fabNewMeeting = view.findViewById<FloatingActionButton?>(R.id.fabNewMeeting)
            if (fabNewMeeting != null) {
                emptyViewId = R.id.radioGroupTimezones
                val radioGroupTimezones = view.findViewById<RadioGroup?>(R.id.radioGroupTimezones)
                if (radioGroupTimezones != null) {
                    emptyViewId = R.id.radioTimezoneDevice
                    val radioTimezoneDevice = view.findViewById<MaterialRadioButton?>(R.id.radioTimezoneDevice)
                    if (radioTimezoneDevice != null) {
                        emptyViewId = R.id.radioTimezoneEvent
                        val radioTimezoneEvent = view.findViewById<MaterialRadioButton?>(R.id.radioTimezoneEvent)
                        if (radioTimezoneEvent != null) {
                            emptyViewId = R.id.tabLayout
                            val tabLayout = view.findViewById<TabLayout?>(R.id.tabLayout)
                            if (tabLayout != null) {
                                emptyViewId = R.id.viewPager
                                val viewPager = view.findViewById<ViewPager2?>(R.id.viewPager)
                                if (viewPager != null) {
                                    binding = MeetingsBinding(
                                        view as ConstraintLayout, buttonTime,
                                        fabNewMeeting, radioGroupTimezones, radioTimezoneDevice,
                                        radioTimezoneEvent, tabLayout, viewPager
                                    )
                                    setHasOptionsMenu(true)

                                    return binding?.root
                                }
                            }
                        }
                    }
                }
            }
        }

        throw NullPointerException("Missing required view with ID: " +
                view.getResources().getResourceName(emptyViewId))
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * Pairs with the registration in onAttach. The receiver must be unregistered here, before the
     * activity reference is lost.
     */
    override fun onDetach() {
        super.onDetach()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
    }

    /**
     * Flips the reminder pref: the old value picks the icon and message, and whether to cancel or
     * schedule alarms. The negation is stored only after the alarm work is done. Both the handled
     * and the unhandled paths return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_notifi_meeting -> {
                val alreadySelected =
                    if (config != null) config!!.getBooleanPref("meetings_notifications") else false
                if (alreadySelected) {
                    notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)

                    val msg = getString(R.string.alert_meetings_notifications_off)
                    LinkOpener.show(this, msg)
                    cancelAlarms()
                } else {
                    notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)

                    val msg = getString(R.string.alert_meetings_notifications_on)
                    LinkOpener.show(this, msg)
                    scheduleAlarms()
                }

                config?.setBooleanPref("meetings_notifications", !alreadySelected)
                return false
            }
        }

        return false
    }

    /**
     * Re-runs updateTimezone so a device zone change since the last visit shows up. It then hides
     * the time button and the create button once the meeting period is over.
     */
    override fun onResume() {
        super.onResume()
        updateTimezone()

        val now = System.currentTimeMillis()
        var userTimezone = config?.timezone ?: "UTC"

        var tz = TimeZone.getTimeZone(userTimezone)

        // The raw offset is used unless meetingDateTo falls in DST for the chosen zone. Example: a
        // UTC+1 zone in summer gives 7,200,000 ms instead of 3,600,000.
        var offset = tz.rawOffset
        val lastMeetingDate = if (config != null) config!!.meetingDateTo else 0L
        if (tz.inDaylightTime(Date(lastMeetingDate))) {
            offset = tz.getOffset(lastMeetingDate)
        }

        val lastDay = Calendar.getInstance()
        // The cutoff is meetingDateTo shifted back by that offset, plus one calendar day in the
        // device zone. Example: an offset of 7,200,000 puts the cutoff at meetingDateTo −
        // 7,200,000 + 86,400,000 ms, apart from DST-change days.
        lastDay.setTimeInMillis((if (config != null) config!!.meetingDateTo else 0L) - offset)
        lastDay.add(Calendar.DATE, 1)

        if (now > lastDay.timeInMillis) {
            if (binding != null) {
                binding!!.buttonTime.visibility = View.GONE
            }
            if (binding != null) {
                binding!!.fabNewMeeting.visibility = View.GONE
            }
        }

        val currentActivity = getActivity()
        Handler(Looper.getMainLooper())
        currentActivity!!.applicationContext
        MKApp.instance!!
        // Opening the screen while logged out asks the hosting BaseActivity for a login, if the
        // activity is one.
        if (!UserApi.isLoggedIn()) {
            (getActivity() as? BaseActivity)?.requireLogin()
        }
    }

    /**
     * Order matters here. updateTimezone runs while pagerAdapter is still null. meetingDates must
     * be filled before the adapter and the mediator read it, and fetchMeetings runs after the
     * adapter is attached so startLoading has something to notify.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTimezone()
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (!UserApi.isLoggedIn() || null == result) {
                return@registerForActivityResult
            }

            fetchMeetings()
        }

        if (binding != null && binding!!.fabNewMeeting != null) {
            // One colour covers every state: conferenceConfig.accentColor, or R.color.accent2 when
            // the config has none.
            binding!!.fabNewMeeting.setBackgroundTintList(
                ColorStateList(
                    arrayOf<IntArray>(intArrayOf(0)),
                    intArrayOf(
                        MKApp.instance!!.conferenceConfig?.accentColor
                            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
                    )
                )
            )
        }

        if (binding != null && binding!!.fabNewMeeting != null) {
            // A logged-out tap asks for a login instead of opening MeetingActivity.
            binding!!.fabNewMeeting.setOnClickListener {
                if (!UserApi.isLoggedIn()) {
                    (getActivity() as? BaseActivity)?.requireLogin()
                    return@setOnClickListener
                }

                val intent = Intent(requireContext(), MeetingActivity::class.java)
                resultLauncher?.launch(intent)
            }
        }

        val s = config
        // Creation is hidden when no meeting period is configured (meetingDateFrom 0). It is also
        // hidden when meetings are limited to groups and the user belongs to none of
        // allowMeetingsForGroups.
        if ((s != null && s.meetingDateFrom == 0L) || ((config != null && config!!.hasMeetingGroups()) && !UserApi.hasAnyGroup(
                config?.allowMeetingsForGroups
            ))
        ) {
            if (binding != null && binding!!.fabNewMeeting != null) {
                binding!!.fabNewMeeting.hide()
            }
        }

        dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        meetingDates.clear()
        // Rebuilt on every view creation, so a config change shows up after the view is recreated.
        meetingDates.addAll(MeetingManager.DayRangeUtil.listDayStarts(config))

        if (binding != null && binding!!.tabLayout != null) {
            val colorPrimary = MKApp.instance!!.conferenceConfig?.primaryColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
            binding!!.tabLayout.setBackgroundColor(colorPrimary)
        }

        if ((config != null && config!!.meetingDateFrom == 0L)) {
            binding?.tabLayout?.visibility = View.GONE
        }

        pagerAdapter = MeetingsPagerAdapter(this)
        if (null != binding) {
            binding!!.viewPager.setAdapter(pagerAdapter)
        }

        fetchMeetings()

        // Opens the first page whose day matches today. The loop stops at the first match.
        var i = 0
        val size = meetingDates.size
        while (i < size) {
            if (DateUtils.isSameDay(meetingDates.get(i), System.currentTimeMillis())) {
                if (null != binding) {
                    binding!!.viewPager.setCurrentItem(i)
                }
                break
            }
            i++
        }

        // If the last day has already started, its page is selected, which overrides the match
        // above. Example: with days [Mon, Tue] and today Wed, the Tue page opens. If today is Tue,
        // both steps pick the same page.
        if (!meetingDates.isEmpty() && meetingDates.get(meetingDates.size - 1) < System.currentTimeMillis()) {
            if (null != binding) {
                binding!!.viewPager.setCurrentItem(meetingDates.size - 1)
            }
        }

        // With no days there are no pages, so creation and the tab strip are hidden.
        if (meetingDates.isEmpty()) {
            if (binding != null && binding!!.fabNewMeeting != null) {
                binding!!.fabNewMeeting.hide()
            }
            binding?.tabLayout?.visibility = View.GONE
        }

        // Labels each tab with its day start, e.g. "12 March 2024" in an English locale. binding
        // is dereferenced with !! here, unlike the guarded calls around it.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, position ->
            tab.setText(dateFormat!!.format(meetingDates.get(position)))
        }.attach()

        if (null != binding) {
            if (binding!!.buttonTime != null) {
                ViewUtils.tintIcon(
                    binding!!.buttonTime,
                    MKApp.instance!!.conferenceConfig?.primaryColor
                        ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
                )
            }
        }

        if (null != binding) {
            // Toggles the timezone selector, which updateTimezone may also have shown or hidden.
            binding!!.buttonTime.setOnClickListener {
                val group = binding?.radioGroupTimezones ?: return@setOnClickListener
                group.visibility = if (group.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        val s2 = config
        // meetingType 1 forces the event zone in updateTimezone, so the selector button is removed
        // too.
        if (s2 != null && s2.meetingType == 1) {
            if (null != binding) {
                binding!!.buttonTime.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on lifecycleScope, so the work happens on the main thread and is cancelled when the
     * fragment is destroyed. It notifies the adapter, then asks each live day page to reload.
     */
    fun startLoading(): Job {
        return lifecycleScope.launch {
            pagerAdapter?.notifyDataSetChanged()
            fragments.forEach { it.refreshData() }
        }
    }

    /**
     * Does nothing when logged out. Success and error both reload the pages from local data, and
     * both skip that reload when the fragment has no activity. pendingFetch holds the request
     * until either callback clears it.
     */
    fun fetchMeetings() {
        val currentActivity = getActivity()
        Handler(Looper.getMainLooper())
        currentActivity!!.applicationContext
        MKApp.instance!!
        if (!UserApi.isLoggedIn()) {
            return
        }

        // Fetch from server, then reload the list
        pendingFetch = MKApp.instance!!.pushManager.fetchMeetings(
            object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject?) {
                    pendingFetch = null
                    if (getActivity() != null) startLoading()
                }

                override fun onError(error: ApiManager.ApiResponse) {
                    pendingFetch = null
                    if (getActivity() != null) startLoading()
                }
            })
    }

    /**
     * Any "refresh-meetings" broadcast leads to a server fetch. The intent's contents are not
     * read.
     */
    val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fetchMeetings()
        }
    }

    /**
     * Sets one RTC_WAKEUP alarm per accepted meeting that starts at least 15 minutes from now.
     * session.timestamp is in seconds. Example: a start of 1,700,000,900 s with now at
     * 1,700,000,000 s passes (900 ≥ 900), and the alarm fires at 1,700,000,000,000 ms.
     */
    fun scheduleAlarms() {
        val app = MKApp.instance!!

        val sessions = app.pushManager.loadMeetingsBetween(0, Int.MAX_VALUE)
        val applicationContext = requireContext().applicationContext
        Handler(Looper.getMainLooper())
        applicationContext.applicationContext
        MKApp.instance!!
        val yourProfile = UserApi.yourUserProfile()
        val alarmManager = (if (getContext() != null)
            getContext()
                ?.getSystemService(Context.ALARM_SERVICE)
        else
            null) as AlarmManager?

        for (session in sessions) {
            val nowSeconds = System.currentTimeMillis() / 1000
            if (session.status == MeetingStatus2.STATUS_ACCEPTED && session.timestamp - 60 * 15 >= nowSeconds) {
                val intent = Intent(getContext(), AlarmReceiver::class.java)
                intent.putExtra("meeting", session)
                intent.putExtra("meetingId", session.id)
                intent.putExtra("slug", MKApp.instance!!.userSession.slug)
                intent.putExtra("type", "meeting")
                // The title names the other party: the receiver when the user is participantId,
                // otherwise the participant.
                var participant: Participant?
                if (session.participantId == yourProfile.id) {
                    participant = DatabaseHelper.getParticipantOrHidden(
                        getContext(),
                        session.receivingId
                    )
                } else {
                    participant = DatabaseHelper.getParticipantOrHidden(
                        getContext(),
                        session.participantId
                    )
                }

                intent.putExtra(
                    "title",
                    getString(R.string.meeting) + " - " + participant?.displayName()
                )

                // The request code must match the one in cancelAlarms. The extras set above do not
                // affect that match.
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        getContext(),
                        session.id + 400000,
                        intent,
                        DateUtils.pendingIntentFlags()
                    )

                // Fire 15 minutes before the meeting starts
                val timestampMillis =
                    (session.timestamp * 1000L) - (1000 * 60 * 15)

                alarmManager?.set(AlarmManager.RTC_WAKEUP, timestampMillis, pendingIntent)
            }
        }
    }

    /**
     * Uses the day timestamps as item ids, so saved page state follows its day even when
     * meetingDates changes.
     */
    inner class MeetingsPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return meetingDates.size
        }

        override fun getItemId(position: Int): Long {
            return meetingDates.get(position)
        }

        override fun containsItem(itemId: Long): Boolean {
            return meetingDates.contains(itemId)
        }

        /**
         * startTime is the day start in seconds. Example: 1,700,000,000,000 ms becomes
         * 1,700,000,000, which fits in an Int.
         */
        override fun createFragment(position: Int): Fragment {
            val date = meetingDates.get(position)
            val fragment = MeetingDayFragment()
            fragment.startTime = (date / 1000).toInt()
            fragments.add(fragment)
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) fragments.remove(fragment)
            })
            return fragment
        }
    }

    companion object
}

/*
 * Shows the notification settings screen and turns its choices into stored preferences and
 * scheduled reminder alarms. onCreateView builds the binding from required views, and
 * onViewCreated restores saved values before it attaches listeners, so restoring does not trigger
 * any saving. Radio and slider changes go through applyNotificationChoice, which stores the notify
 * type and calls the companion's scheduleAlarms or cancelAlarms. A language pick clears cached
 * config versions and the stored conference rows, reloads strings and restarts from
 * SplashActivity. The email checkbox sends the new flag to the server through UserApi.
 */
package app.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import app.binding.SettingsBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.manager.PushMessagingService
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.receiver.AlarmReceiver
import java.util.ArrayList
import java.util.Calendar
import app.base.BaseFragment
import app.util.DateUtils
import app.model2.AgendaItem
import app.network.UserApi
import app.util.JsonUtils
import app.ui.callbacks.reloadStrings
import androidx.viewbinding.ViewBindings

/**
 * Listens to the email checkbox itself; onViewCreated registers it only after setting the cached
 * value.
 */
class NotificationSettingsFragment : BaseFragment<SettingsBinding>(), CompoundButton.OnCheckedChangeListener {

    /**
     * The property getter would otherwise be named getPreferences and clash with the explicit
     * function below.
     */
    @get:JvmName("preferencesOf")
    private val preferences: SecurePreferences by lazy {
        // Built on first access, so the session slug must already be set by then; the companion
        // builds the same "config_" + slug store on its own.
        val slug = MKApp.instance!!.userSession.slug
        SecurePreferences("config_" + slug, false)
    }

    /**
     * Holds the slider position, not minutes; onViewCreated replaces the initial 1 with the stored
     * value, which defaults to 0.
     */
    var notifyTime: Int = 1

    /**
     * Set while the spinner's initial selection callback is still expected,
     * so that callback doesn't switch the language.
     */
    var ignoreNextLanguageSelection = true
    /**
     * Exposes the same lazily built store to callers outside the fragment.
     */
    fun getPreferences(): SecurePreferences = preferences

    /**
     * Both the stored notify type and the alarms follow the radio group, with favourites checked
     * first, then all, then none; scheduleAlarms reads type 1 as favourites and 0 as every agenda
     * item.
     */
    fun applyNotificationChoice(){
        if (activity != null){
            when {
                binding?.radioBtnFav?.isChecked == true -> {
                    preferences.putString("notify_type", "notify_type_fav")
                    scheduleAlarms(1, activity, getTimeZone())
                }
                binding?.radioBtnAll?.isChecked == true -> {
                    preferences.putString("notify_type", "notify_type_all")
                    scheduleAlarms(0, activity, getTimeZone())
                }
                else -> {
                    preferences.putString("notify_type", "notify_type_none")
                    cancelAlarms(activity)
                }
            }
        }
    }

    /**
     * Sends only the changed flag as {"emailNotifications": check}; ToggleCallback receives the
     * server's answer after the progress indicator is shown.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, check: Boolean) {
        if (activity != null) {
            showProgress(R.string.in_progress)
            val user = JSONObject()
            try {
                user.put("emailNotifications", check)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val client = UserApi(activity)
            client.updateUser(user, ToggleCallback(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // Finds a required child view, failing with its resource name when it is missing.
        fun <T : View> requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById(view, id) as T?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Each lookup throws with the resource name when the layout lacks that id, so a layout
        // change fails here rather than later on a null binding field.
        val emailCheck = requireChild<CheckBox>(R.id.checkBoxEmail)
        val emailLayout = requireChild<LinearLayout>(R.id.linearEmail)
        val languageLayout = requireChild<LinearLayout>(R.id.linearLangugage)
        val allNotice = requireChild<RadioButton>(R.id.radioBtnAll)
        val favNotice = requireChild<RadioButton>(R.id.radioBtnFav)
        val noneNotice = requireChild<RadioButton>(R.id.radioBtnNone)
        val notifyRadio = requireChild<RadioGroup>(R.id.radioGroup)
        val notifyTime = requireChild<SeekBar>(R.id.seekBar)
        val sliderLabel = requireChild<TextView>(R.id.sliderLabel)
        val languageSpinner = requireChild<Spinner>(R.id.spinnerLang)
        // This view is not kept in the binding, but the layout must still contain it.
        requireChild<TextView>(R.id.textView2)

        // The cast requires the inflated root of fragment_settings to be a ScrollView.
        binding = SettingsBinding(view as ScrollView, emailCheck, emailLayout, languageLayout, allNotice, favNotice, noneNotice,
            notifyRadio, notifyTime, sliderLabel, languageSpinner)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing preference counts as "none"; an unknown stored value leaves every radio button
        // unchecked.
        val notifyType = preferences.getString("notify_type", "notify_type_none")
        if (notifyType == "notify_type_fav") {
            binding?.radioBtnFav?.isChecked = true
        }
        if (notifyType == "notify_type_all") {
            binding?.radioBtnAll?.isChecked = true
        }
        if (notifyType == "notify_type_none") {
            binding?.radioBtnNone?.isChecked = true
        }

        // The stored position is applied before the slider listener is attached, so restoring it
        // saves nothing.
        notifyTime = preferences.getInt("notify_time", 0)
        binding?.seekBar?.progress = notifyTime

        // Attached after the saved choice is restored, so only later user changes reschedule or
        // cancel alarms.
        binding?.radioGroup?.setOnCheckedChangeListener { _, _ ->
            applyNotificationChoice()
        }
        binding?.sliderLabel?.text = getString(R.string.settings_slider_title, reminderMinutesFor(notifyTime))
        binding?.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only updates the field and the label while dragging; storing and rescheduling wait
            // for the touch to end.
            override fun onProgressChanged(seekBar: SeekBar?, progresValue: Int, fromUser: Boolean) {
                notifyTime = progresValue
                val notifyTimeInMins = reminderMinutesFor(progresValue)
                binding?.sliderLabel?.text = getString(R.string.settings_slider_title, notifyTimeInMins)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Saves the final position first, because scheduleAlarms reads "notify_time" from
            // preferences, not from this field.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                preferences.putInt("notify_time", notifyTime)
                applyNotificationChoice()
            }
        })

        // The language section is set up only when a conference config is available.
        conferenceConfig()?.let { config ->

            var lang = 0
            // The spinner rows follow the order of config.languages.values, so a position maps
            // back to the same locale in this list; each entry shows its language name in that
            // language.
            val languages = ArrayList(config.languages.values)
            val langs = Array(languages.size) { "" }
            languages.forEachIndexed { index, locale ->

                if (locale.language == MKApp.instance!!.userSession.language) {
                    lang = index
                }
                langs[index] = locale.getDisplayLanguage(locale)
            }

            // With one language or none there is nothing to choose, so the row is hidden, although
            // the spinner is still filled.
            if (config.languages.size <= 1) {
                binding?.linearLangugage?.visibility = View.GONE
            }

            // setSelection below can fire onItemSelected once; this flag swallows that call so
            // opening the screen does not restart the app.
            ignoreNextLanguageSelection = true
            val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, langs)
            binding?.spinnerLang?.adapter = adapter
            binding?.spinnerLang?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Ignore the spinner's initial selection so merely
                    // opening Settings doesn't restart the app.
                    if (ignoreNextLanguageSelection) {
                        ignoreNextLanguageSelection = false
                        return
                    }
                    // Every stored key whose name contains "_version", in any case, is removed and
                    // the in-memory cache cleared.
                    if (conferenceConfig() != null) {
                        val slug = MKApp.instance!!.userSession.slug
                        val cache = SecurePreferences("config_" + slug, false)
                        val all = cache.prefs().all
                        for ((key, _) in all) {
                            if (key.contains("_version", true)) {
                                cache.remove(key)
                            }
                        }
                        cache.cache().clear()
                    }

                    // Push topics are cleared before the language changes.
                    val oldTopic = ConferenceManager.getActiveGroupGuid(true)
                    config?.clearPushTopics()

                    val instance = MKApp.instance!!
                    val db = instance.dataManager.database
                    // Removes every row of init_conferences in the app database.
                    db.writableDatabase.delete("init_conferences", null, null)

                    val locale = languages[position]
                    val ctx = requireContext()

                    val slug = MKApp.instance!!.userSession.slug
                    // The new language code is set on the session before the strings are reloaded
                    // and the "lang" pref and config are saved and reloaded.
                    MKApp.instance!!.loadConferenceConfig(slug)?.let { config ->

                        if (slug != null && locale != null) {
                            MKApp.instance!!.userSession.language = config.getLanguageCode(locale)
                            JsonUtils.reloadStrings(ctx)
                            config.setStringPref("lang", MKApp.instance!!.userSession.language)
                            config.loadConfig()
                        }
                    }

                    if (activity != null) {

                        val intent = Intent(activity!!, SplashActivity::class.java)
                        intent.putExtra("AFTER_LANG_CHANGED", true)
                        // NEW_TASK together with CLEAR_TASK drops the current back stack, so the
                        // app starts again from SplashActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent, null)
                        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }
            }
            // Passing false asks for the selection without an animation; the index is that of the
            // session's current language, or 0 when none matches.
            binding?.spinnerLang?.setSelection(lang, false)
        }

        val handler = Handler(Looper.getMainLooper())
        val ctx = activity?.applicationContext
        // The email row is shown only to a logged-in user whose config has at least one of menu
        // items 14, 23 or 19.
        if (!UserApi.isLoggedIn() || (conferenceConfig()?.findMenuItem(14) == null
                        && conferenceConfig()?.findMenuItem(23) == null
                        && conferenceConfig()?.findMenuItem(19) == null)) {
            binding?.linearEmail?.visibility = View.GONE
        } else {
            // The checkbox starts checked unless the cached user JSON has "emailNotifications" set
            // to false; unreadable JSON keeps the default of true.
            binding?.checkBoxEmail?.let { checkbox ->

                var emailNotifications = true
                try {
                    val obj = JSONObject(UserApi.getCachedUserJson()).optJSONObject("user")
                    if (obj != null) {
                        emailNotifications = obj.optBoolean("emailNotifications", true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                checkbox.isChecked = emailNotifications

                // Registered after the initial state is set, so restoring the cached value sends
                // no update.
                checkbox.setOnCheckedChangeListener(this)
            }
        }
    }

    companion object {

        @JvmStatic
        fun scheduleAlarms(type: Int, ctx: Context?, timezone: String) {
            // Cancelling first removes alarms for items that are no longer chosen before the new
            // set is registered.
            cancelAlarms(ctx)
            val preferences = SecurePreferences("config_" + MKApp.instance!!.userSession.slug, false)
            // The stored slider position becomes minutes; with nothing saved, position 0 gives 5
            // minutes.
            val notificationTime = reminderMinutesFor(preferences.getInt("notify_time", 0))

            val db = MKApp.instance!!.conferenceDatabase
            // Type 0 takes every agenda item; any other value takes favourites.
            val agenda = if (type == 0) {
                db.agendaItems
            } else { // Fav
                var idsString = ""

                try {
                    // Each id in the stored JSON array "myAgendaItems" adds "OR AI.id = n " to the
                    // query; a missing or unreadable array leaves the list empty.
                    val jsonString = MKApp.instance!!.conferenceConfig?.getStringPref("myAgendaItems")
                    val array = JSONArray(jsonString)
                    val builder = StringBuilder()
                    for (i in 0 until array.length()) {
                        val id = array.optInt(i)
                        builder.append("OR AI.id = ").append(id).append(" ")
                    }
                    idsString = builder.toString()
                } catch (ignore: Exception) {
                }

                val items = ArrayList<AgendaItem>()
                // AND binds tighter than OR, so a row matches when filter is 1 and it has a
                // favourite entry, or when its id is one of the appended ids.
                val curs = db.readableDatabase.rawQuery("SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, " +
                        "AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, " +
                        "AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, " +
                        "AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails " +
                        "FROM AgendaItems AS AI " +
                        "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                        "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                        "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                        "WHERE filter = 1 AND AF.id != 0 $idsString", null)
                // Walks every row into a full AgendaItem; the cursor is closed once all rows are
                // read.
                curs.moveToFirst()
                while (!curs.isAfterLast()) {
                    items.add(db.readAgendaItemFull(curs))
                    curs.moveToNext()
                }
                curs.close()
                items
            }

            for (item in agenda) {

                // For a start at 10:00 with 15 minutes the reminder is at 9:45; items whose
                // reminder time has passed are skipped.
                val time = item.startDate.time - (notificationTime * 60 * 1000)
                if (time > System.currentTimeMillis()) {

                    val intent = Intent(ctx, AlarmReceiver::class.java)
                    intent.putExtra("slug", MKApp.instance!!.userSession.slug)
                    intent.putExtra("timeZone", timezone)
                    intent.putExtra("agendaId", item.id)
                    intent.putExtra("agendaStart", item.startTime.toInt())
                    intent.putExtra("agendaTitle", item.title)
                    intent.putExtra("type", "agenda")

                    // The request code is the agenda item id, which ties each alarm to its item so
                    // cancelAlarms can find it.
                    val pIntent = PendingIntent.getBroadcast(ctx, item.id, intent, DateUtils.scheduleFlags())

                    val am = ctx?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.time = item.startDate
                    calendar.add(Calendar.MINUTE, -notificationTime)
                    val notifTime = calendar.time.time
                    am?.set(AlarmManager.RTC_WAKEUP, notifTime, pIntent)
                }
            }
        }

        /**
         * Minutes before the start of an agenda item for each slider position.
         */
        @JvmStatic
        fun reminderMinutesFor(progress: Int): Int = when (progress) {
            // A position of 3 gives 20 minutes; 0 and any value outside 1 to 7 give 5.
            1 -> 10
            2 -> 15
            3 -> 20
            4 -> 25
            5 -> 30
            6 -> 45
            7 -> 60
            else -> 5
        }

        /**
         * Cancels the alarm of every agenda item whether or not one was set for it.
         */
        fun cancelAlarms(ctx: Context?){

            val db = MKApp.instance!!.conferenceDatabase
            var items = db.agendaItems
            for (item in items) {
                val intent = Intent(ctx, AlarmReceiver::class.java)
                // The intent has no extras, yet it matches the scheduled ones because
                // PendingIntent matching ignores extras and uses the same target class and request
                // code.
                val pIntent = PendingIntent.getBroadcast(ctx, item.id, intent, DateUtils.cancelFlags())

                val am = ctx?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                am?.cancel(pIntent)
            }
        }
    }
}

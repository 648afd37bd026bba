/*
 * A screen for composing and sending a push notification in each conference language, with a send
 * date and time, user groups and tag groups. onCreate builds one LocalizedMessage per language,
 * shows them in the language spinner and keeps them in itemsByLanguage. Picking a language fills
 * the title and message fields, and the text watchers write each edit back into the selected
 * message. Buttons hand their clicks to numbered dispatcher objects that hold this activity.
 * Groups load through a loader callback and tags through a lifecycle coroutine, and sendPush sends
 * the collected data.
 */
package pl.elnobex.mkonferencja.admin

import android.app.Activity
import android.content.DialogInterface
import app.dialogs.DoneCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import app.base.BaseActivity
import app.binding.ActivityAdminPushBinding
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.admin.callbacks.LoadTagsCoroutine
import app.admin.callbacks.PushGroupsCallback
import app.model2.AgendaGroup
import app.util.ViewTintUtils
import app.ui.clicks.ClickDispatcher
import app.ui.dispatch.ColorClickListener
import app.ui.dispatch.ClickListenerA
import app.ui.dispatch.ShareClickListener
import app.util.inputLayoutOf
import pl.mkonferencja.digitaluniversity.R
import java.util.Calendar
import java.util.Locale
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.AdminDataLoader
import pl.elnobex.mkonferencja.view.SpinnerEditText
import app.model2.NotificationTag
import app.ui.callbacks.ClickActionListener
import kotlin.jvm.internal.Ref

/**
 * Short name for the per-language message type used throughout the screen.
 */
typealias Push = AdminPushActivity.LocalizedMessage

class AdminPushActivity : BaseActivity() {

    /**
     * Read only by finish: when true the caller gets RESULT_OK, otherwise no result is set.
     */
    var resultChanged = false

    /**
     * The chosen send moment; sendTime reads this same field.
     */
    var scheduleDate: Calendar? = null
    val sendTime get() = scheduleDate

    var tagsList = ArrayList<AgendaGroup>()
    /**
     * groups and pushList are views of tagsList, so assigning groups replaces the list that
     * pushList then returns.
     */
    var groups get() = tagsList; set(value) { tagsList = value }
    val pushList get() = tagsList

    /**
     * Wraps tags in a Ref.ObjectRef and runs ClickActionListener code 9 directly with a null view,
     * the same code the group button's listener gets.
     */
    fun showTagsDialog(tags: ArrayList<NotificationTag>) =
        ClickActionListener(9, this, Ref.ObjectRef<ArrayList<NotificationTag>>().also { it.element = tags }).onClick(null)

    lateinit var binding: ActivityAdminPushBinding

    /**
     * Language code to the same objects held by the spinner, so text typed for a language also
     * shows up here.
     */
    val itemsByLanguage = hashMapOf<String, Push>()

    val orderedEntries = LinkedHashMap<Any?, Any?>()

    /** The slugs of the tag groups picked for the push (slug to slug), sent with it. */
    val pendingItems = LinkedHashMap<String, String>()

    /**
     * The tag groups as a multi-choice list: a tick sets the group's selected flag and tells
     * filter, OK runs listener.
     */
    fun openGroupsDialog(
        filter: DoneCallback,
        listener: DialogInterface.OnClickListener,
        title: String,
        groups: ArrayList<NotificationTag>,
    ) {
        // names and checked are built in the same order as groups, so the dialog's index `which`
        // points back to the matching group.
        val names = groups.map { it.name }.toTypedArray()
        val checked = groups.map { it.selected }.toBooleanArray()
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMultiChoiceItems(names, checked) { _, which, isChecked ->
                groups[which].selected = isChecked
                // Runs after the flag is updated, so filter sees the new selection.
                filter.onCompleted()
            }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, listener)
            .show()
    }

    override fun finish() {
        // The result must be set before super.finish() to reach the caller; the slide animation is
        // applied afterwards.
        if (resultChanged) setResult(Activity.RESULT_OK)
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent, then bound and set as the content view.
        val view = layoutInflater.inflate(R.layout.activity_admin_push, null, false)

        binding = ActivityAdminPushBinding.bind(view)

        setContentView(view)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        setTitle(R.string.drawer_push)

        binding.cardViewGroups.visibility = View.GONE

        /* APPLY COLORS */

        val accentColor = MKApp.instance!!.conferenceConfig?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)

        // Accent colour comes from the conference config, falling back to the accent2 resource;
        // MKApp.instance!! throws if the app instance is null.
        ViewTintUtils.eTint(binding.buttonPushSend, accentColor)

        /* CLICK LISTENERS */

        binding.buttonPushSend.setOnClickListener(ClickDispatcher(12, this))

        // Loading is asynchronous; PushGroupsCallback receives the user groups.
        AdminDataLoader(this).loadUserGroups(PushGroupsCallback(this))

        binding.buttonDate.setOnClickListener(ShareClickListener(14, this))
        binding.buttonTime.setOnClickListener(ColorClickListener(11, this))
        binding.buttonGroup.setOnClickListener(ClickListenerA(9, this))

        /* LANGUAGE + TEXT */

        val config = conferenceConfig()

        // The language picker is shown only when the config lists more than one language.
        binding.textInputLayoutLang.visibility = if (config != null && config.languages.size > 1)
            View.VISIBLE else View.GONE

        // Loading a message's texts into the fields fires the watchers below, which write the same
        // values back into that message.
        binding.spinnerLang.onItemSelected = { _, item ->
            val push = item as Push
            binding.editTextTitle.setText(push.title)
            binding.editTextMessage.setText(push.message)

            inputLayoutOf(binding.editTextTitle)?.error = null
            inputLayoutOf(binding.editTextMessage)?.error = null
        }

        binding.editTextTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Writes into the currently selected language, so switching language keeps each
                // language's own text.
                val push = binding.spinnerLang.selectedItem as Push
                push.title = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.editTextMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val push = binding.spinnerLang.selectedItem as Push
                push.message = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        /* LANGUAGES: default language first, then the remaining ones, without duplicates */

        val languages = conferenceConfig()?.let {
            // Example: language "pl" and keys {"en", "pl"} give ["pl", "en", "pl"], and distinct()
            // leaves ["pl", "en"]. An empty default and null keys are skipped.
            mutableListOf<String>().apply {
                it.language?.let { code ->
                    if (code.isNotEmpty()) add(code)
                }
                it.languages.keys.forEach { code -> if (code != null) add(code) }
            }.distinct()
        }

        val items = ArrayList<Push>()

        // Without a conference config languages is null, and the spinner gets an empty list.
        languages?.forEach {
            val push = Push(language = it)
            items.add(push)
            itemsByLanguage[it] = push
        }

        binding.spinnerLang.replaceItems(items)

        // Runs in lifecycleScope, so loading is cancelled when the activity is destroyed.
        lifecycleScope.launch { LoadTagsCoroutine(this@AdminPushActivity).load() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow goes through finish, so it gets the same result and animation.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the push: the texts per language (the conference language's being the main one), the
     * send time in seconds (0 = now), the picked groups and tag groups. AdminPushResetCallback
     * clears the form once the server has taken it.
     */
    fun sendPush(items: HashMap<String, Push>, date: Int, groups: org.json.JSONArray, tags: org.json.JSONArray) {
        // The progress indicator is shown before the request starts.
        showProgress(R.string.sending)
        AdminDataLoader(this).sendNotification(items, conferenceConfig()?.language, true, date, groups, tags, app.admin.callbacks.AdminPushResetCallback(this))
    }

    data class LocalizedMessage(
        @JvmField var title: String? = null,
        @JvmField var message: String? = null,
        val language: String? = null
    ) {
        /**
         * Spinner label: "en" becomes the language's name in the device's locale, and a null
         * language gives an empty label.
         */
        override fun toString() = language?.let { Locale(it).displayLanguage } ?: ""
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}

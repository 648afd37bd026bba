/*
 * Routes every click to one of many screen actions, choosing the action from an integer code and
 * running it against a target object fixed when the listener is built. Each branch casts the
 * target to the single type that its code expects, so the code and target must always be passed
 * together correctly. Most branches read state the screen already holds, such as the selected
 * rating, input text, chosen day or album id. They then open a dialog, send a request with a
 * callback, start an activity or write a share file. No state is kept between clicks apart from
 * the two constructor values.
 */
package app.ui.dispatch

import app.adapters.AgendaAdapter
import app.adapters.CheckTagListAdapter
import adapters.ItemListAdapter
import app.admin.callbacks.AdminDateListener
import app.admin.callbacks.AdminTimeListener
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import app.util.StringUtils
import app.base.BaseActivity
import app.ui.callbacks.AgendaQuestionCallback2
import app.ui.callbacks.AgendaRatingAction
import app.ui.callbacks.SpeakerCallback
import com.applandeo.materialcalendarview.CalendarView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import app.dialogs.LoginRequiredSheet
import app.dialogs.OpenVideoCallSheet
import app.dialogs.RatingDialog
import app.dialogs.SwitchClickListener
import app.util.InputUtils
import meetingpicker.TimeSlotClickListener
import app.meetings.MeetingsFragment
import app.model2.AgendaItem
import model.ListEntry
import screens.ActionFragment
import app.fragments.AuthFragment
import app.fragments.ChatFragment
import screens.ClosableFragment
import app.base.BaseFragment
import app.fragments.GalleryFragment
import app.fragments.AgendaFragment
import app.fragments.ParticipantsFragment
import app.fragments.PartnerDetailFragment
import app.fragments.VisibilityShowAction
import pl.elnobex.mkonferencja.manager.UserSession
import app.util.FileUtils
import app.network.UserApi
import app.media.SourceDialog
import app.util.LinkOpener
import app.util.DateUtils
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.RegisterActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.TimestampFormats
import pl.elnobex.mkonferencja.manager.DatabaseHelper.getConference as getStaticConferenceInfo
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity
import pl.elnobex.mkonferencja.view.DateEditText

/**
 * The code and the target form a contract: a listener built with a code and a target of another
 * type does not fail when constructed, but throws ClassCastException on its first click.
 */
class ColorClickListener(val code: Int, val target: Any) : View.OnClickListener {

    /**
     * Each click runs exactly one branch. Codes 0 to 26 are listed explicitly, and every other
     * value, negatives included, falls to the last branch, which expects a DateEditText.
     */
    override fun onClick(view: View) {
        when (code) {
            // Both the handler and the clicked view are passed on, so a single handler can tell
            // which of its views was tapped.
            0 -> ClickHandler.onViewClick(target as ClickHandler, view)
            1 -> {
                // Steps the calendar's pager back by one page; for example, page 5 becomes page 4.
                val pager = (target as CalendarView).findViewById<androidx.viewpager.widget.ViewPager>(com.applandeo.materialcalendarview.R.id.calendarViewPager)
                pager.currentItem = pager.currentItem - 1
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = target as () -> Unit
                onClick()
            }
            3 -> {
                val activity = target as AgendaDetailActivity
                // Rating is refused while the session's start is now or later. The start is
                // converted from milliseconds to whole seconds for the formatter, so 90500 ms
                // becomes 90. A null agenda item or start date throws here.
                if (activity.agendaItem?.startDate!!.time >= System.currentTimeMillis()) {
                    val message = activity.getString(
                        R.string.error_rate_not_yet,
                        TimestampFormats.format(
                            activity.timeZone,
                            (activity.agendaItem?.startDate!!.time / 1000).toInt(),
                            TimestampFormats.DATE_FORMAT_DATE_AND_HM
                        )
                    )
                    StringUtils.showError(activity, message)
                } else {
                    // The dialog is pre-filled with the rating and comment the activity already
                    // holds, and an AgendaRatingAction on the same activity is set as its
                    // listener.
                    val rating = activity.rating
                    val comment = activity.comment
                    val listener = AgendaRatingAction(activity)
                    val dialog = RatingDialog()
                    dialog.listener = listener
                    dialog.rating = rating
                    dialog.comment = comment
                    dialog.show(activity.supportFragmentManager, "RateDialog")
                }
            }
            4 -> {
                val activity = target as AgendaQuestionsActivity
                // The predicate trims every character up to and including space, control
                // characters too, so a question made only of such characters is never sent. The
                // second trim() applied on send also removes Unicode whitespace that the first
                // pass keeps.
                val question = InputUtils.textOf(activity.binding.questionInput as TextInputEditText).trim { it <= ' ' }
                if (!TextUtils.isEmpty(question)) {
                    val agendaId = activity.agendaId
                    val message = activity.getString(R.string.sending)
                    // Progress is shown before the request starts, and the callback built on the
                    // activity receives the response.
                    activity.showProgress(message)
                    ConferenceApi(activity).postAgendaItemQuestion(agendaId, question.trim(), AgendaQuestionCallback2(activity))
                }
            }
            5 -> (target as EventSwitcherActivity).finish()
            6 -> {
                val activity = target as SpeakerActivity
                // A speaker screen that has a profile requires login first. Without a profile, or
                // once the user is logged in, the user's profile is loaded with the session token
                // and passed to SpeakerCallback.
                if (activity.chatManager != null && !UserSession.isLoggedIn()) {
                    activity.requireLogin()
                } else {
                    val message = activity.getString(R.string.loading)
                    activity.showProgress(message)
                    // A null application instance throws at this line.
                    val app = MKApp.instance!!
                    app.eventManager.fetchChatRooms(UserApi.getGroupsArray(), SpeakerCallback(activity))
                }
            }
            7 -> {
                val holder = target as AgendaAdapter.AgendaViewHolder
                // The agenda item is read from the row view's tag, so binding must store the item
                // there; a missing tag makes this cast throw.
                val item = holder.itemView.tag as AgendaItem
                holder.config?.onEntryAdded(item)
            }
            8 -> {
                val adapter = target as CheckTagListAdapter
                // The view carries its ViewHolder as its tag, and the checkbox carries its
                // position as a String tag. For example, tag "3" updates items[3]. The box is
                // flipped, the new state is written to the backing item, and only then is the
                // selection listener notified, so it reads the updated list.
                val holder = view.tag as CheckTagListAdapter.CheckTagViewHolder
                val checked = !holder.checkBox.isChecked
                holder.checkBox.isChecked = checked
                val position = (holder.checkBox.tag as String).toInt()
                adapter.tags[position].checked = checked
                adapter.tagListener.onCompleted()
            }
            9 -> {
                val adapter = target as ItemListAdapter
                // This is a safe cast: a view whose tag is not a ListEntry passes null to the
                // adapter.
                adapter.onItemClick(view.tag as? ListEntry)
            }
            10 -> {
                val activity = target as AdminNewsActivity
                // The picker opens on the existing publish date if one is set, otherwise on today
                // in the event's time zone. Calendar.MONTH is zero-based, which is the form
                // DatePickerDialog takes.
                val now = Calendar.getInstance(TimeZone.getTimeZone(activity.timeZone))
                var year = now.get(Calendar.YEAR)
                var month = now.get(Calendar.MONTH)
                var day = now.get(Calendar.DAY_OF_MONTH)
                if (activity.publishDate != null) {
                    year = activity.publishDate!!.get(Calendar.YEAR)
                    month = activity.publishDate!!.get(Calendar.MONTH)
                    day = activity.publishDate!!.get(Calendar.DAY_OF_MONTH)
                }
                DatePickerDialog(activity, AdminDateListener(activity), year, month, day).show()
            }
            11 -> {
                val activity = target as AdminPushActivity
                val hour: Int
                val minute: Int
                // An existing send time is reused. Otherwise the default is one minute from now in
                // the event's time zone, so 14:59 proposes 15:00 because Calendar carries into the
                // hour. The picker runs in 24-hour mode.
                if (activity.sendTime != null) {
                    hour = activity.sendTime!!.get(Calendar.HOUR_OF_DAY)
                    minute = activity.sendTime!!.get(Calendar.MINUTE)
                } else {
                    val now = Calendar.getInstance(TimeZone.getTimeZone(activity.timeZone))
                    now.add(Calendar.MINUTE, 1)
                    hour = now.get(Calendar.HOUR_OF_DAY)
                    minute = now.get(Calendar.MINUTE)
                }
                TimePickerDialog(activity, AdminTimeListener(activity), hour, minute, true).show()
            }
            12 -> {
                val sheet = target as LoginRequiredSheet
                // The confirm action runs before the sheet is dismissed.
                sheet.onLoginClick()
                sheet.dismiss()
            }
            13 -> {
                val sheet = target as OpenVideoCallSheet
                // The URL is opened in a Custom Tab using the sheet's context. requireContext
                // throws if the sheet is detached, and dismissing only after the launch keeps that
                // context available.
                val customTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(sheet.requireContext(), Uri.parse(sheet.callUrl))
                sheet.dismiss()
            }
            14 -> {
                val fragment = target as AgendaFragment
                // The overlay is made visible at zero alpha first, so the fade-in starts fully
                // transparent. VisibilityShowAction runs when the fade ends.
                fragment.binding?.overlay?.visibility = View.VISIBLE
                fragment.binding?.overlay?.alpha = 0.0f
                fragment.binding?.overlay?.let {
                    DateUtils.fadeIn(it, VisibilityShowAction(fragment))
                }
            }
            15 -> {
                val fragment = target as ParticipantsFragment
                // Writes one vCard 3.0 entry per participant, with CRLF line endings. N holds
                // last;first and FN holds first then last, so first A and last B give N:B;A and
                // FN:A B. ORG, TITLE, TEL and EMAIL lines are written only when their field is not
                // empty. A null participant list still produces and shares an empty file.
                val file = FileUtils.createShareFile(fragment.activity, "contacts.vcf")
                val writer: Writer = FileWriter(file)
                val participants = fragment.participants
                if (participants != null) {
                    for (participant in participants) {
                        writer.write("BEGIN:VCARD\r\n")
                        writer.write("VERSION:3.0\r\n")
                        writer.write("N:" + participant.lastName + ";" + participant.firstName + "\r\n")
                        writer.write("FN:" + participant.firstName + " " + participant.lastName + "\r\n")
                        if (!StringUtils.isEmptyText(participant.company)) {
                            writer.write("ORG:" + participant.company + "\r\n")
                        }
                        if (!StringUtils.isEmptyText(participant.jobTitle)) {
                            writer.write("TITLE:" + participant.jobTitle + "\r\n")
                        }
                        if (!StringUtils.isEmptyText(participant.phone)) {
                            writer.write("TEL;TYPE=WORK,VOICE:" + participant.phone + "\r\n")
                        }
                        if (!StringUtils.isEmptyText(participant.email)) {
                            writer.write("EMAIL;TYPE=PREF,INTERNET:" + participant.email + "\r\n")
                        }
                        writer.write("END:VCARD\r\n")
                    }
                }
                // Closing the writer flushes its content to the file before the file is handed to
                // another app.
                writer.close()
                val intent = Intent()
                intent.action = "android.intent.action.SEND"
                val uri = FileProvider.getUriForFile(fragment.requireActivity(), "pl.mkonferencja.digitaluniversity.fileprovider", file)
                // The file is shared as message/rfc822 through a chooser titled with the share
                // string.
                intent.type = "message/rfc822"
                intent.putExtra("android.intent.extra.STREAM", uri)
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share)))
            }
            16 -> {
                val fragment = target as ChatFragment
                val context = fragment.context
                // The restriction message is looked up only when a context is attached and a
                // config is loaded. Any non-empty message blocks sending and is shown instead,
                // anchored to the message layout.
                val config = if (context != null) fragment.conferenceConfig() else null
                val restriction = if (context != null && config != null) config.getCurfewWarning(context, 2) else null
                if (TextUtils.isEmpty(restriction)) {
                    val message = InputUtils.textOf(fragment.binding?.messageInput).trim { it <= ' ' }
                    // The checks run in a fixed order. Text longer than 1024 characters after
                    // trimming shows an error. Next, a pending attachment is sent even when the
                    // text is empty. Then empty text or a send already in progress stops here, and
                    // otherwise the text is sent.
                    if (message.length > 1024) {
                        val error = fragment.getString(R.string.error_message_to_long)
                        LinkOpener.showError(fragment, error, fragment.binding?.messageLayout)
                        return
                    }
                    if (!TextUtils.isEmpty(fragment.tempPath)) {
                        fragment.sendMessage(File(fragment.tempPath!!))
                        return
                    }
                    // This check reads the untrimmed field text, unlike the length check above.
                    if (TextUtils.isEmpty(fragment.binding?.messageInput?.text) || fragment.isSending) {
                        return
                    }
                    fragment.sendMessage(null)
                    return
                }
                LinkOpener.showMessage(fragment, restriction ?: "", fragment.binding?.messageLayout)
            }
            17 -> {
                val fragment = target as GalleryFragment
                val context = fragment.context
                Handler(Looper.getMainLooper())
                context!!.applicationContext
                MKApp.instance!!
                // Logged-out users are sent to login through the hosting BaseActivity; if the host
                // is not one, nothing happens.
                if (!UserSession.isLoggedIn()) {
                    (fragment.activity as? BaseActivity)?.requireLogin()
                } else {
                    val launcher = fragment.adminGalleryLauncher
                    if (launcher != null) {
                        val intent = Intent(fragment.requireContext(), AdminGalleryActivity::class.java)
                        // Admins open the gallery with type 0 and other users with type 1, both
                        // with the album id. If the launcher is null, nothing opens, but the
                        // transition below is still applied.
                        if (UserSession.isAdmin()) {
                            intent.putExtra("type", 0)
                            intent.putExtra("albumId", fragment.albumId)
                        } else {
                            intent.putExtra("albumId", fragment.albumId)
                            intent.putExtra("type", 1)
                        }
                        launcher.launch(intent)
                    }
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            18 -> {
                val fragment = target as AuthFragment
                val intent = Intent(fragment.activity, RegisterActivity::class.java)
                // The typed email and password and the fragment's registration settings are
                // carried over, so the user does not enter them again. Nothing opens if
                // registerLauncher is null.
                intent.putExtra("email", InputUtils.textOf(fragment.binding?.emailInput))
                intent.putExtra("password", InputUtils.textOf(fragment.binding?.passwordInput))
                intent.putExtra("registerType", fragment.registerType)
                intent.putExtra("privacy", fragment.privacy)
                intent.putExtra("conference", fragment.conference)
                fragment.registerLauncher?.launch(intent)
                fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }
            19 -> {
                val fragment = target as BaseFragment<*>
                val context = fragment.context
                // A tag that is not a String gives a null path.
                val path = view.tag as? String
                // The secondary tag tells whether the document should be saved instead of opened.
                val action = view.getTag(1234512345) as? String
                fragment.shareImage(context, path ?: return, action == "save")
            }
            20 -> (target as NavigationDrawerFragment).toggleDrawer()
            21 -> {
                val fragment = target as PartnerDetailFragment
                // A missing partner shares an empty string, titled with the static conference
                // name.
                val content = fragment.partner?.shareContent ?: ""
                val conferenceName = getStaticConferenceInfo().name
                UiUtils.share(fragment, content, conferenceName)
            }
            // Nothing happens when action is null.
            22 -> (target as ActionFragment).action?.perform()
            23 -> (target as ClosableFragment).close()
            24 -> {
                val activity = target as MeetingActivity
                // Validation runs in order: a participant must be chosen, and in meetingMode 1 a
                // day must also be chosen. Mode 0 then hands off to showSlotPicker, while other
                // modes build a list of free slots on the chosen day.
                if (activity.participant == null) {
                    val message = activity.getString(R.string.choose_participant)
                    StringUtils.showToast(activity, message)
                } else {
                    val config = activity.conferenceConfig()
                    if ((config == null || config.meetingType == 1) && activity.startCalendar == null) {
                        val message = activity.getString(R.string.choose_day)
                        StringUtils.showToast(activity, message)
                    } else {
                        view.clearFocus()
                        val currentConfig = activity.conferenceConfig()
                        if (currentConfig != null && currentConfig.meetingType == 0) {
                            activity.openTimeSlots()
                        } else {
                            val slots = ArrayList<Int>()
                            val freeSlots = activity.timeSlots
                            val size = freeSlots.size
                            for (i in 0 until size) {
                                // Free slots are held in seconds and multiplied by 1000 so they
                                // can be compared with the selected day in milliseconds.
                                if (DateUtils.isSameDay(activity.startCalendar!!.timeInMillis, freeSlots[i].toLong() * 1000L)) {
                                    slots.add(freeSlots[i])
                                }
                            }
                            if (slots.size == 0) {
                                val message = activity.getString(R.string.alert_meeting_no_free_hours)
                                StringUtils.showToast(activity, message)
                            } else {
                                // Each label shows start and end in HH:mm in the conference time
                                // zone. The end is the slot plus meetingDuration, both in seconds.
                                // For example, slot 3600 with duration 1800 gives 01:00 - 01:30
                                // when the zone is UTC.
                                val format: DateFormat = SimpleDateFormat("HH:mm")
                                format.timeZone = UiUtils.conferenceTimeZone()
                                val labels = arrayOfNulls<String>(slots.size)
                                for (i in 0 until slots.size) {
                                    val start = format.format(Date(slots[i].toLong() * 1000L))
                                    val end = (slots[i] + activity.meetingDuration) * 1000L
                                    labels[i] = start + " - " + format.format(Date(end))
                                }
                                val builder = MaterialAlertDialogBuilder(activity)
                                builder.setTitle(activity.getString(R.string.choose))
                                builder.setNegativeButton(activity.getString(R.string.cancel), SwitchClickListener(1))
                                // The labels and the same-day slots share indices, so the tapped
                                // item's index picks its slot.
                                builder.setItems(labels, TimeSlotClickListener(activity, labels, slots))
                                builder.create().show()
                            }
                        }
                    }
                }
            }
            25 -> {
                val fragment = target as MeetingsFragment
                // The screen opens only while the fragment is attached. The pager's current page
                // is sent as TIME_SLOTS_POSITION, and a missing binding sends null.
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity!!, MeetingTimeSlotsActivity::class.java)
                    val position: Int? = fragment.binding?.viewPager?.currentItem
                    intent.putExtra("TIME_SLOTS_POSITION", position)
                    fragment.startActivity(intent, null)
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            26 -> {
                val dialog = target as SourceDialog
                // The request is reported to the dialog's listener with the fixed code 2101;
                // without a listener the click has no effect.
                dialog.listener?.onOptionSelected(dialog, 2101)
            }
            else -> DateEditText.showDatePicker(target as DateEditText)
        }
    }
}

/*
 * Routes a click to one of many screens, dialogs and adapters: the integer kind picks a branch,
 * and target is cast to the type that branch expects. A kind paired with the wrong target throws
 * ClassCastException on the first cast. Most branches just forward to a method on the target.
 * Others build Intents, show confirmation dialogs or date pickers, toggle flags, or validate a
 * login form and send an asynchronous login request. The listener holds only the two constructor
 * values, so one instance can be attached to any number of views.
 */
package app.ui.dispatch

import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.applandeo.materialcalendarview.CalendarView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.adapters.AgendaAdapter
import app.adapters.AlbumAdapter
import app.adapters.FilterAdapter
import app.adapters.MaterialsAdapter
import app.adapters.StaticPageAdapter
import listeners.MeetingDateListener
import app.admin.callbacks.PushDateListener
import app.admin.callbacks.SendNewsLambda
import app.base.BaseActivity
import app.dialogs.BidDialog
import app.dialogs.NotificationTimeSheet
import app.fragments.AboutFragment
import app.fragments.AuthFragment
import app.fragments.BusinessCardFragment
import app.fragments.ChatFragment
import app.fragments.LoginTask2
import app.fragments.PartnerDetailFragment
import app.fragments.RegistrationFragment
import app.fragments.StaticPageFragment
import app.media.SourceDialog
import app.meeting.MeetingStatus
import app.meetings.MatchingFragment
import app.model2.AgendaItem
import app.model2.MediaItem as Item
import app.model2.Material
import app.network.LoginCallback2
import app.network.UserApi
import app.ui.callbacks.NewsVoteAction
import app.ui.callbacks.OpenBusinessCardAction
import app.ui.callbacks.PaymentSubmitAction
import app.ui.callbacks.ProfileSendLambda
import meeting.ui.MeetingSendAction
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.MapsActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ParticipantsActivity
import pl.elnobex.mkonferencja.activities.PaymentActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import app.util.dismissKeyboard
import app.util.openUrl
import app.util.showMessage
import app.util.textOf
import app.util.hideKeyboard
import app.util.isValidEmail
import app.util.showAlert
import app.util.showConfirmDialog
import app.util.showToast

/**
 * Both fields are fixed at construction. Every value of kind from 0 to 28 has its own branch, and
 * any other value, negative ones included, reaches the FeedbackFragment branch at the end.
 */
class ShareClickListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Works on the object referenced by this$0 and acts only when its player d0 is
                // non-null. It reads the current parameters with Q(), rebuilds them through b(),
                // b(1), g(1) and a(), and passes the result to B. It then writes the "auto"
                // track-selection label into entry 1 of v0.e and dismisses x0.
                // That is media3 PlayerControlView's own audio-track menu click, merged in here by R8: the real media3-ui view handles it, and no app code builds this case.
            }
            1 -> {
                val pager = (target as CalendarView).findViewById<androidx.viewpager.widget.ViewPager>(com.applandeo.materialcalendarview.R.id.calendarViewPager)
                // Moves the pager exactly one page forward from its current item.
                pager.setCurrentItem(pager.currentItem + 1)
            }
            2 -> {
                (target as ActivityDetailActivity).openGallery()
            }
            3 -> {
                val activity = target as EventSwitcherActivity
                // The intent is built on the application context but started from the activity, so
                // it needs no new-task flag.
                val splashIntent = Intent(activity.applicationContext, SplashActivity::class.java)
                splashIntent.putExtra("showInput", true)
                activity.startActivity(splashIntent)
            }
            4 -> {
                val activity = target as MapsActivity
                if (activity.selectedAddress != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Builds a geo URI from the selected address. For example, latitude 52.2,
                    // longitude 21.0 and state "Mazowieckie" give "geo:52.2,21.0?q=Mazowieckie".
                    // The safe calls re-read the property, which the null check above does not
                    // smart-cast.
                    intent.data = Uri.parse("geo:" + activity.selectedAddress?.latitude + ',' + activity.selectedAddress?.longitude + "?q=" + activity.selectedAddress?.state)
                    // Starts nothing when no installed app handles the geo URI, which avoids
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent)
                    }
                }
            }
            5 -> {
                val activity = target as NewsDetailActivity
                // Requires article to be set: the !! throws before any dialog is shown.
                val id = activity.article!!.id
                val handler = Handler(Looper.getMainLooper())
                activity.applicationContext
                MKApp.instance!!
                // A logged-out user gets the login prompt. A logged-in user confirms first, and
                // NewsVoteAction, carrying the article id, runs only on the positive button.
                if (!UserApi.isLoggedIn()) {
                    activity.showLoginRequired()
                } else {
                    showConfirmDialog(
                        activity, null,
                        activity.getString(R.string.alert_payment_next),
                        activity.getString(R.string.no),
                        activity.getString(R.string.yes),
                        NewsVoteAction(activity, id), null, null)
                }
            }
            6 -> {
                val activity = target as PaymentActivity
                showConfirmDialog(
                    activity, null,
                    activity.getString(R.string.alert_payment_next),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.confirm_payment),
                    PaymentSubmitAction(activity), null, null)
            }
            7 -> {
                val activity = target as ProductDetailActivity
                activity.registerProduct(activity.product, activity.selectedValue)
            }
            8 -> {
                val activity = target as ProfileActivity
                // The login prompt appears only when a session exists and the user is logged out.
                // With a null session, the flow goes straight to the profile-completeness check.
                if (activity.session != null && !UserApi.isLoggedIn()) {
                    activity.showLoginRequired()
                } else {
                    // An incomplete profile leads to the business-card editor through
                    // OpenBusinessCardAction. A complete one is offered for sending through
                    // ProfileSendLambda.
                    if (!UserApi.isProfileComplete()) {
                        showConfirmDialog(
                            activity, null,
                            activity.getString(R.string.alert_fill_your_business_card),
                            activity.getString(R.string.cancel),
                            activity.getString(R.string.ok),
                            OpenBusinessCardAction(activity), null, null)
                    } else {
                        showConfirmDialog(
                            activity, null,
                            activity.getString(R.string.alert_send_business_card),
                            activity.getString(R.string.no),
                            activity.getString(R.string.yes),
                            ProfileSendLambda(activity), null, null)
                    }
                }
            }
            9 -> {
                val vh = target as AgendaAdapter.AgendaViewHolder
                val favIcon = vh.favoriteButton
                // The favourite button's tag must hold the AgendaItem bound to this row; a null
                // button or tag makes the cast throw.
                val event = favIcon?.tag as AgendaItem
                event.hidden = !event.hidden
                // The config is told about the new hidden value before the icon changes. hidden
                // true shows ic_favourited, and false shows ic_favourite.
                vh.config?.onEntryUpdated(event, event.hidden)
                if (event.hidden) {
                    favIcon?.setImageResource(R.drawable.ic_favourited)
                } else if (favIcon != null) {
                    favIcon.setImageResource(R.drawable.ic_favourite)
                }
            }
            10 -> {
                val adapter = target as AlbumAdapter
                // This adapter branch and the two below read their model from view.tag, so the
                // binding code must tag each clicked view with the matching type.
                adapter.onItemClick.invoke(view.tag as Item)
            }
            11 -> {
                val adapter = target as MaterialsAdapter
                adapter.materialCallback.onPlay(view.tag as Material, null)
            }
            12 -> {
                val adapter = target as StaticPageAdapter
                adapter.onItemClick.invoke(view.tag as JSONObject)
            }
            13 -> {
                val activity = target as AdminNewsActivity
                hideKeyboard(activity)
                // The fields are checked in order and only the first failure is reported. An empty
                // lastNameInput shows the title alert, then firstNameInput shows the message
                // alert, then a null selectedGroups shows the category alert. Only when all pass
                // does the send confirmation appear.
                if (TextUtils.isEmpty(textOf(activity.binding.lastNameInput))) {
                    showAlert(activity, activity.getString(R.string.admin_add_title), null, null)
                } else if (TextUtils.isEmpty(textOf(activity.binding.firstNameInput))) {
                    showAlert(activity, activity.getString(R.string.admin_add_message), null, null)
                } else if (activity.selectedGroups == null) {
                    showAlert(activity, activity.getString(R.string.admin_add_category), null, null)
                } else {
                    showConfirmDialog(activity, activity.getString(R.string.info), activity.getString(R.string.admin_send_article), activity.getString(R.string.no), activity.getString(R.string.yes), SendNewsLambda(activity), null, null)
                }
            }
            14 -> {
                val activity = target as AdminPushActivity
                // The picker opens on today in the activity's time zone, unless a scheduleDate is
                // already set. Calendar.MONTH is zero-based, which is the form DatePickerDialog
                // expects.
                val time = Calendar.getInstance(TimeZone.getTimeZone(activity.timeZone))
                var mYear = time[Calendar.YEAR]
                var mMonth = time[Calendar.MONTH]
                var mDay = time[Calendar.DAY_OF_MONTH]
                if (activity.scheduleDate != null) {
                    mYear = activity.scheduleDate!![Calendar.YEAR]
                    mMonth = activity.scheduleDate!![Calendar.MONTH]
                    mDay = activity.scheduleDate!![Calendar.DAY_OF_MONTH]
                }
                val listener = DatePickerDialog(activity, PushDateListener(activity), mYear, mMonth, mDay)
                listener.show()
            }
            15 -> {
                val dialog = target as BidDialog
                // Each click raises the bid by exactly one bidStep.
                dialog.addAmount(dialog.bidStep)
            }
            16 -> {
                val adapter = target as FilterAdapter
                // Acts as a select-all / clear-all toggle. If any item is enabled, current is true
                // and every item is disabled; if none is, every item is enabled. For example, [on,
                // off, off] becomes all off, and all off becomes all on.
                var current = false
                if (adapter.items != null) {
                    for (category in adapter.items!!) {
                        if (category.enabled) {
                            current = true
                        }
                    }
                    for (item in adapter.items!!) {
                        item.enabled = !current
                    }
                }
                val app = MKApp.instance
                val dbService = app!!.conferenceDatabase.writableDatabase
                val values = ContentValues()
                // Mirrors the toggle into the database with no where clause, so every
                // AgendaCategories row gets filter 0 after clearing or 1 after selecting. With
                // items null, current stays false, so all rows get 1 while the list is untouched.
                values.put("filter", if(current) 0 else 1)
                dbService.update("AgendaCategories", values, null, null)
                // The owner refreshes first, then the adapter redraws its rows with the flags
                // changed above.
                adapter.onItemClicked()
                adapter.notifyDataSetChanged()
            }
            17 -> {
                val sheet = target as NotificationTimeSheet
                // Reports the choice of 0 to the callback before closing the sheet.
                sheet.onTimeSelected.invoke(0)
                sheet.dismiss()
            }
            18 -> {
                val fragment = target as AboutFragment
                // Uses color 0 when the fragment has no settings.
                openUrl(fragment.settings?.primaryColor ?: 0, fragment, "https://studio.example")
            }
            19 -> {
                val fragment = target as BusinessCardFragment
                // A detached fragment has no activity, so the click does nothing. Otherwise the
                // card screen slides in from the right.
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity!!, BusinessCardActivity::class.java)
                    fragment.startActivity(intent, null)
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            20 -> {
                val fragment = target as ChatFragment
                fragment.setEditing(true)
                // Only an ExtendedFloatingActionButton gets the e() call; any other view just
                // switches the fragment into editing.
                if (view is ExtendedFloatingActionButton) {
                    view.hide()
                }
            }
            21 -> {
                val fragment = target as AuthFragment
                // Validates the login form. A missing password and a missing code set flags and
                // are all reported together, with focus on the last flagged field. Phone-format
                // failures in form types 1 and 2 return at once, with no progress shown.
                fragment.clearErrors()
                dismissKeyboard(fragment)
                var cancel = false
                var focusView: View? = null
                var loginInput = ""
                var passwordInput = ""
                var codeInput = ""
                val binding = fragment.binding
                binding?.loginLayout?.error = null
                binding?.passwordLayout?.error = null
                loginInput = textOf(binding?.loginInput).trim().toString()
                passwordInput = textOf(binding?.passwordInput).trim().toString()
                codeInput = textOf(binding?.codeInput).trim().toString()
                // This check runs before the login checks, so a login error in form type 0 takes
                // focus away from the password field.
                if (TextUtils.isEmpty(passwordInput)) {
                    binding?.passwordLayout?.error = fragment.getString(R.string.error_field_required)
                    focusView = binding?.passwordInput
                    cancel = true
                }
                val mode = fragment.mode
                when (fragment.formType) {
                    0 -> {
                        if (!loginInput.contains("@")) {
                            // A bare user name gets the fixed domain suffix appended, so "user" is
                            // checked as a full e-mail address.
                            loginInput += "@platform.example"
                        }
                        if (!isValidEmail(loginInput)) {
                            binding?.loginLayout?.error = fragment.getString(R.string.error_invalid_email)
                            focusView = binding?.loginInput
                            cancel = true
                        }
                    }
                    1 -> {
                        // Uses the raw, untrimmed text length. An empty field passes both phone
                        // checks here. "12345" fails for lacking "+", and "+48123" (6 characters)
                        // fails the 1..8 length rule.
                        if ((binding?.loginInput?.text?.length ?: 0) > 0) {
                            if (!textOf(binding?.loginInput).contains("+")) {
                                binding?.loginLayout?.error = fragment.getString(R.string.alert_wrong_phone_code)
                                binding?.loginInput?.requestFocus()
                                return
                            }
                        }
                        val loginLength = binding?.loginInput?.text?.length ?: 0
                        if (loginLength in 1..8) {
                            binding?.loginLayout?.error = fragment.getString(R.string.alert_wrong_phone)
                            binding?.loginInput?.requestFocus()
                            return
                        }
                    }
                    else -> {
                        // either a valid e-mail or a phone number with a "+" prefix and at least 9 characters
                        val loginLength = binding?.loginInput?.text?.length ?: 0
                        // The e-mail check uses the trimmed loginInput, while the phone check uses
                        // the raw text. For example, "+481234567" (10 characters) is accepted as a
                        // phone number.
                        val validPhone = textOf(binding?.loginInput).contains("+") && loginLength !in 0..8
                        if (!isValidEmail(loginInput) && !validPhone) {
                            binding?.loginLayout?.error = fragment.getString(R.string.email_or_phone_incorrect)
                            binding?.loginInput?.requestFocus()
                            return
                        }
                    }
                }
                // Modes 4 and 5 require the code field. Because this check runs last, its error
                // takes focus from any earlier flagged field.
                if (mode == 4 || mode == 5) {
                    if (TextUtils.isEmpty(codeInput)) {
                        binding?.codeLayout?.error = fragment.getString(R.string.error_field_required)
                        focusView = binding?.codeInput
                        cancel = true
                    }
                }
                if (cancel) {
                    focusView?.requestFocus()
                } else {
                    val app = MKApp.instance
                    val session = app!!.userSession.slug
                    val progressText = fragment.getString(R.string.login_loader)
                    fragment.showProgress(progressText)
                    // The same two modes that require a code also mark the login as phone-based
                    // for LoginTask2 and LoginCallback2.
                    val usePhone = mode == 4 || mode == 5
                    val api = UserApi(fragment.activity)
                    val task = LoginTask2(session, usePhone, api, codeInput, fragment, loginInput)
                    val reqJson = JSONObject()
                    // The request body carries only username and password. The code and phone flag
                    // travel through LoginTask2 and the callback. A JSONException is only printed,
                    // and the request is still sent.
                    try {
                        reqJson.put("username", loginInput)
                        reqJson.put("password", passwordInput)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The login request is enqueued asynchronously. The progress shown above stays
                    // visible until LoginCallback2, which holds the api, task, phone flag and
                    // session key, handles the reply.
                    val call = api.post(AppConfig.get(
                        MKApp.instance
                    ).baseUrl + "/api/1/secured/login_check", reqJson)
                    call.enqueue(LoginCallback2(api, task, usePhone, session))
                }
            }
            22 -> {
                val fragment = target as NavigationDrawerFragment
                fragment.openUserProfile()
            }
            23 -> {
                val fragment = target as PartnerDetailFragment
                val app = MKApp.instance
                val config = app!!.conferenceConfig
                // Falls back to the R.color.primary resource when the conference config has no
                // primary color.
                val color = config?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
                openUrl(color, fragment, fragment.partner?.url)
            }
            24 -> {
                val fragment = target as RegistrationFragment
                fragment.advanceStep()
            }
            25 -> {
                val fragment = target as StaticPageFragment
                fragment.openGallery()
            }
            26 -> {
                val activity = target as MeetingActivity
                // A participant must be chosen first; otherwise only a toast is shown.
                if (activity.participant == null) {
                    showToast(activity, activity.getString(R.string.choose_participant))
                } else {
                    view.clearFocus()
                    // meetingType 0 switches from the date picker to the time-slot screen.
                    if (activity.settings2 != null && activity.settings2!!.meetingType == 0) {
                        activity.openTimeSlots()
                    } else {
                        val c = Calendar.getInstance()
                        var year = c[Calendar.YEAR]
                        var month = c[Calendar.MONTH]
                        var day = c[Calendar.DAY_OF_MONTH]
                        // Unlike kind 14, the default day uses the device time zone, unless
                        // startCalendar is set.
                        if (activity.startCalendar != null) {
                            year = activity.startCalendar!![Calendar.YEAR]
                            month = activity.startCalendar!![Calendar.MONTH]
                            day = activity.startCalendar!![Calendar.DAY_OF_MONTH]
                        }
                        val listener = DatePickerDialog(activity, MeetingDateListener(activity, 1), year, month, day)
                        // A meetingDateFrom of 0 means no lower bound, so minDate is left as is.
                        if (!(activity.settings2 != null && activity.settings2!!.meetingDateFrom == 0L)) {
                            listener.datePicker.minDate = activity.settings2?.meetingDateFrom ?: 0L
                        }
                        if (!(activity.settings2 != null && activity.settings2!!.meetingDateTo == 0L)) {
                            // The upper bound is exclusive: maxDate is one millisecond before
                            // meetingDateTo. If meetingDateTo is the midnight that opens a day,
                            // the last selectable day is the one before it. A value of 0 leaves
                            // maxDate unset.
                            listener.datePicker.maxDate = (activity.settings2?.meetingDateTo ?: 0L) - 1
                        }
                        // Clears the dialog title so only the picker is shown.
                        listener.setTitle(null)
                        listener.show()
                    }
                }
            }
            27 -> {
                val activity = target as MeetingPreviewActivity
                // MeetingSendAction runs only after the accept question is answered yes.
                showConfirmDialog(activity, null, activity.getString(R.string.dialog_accept_meeting), activity.getString(R.string.no), activity.getString(R.string.yes), MeetingSendAction(activity), null, null)
            }
            28 -> {
                var accepted = false
                val fragment = target as MatchingFragment
                val matchings = fragment.matchings
                // A single accepted matching blocks a new invite, and the scan continues over the
                // whole list.
                for (matching in matchings) {
                    if (matching.status == MeetingStatus.STATUS_ACCEPTED) {
                        accepted = true
                    }
                }
                if (accepted) {
                    showMessage(fragment, fragment.getString(R.string.alert_matching_has_accepted), null, null)
                } else {
                    // A user who already has a hotel room is told its number and is not sent to
                    // the participant list.
                    if (UserApi.getUserField("hotelRoom") != null) {
                        showMessage(fragment, fragment.getString(R.string.alert_matching_room_exist, UserApi.getUserField("hotelRoom")), null, null)
                    } else {
                        fragment.userManager!!
                        if (UserApi.getUserProfile() == null) {
                            (fragment.activity as? BaseActivity)?.showLoginRequired()
                        } else if (fragment.unavailable != null) {
                            val intent = Intent(fragment.activity, ParticipantsActivity::class.java)
                            intent.putExtra("filtered", true)
                            intent.putExtra("ids", fragment.unavailable!!.toString())
                            intent.putExtra("useGroups", fragment.settings?.hotelMatchingUseGroups ?: false)
                            fragment.inviteLauncher?.launch(intent, null)
                            fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                        }
                    }
                }
            }
            else -> {
                // Reports result 1101 to the fragment's listener, if one is set.
                val fragment = target as SourceDialog
                fragment.listener?.onOptionSelected(fragment, 1101)
            }
        }
    }
}

/*
 * Routes a click to one of many screen-specific actions, selected by an integer code fixed when
 * the listener is built. The target object is cast to the type that code expects, so pairing a
 * code with the wrong target throws ClassCastException at click time rather than at construction.
 * Most branches check input or login state first, then navigate, show a dialog, or start a network
 * call. Network results go to callback objects built from the screen, and the branch only shows a
 * progress indicator.
 */
package app.ui.dispatch

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.adapters.HotelsAdapter
import app.adapters.QuestionsAdapter
import app.base.BaseActivity
import app.util.KeyboardUtils
import app.dialogs.ChangePasswordDialog
import app.dialogs.NotificationTimeSheet
import app.util.inputLayoutOf
import app.util.textOf
import app.fragments.AuthFragment
import app.fragments.FeedbackCallback
import app.fragments.FeedbackFragment
import app.fragments.PhotoBoothFragment
import app.fragments.PushFragment
import app.fragments.WallFragment
import app.util.InputUtils
import app.meeting.MeetingStatus2
import app.media.SourceDialog
import app.model2.AgendaQuestion
import app.model2.Hotel
import app.network.UserApi
import app.ui.callbacks.BusinessCardOpener
import app.ui.callbacks.SpeakerSendAction
import app.util.StringUtils
import java.util.regex.Pattern
import meeting.ui.MeetingSaveCallback
import meeting.ui.MeetingRequestCallback
import meeting.ui.UserSlotsInitializer
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.LockScreenActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.PushConfigActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity

/** Click listener that runs the action selected by [actionId] on [target]. */
class ClickDispatcher(val actionId: Int, val target: Any) : View.OnClickListener {

    /**
     * The view argument is ignored by most branches; the hotel and question branches read its tag
     * and fail on a null view.
     */
    override fun onClick(view: View?) {
        when (actionId) {
            // 0 and 1: media3 PlayerControlView's own menu clicks, merged in here by R8: the real media3-ui view handles them, and no app code builds these cases.
            0 -> {}
            1 -> {}
            // Nothing happens when the activity has no link handler.
            2 -> (target as BaseActivity).linkHandler?.open()
            3 -> (target as () -> Unit).invoke()
            4 -> (target as ActivityDetailActivity).openGallery()
            5 -> {
                val activity = target as AgendaDetailActivity
                val intent = Intent(activity, AgendaQuestionsActivity::class.java)
                // The id is null when no agenda item is loaded, so the extra is then put as a null
                // value.
                intent.putExtra("agendaId", activity.agendaItem?.id)
                activity.startActivity(intent, null)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            6 -> {
                val activity = target as LockScreenActivity
                val intent = Intent(activity.applicationContext, EventSwitcherActivity::class.java)
                // NEW_TASK with CLEAR_TASK starts the event switcher as the root of a fresh task,
                // dropping every activity below it, including this lock screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent, null)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                // The flag is set before finish() so it is already true while the activity
                // finishes.
                activity.finishAllowed = true
                activity.finish()
            }
            7 -> (target as NewsDetailActivity).openGallery()
            8 -> (target as ProductDetailActivity).openGallery()
            9 -> {
                val activity = target as SpeakerActivity
                // The login prompt is shown only when the screen has a chat manager; without one,
                // a logged-out user goes straight to the profile check.
                if (activity.chatManager != null && !UserApi.isLoggedIn()) {
                    activity.showLogin()
                    return
                }
                // An incomplete profile gets a prompt whose confirm button opens the business
                // card, and the send question is not asked.
                if (!UserApi.isProfileComplete()) {
                    StringUtils.messageFormat(
                        activity,
                        null,
                        activity.getString(R.string.alert_fill_your_business_card),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.ok),
                        BusinessCardOpener(activity),
                        null,
                        null)
                    return
                }
                // This is reached only once the profile is complete; the send action runs only if
                // the user picks yes.
                StringUtils.messageFormat(
                    activity,
                    null,
                    activity.getString(R.string.alert_send_business_card),
                    activity.getString(R.string.no),
                    activity.getString(R.string.yes),
                    SpeakerSendAction(activity),
                    null,
                    null)
            }
            10 -> {
                val activity = target as UserActivity
                val facebook = textOf(activity.binding.facebookInput)
                StringUtils.openLink(
                    activity,
                    if (facebook.startsWith("http") ||
                        facebook.startsWith("facebook") ||
                        facebook.startsWith("fb.me") ||
                        facebook.startsWith("fb.com")
                    ) {
                        facebook
                    } else {
                        "https://www.facebook.com/$facebook"
                    }
                )
            }
            // The clicked view's tag must hold a Hotel, or the cast throws.
            11 -> (target as HotelsAdapter).onHotelClick(view!!.tag as Hotel)
            12 -> {
                val adapter = target as QuestionsAdapter
                // The tag must hold an AgendaQuestion; with no listener set, the click does
                // nothing.
                adapter.listener?.onReject(view!!.tag as AgendaQuestion)
            }
            13 -> {
                val activity = target as AdminGalleryActivity
                // Hitting the album limit shows an error, and the picker is not opened.
                if (activity.isLimitReached()) {
                    StringUtils.showMessage(activity, activity.getString(R.string.error_album_limit), null, null)
                    return
                }
                if (!activity.isWithinSendWindow()) return
                // If no app can handle the picker launch, the code falls back to an explicit
                // GET_CONTENT intent for images with multiple selection allowed.
                try {
                    activity.pickImageLauncher?.launch("image/*", null)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent("android.intent.action.PICK")
                    intent.type = "image/*"
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                    intent.action = "android.intent.action.GET_CONTENT"
                    // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which grants read
                    // access to the returned content URIs.
                    intent.flags = 1
                    intent.putExtra("android.intent.extra.MIME_TYPES", arrayOf("image/*"))
                    activity.cameraLauncher?.launch(intent, null)
                }
            }
            14 -> {
                val dialog = target as ChangePasswordDialog
                // Old errors are cleared first, so only the outcome of this attempt is shown.
                inputLayoutOf(dialog.newPasswordInput)?.error = null
                // Validity is checked before the two fields are compared, so a weak password
                // reports that error even when the fields differ; both errors go on the
                // new-password field.
                if (!StringUtils.isValidPassword(textOf(dialog.newPasswordInput)))
                    inputLayoutOf(dialog.newPasswordInput)?.error = dialog.getString(R.string.error_invalid_password)
                else if (textOf(dialog.newPasswordInput) != textOf(dialog.confirmPasswordInput))
                    inputLayoutOf(dialog.newPasswordInput)?.error = dialog.getString(R.string.error_passwords_are_diffrent)
                else {
                    InputUtils.hideKeyboard(dialog, dialog.dialogView)
                    // The password is passed on only after both checks pass.
                    dialog.onPasswordChange(textOf(dialog.newPasswordInput))
                }
            }
            15 -> {
                val sheet = target as NotificationTimeSheet
                // The fixed value 10 is passed as the selected time, and the sheet closes right
                // after.
                sheet.onTimeSelected(10)
                sheet.dismiss()
            }
            16 -> {
                val fragment = target as FeedbackFragment
                val password = textOf(fragment.binding?.passwordInput)
                // Sending goes ahead when the second field is empty or holds an email address; any
                // other text shows the invalid-email alert and sends nothing.
                if (StringUtils.isEmpty(password) || StringUtils.isEmail(password)) {
                    val username = textOf(fragment.binding?.usernameInput)
                    KeyboardUtils.hideKeyboard(fragment)
                    // Progress is shown here, and FeedbackCallback receives the send result.
                    fragment.showProgress(fragment.getString(R.string.sending))
                    fragment.api().sendFeedback(
                        username,
                        password,
                        FeedbackCallback(fragment)
                    )
                    return
                }
                // The alert needs a host activity, so nothing is shown once the fragment is
                // detached.
                val activity = fragment.activity
                if (activity != null) {
                    StringUtils.showAlert(activity, fragment.getString(R.string.error_invalid_email))
                }
            }
            17 -> {
                val fragment = target as AuthFragment
                // Errors from an earlier attempt are cleared before the new input is checked.
                fragment.clearErrors()
                val phone = textOf(fragment.binding?.phoneInput)
                // Phone numbers are tried first: 123-456-7890 and +48 (123) 456 7890 both match
                // and send mode 1. Input that is neither a phone number nor an email gets a
                // required-field error, and email input sends mode 0.
                if (Pattern.compile("^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{3})[- .]?\\d{3}[- .]?\\d{4}$").matcher(phone).find())
                    fragment.sendAccessCode(phone, 1)
                else if (!StringUtils.isEmail(phone)) {
                    fragment.binding?.phoneLayout?.setError(fragment.getString(R.string.error_field_required))
                    fragment.binding?.phoneInput?.requestFocus()
                } else {
                    fragment.sendAccessCode(phone, 0)
                }
            }
            // The photo booth is read through .value, then asked to take a photo, with a
            // permission check first.
            18 -> (target as PhotoBoothFragment).photoBooth.value.takePhotoWithPermission()
            19 -> {
                val fragment = target as PushFragment
                // Navigation runs only while the fragment is attached to an activity.
                if (fragment.activity != null) {
                    val activity = fragment.activity
                    fragment.startActivity(
                        Intent(activity!!, PushConfigActivity::class.java),
                        null
                    )
                    fragment.activity?.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
            // With no media picker set, the click does nothing.
            20 -> (target as WallFragment).mediaPicker?.showSourceDialog()
            21 -> {
                val activity = target as MeetingActivity
                // An existing meeting is edited here; with no meeting loaded, the rest of the
                // branch builds a new invitation instead.
                if (activity.meeting != null) {
                    StringUtils.hideKeyboard(activity)
                    // Editing needs day, start, end and description all filled; time order is not
                    // checked on this path.
                    if (TextUtils.isEmpty(activity.binding.dayInput.text)
                        || TextUtils.isEmpty(activity.binding.startHourInput.text)
                        || TextUtils.isEmpty(activity.binding.endHourInput.text)
                        || TextUtils.isEmpty(activity.binding.descriptionInput.text)) {
                        StringUtils.showLongToast(activity, activity.getString(R.string.fill_all_data))
                        return
                    }
                    // The place comes from the spinner position, so places must be loaded and
                    // index-aligned with the spinner.
                    val place = activity.places!![activity.binding.placesSpinner.selectedItemPosition]
                    val pushManager = MKApp.instance!!.pushManager
                    activity.showProgress(R.string.sending)
                    // Times are sent in seconds, rounded down to the full minute.
                    pushManager.changeMeeting(
                        activity.meeting!!.id,
                        textOf(activity.binding.descriptionInput).trim(),
                        (activity.startCalendar!!.timeInMillis / 1000 / 60 * 60).toInt(),
                        (activity.endCalendar!!.timeInMillis / 1000 / 60 * 60).toInt(),
                        place.id,
                        MeetingStatus2.STATUS_MODIFY,
                        MeetingSaveCallback(activity)
                    )
                    return
                }
                // A new invitation needs a chosen participant before anything else is checked.
                if (activity.participant == null) {
                    StringUtils.showLongToast(activity, activity.getString(R.string.choose_participant))
                    return
                }
                // The day may be empty only when meetingType is not 0; the description is always
                // required. With meetingType 1, an empty day and a filled description still pass.
                if ((!TextUtils.isEmpty(activity.binding.dayInput.text) ||
                            activity.getSettings2()?.meetingType != 0) &&
                    !TextUtils.isEmpty(activity.binding.descriptionInput.text)) {
                    val endCalendar = activity.endCalendar
                    // A start later than the end marks the end-hour field and stops; equal times
                    // pass.
                    if (activity.startCalendar!!.after(endCalendar)) {
                        activity.binding.endHourInput.setError(activity.getString(R.string.error))
                        return
                    }
                    if (activity.places?.size == 0) {
                        StringUtils.showLongToast(activity, activity.getString(R.string.fill_all_data))
                        return
                    }
                    // The value -1 is kept when meetingType is 1, so no place is read from the
                    // spinner.
                    var placeId = -1
                    if (activity.getSettings2()?.meetingType != 1)
                        placeId = activity.places!![activity.binding.placesSpinner.selectedItemPosition].id

                    val pushManager = MKApp.instance!!.pushManager
                    activity.showProgress(R.string.sending)
                    // The participant id falls back to 0, although the null check above has
                    // already returned for a missing participant.
                    pushManager.inviteToMeeting(
                        activity.participant?.id ?: 0,
                        textOf(activity.binding.descriptionInput).trim { it <= ' ' },
                        (activity.startCalendar!!.timeInMillis / 1000 / 60 * 60).toInt(),
                        (activity.endCalendar!!.timeInMillis / 1000 / 60 * 60).toInt(),
                        placeId,
                        MeetingSaveCallback(activity)
                    )
                    return
                }
                StringUtils.showLongToast(activity, activity.getString(R.string.fill_all_data))
            }
            22 -> {
                val activity = target as MeetingPreviewActivity
                // A non-empty curfew warning blocks the request and is shown as a toast.
                val warning: String? = activity.appSettings()?.getCurfewWarning(activity.applicationContext, 2)
                if (!TextUtils.isEmpty(warning)) {
                    StringUtils.showLongToast(activity, warning ?: "")
                    return
                }
                when {
                    // Users without a profile are sent to it first; chat rooms are fetched only
                    // for users who have one.
                    UserApi.getUserProfile() == null -> activity.openProfile()
                    else -> {
                        activity.showProgress(R.string.loading)
                        MKApp.instance!!.eventManager.fetchChatRooms(
                            UserApi.getGroupsArray(),
                            MeetingRequestCallback(activity)
                        )
                    }
                }
            }
            23 -> {
                val activity = target as MeetingTimeSlotsActivity
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed.
                activity.lifecycleScope.launch { UserSlotsInitializer(activity).initialize() }
            }
            else -> {
                // Every code not listed above falls through to here and must be paired with a
                // SourceDialog target. The dialog reports option 3101 to its listener, if one is
                // set.
                val source = target as SourceDialog
                source.listener?.onOptionSelected(source, 3101)
            }
        }
    }
}

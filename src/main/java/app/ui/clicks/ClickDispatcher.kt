/*
 * Routes taps from many screens through one View.OnClickListener: the integer given at
 * construction picks a branch of a single when block, and that branch casts the stored target to
 * the type it expects and acts on it. Branches range from cancelling a coroutine Job, through form
 * checks that build JSON or multipart requests, to launching activities with a slide transition.
 * No state is kept between clicks beyond the two constructor values. Whoever creates a listener
 * must pair each index with a target of the matching type, or that branch's cast throws
 * ClassCastException on the first tap.
 */
package app.ui.clicks

import app.adapters.MaterialsAdapter
import app.adapters.QuestionsAdapter
import adapters.VotingAdapter
import pl.elnobex.mkonferencja.manager.ApiCallback as RegisterRequestCallback
import app.network.UserApi
import app.base.BaseActivity
import app.dialogs.AudioPlayerSheet
import app.dialogs.BidDialog
import app.dialogs.NotificationTimeSheet
import app.fragments.AboutFragment
import app.fragments.GalleryFragment
import app.fragments.NewsFragment
import app.fragments.PartnersFragment
import app.fragments.PhotoBoothFragment
import app.fragments.RegistrationCallback
import app.fragments.RegisterFragment
import meeting.ui.RespondClickAction
import app.meetings.MeetingsFragment
import app.model2.AgendaQuestion
import app.model2.Material
import app.model2.Partner
import app.util.LinkOpener
import app.util.StringUtils
import app.ui.dispatch.AppConfig
import app.meeting.MeetingStatus2
import app.ui.callbacks.NewsLinkCheckThread as ArticleMediaLoader
import app.ui.callbacks.BusinessCardSaveCallback
import app.ui.callbacks.ProfileResponseCallback
import app.util.Strings
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ParticipantsActivity
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.VideoWebActivity
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import pl.elnobex.mkonferencja.view.SpinnerEditText
import pl.mkonferencja.digitaluniversity.R
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shared click listener: [caseIndex] selects the handler that runs for [target].
 */
class ClickDispatcher(
    val caseIndex: Int,
    val target: Any?,
) : View.OnClickListener {

    /**
     * Runs on each tap. The clicked view v is read only by branches that take data from its tags
     * or pass it on; the rest act on target alone.
     */
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                val call = target as Job

                // Only an active job is cancelled, so a finished or already cancelled job is left
                // untouched and repeated taps change nothing.
                if (call.isActive)
                    call.cancel()
            }
            1 -> {
                val activity = target as ActivityDetailActivity

                activity.register(activity.activity)
            }
            2 -> {
                val activity = target as AgendaDetailActivity

                // Guests get the login prompt and the branch returns early, so no chat is opened
                // without a login.
                if (!UserApi.isLoggedIn())
                    return activity.requireLogin()

                // With no agenda item loaded, the room id falls back to -1, which is still passed
                // to the chat screen as the roomId extra.
                val id = activity.agendaItem?.id ?: -1
                val i = Intent(activity, ChatActivity::class.java)
                i.putExtra("roomId", id)
                activity.startActivity(i, null)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            3 -> {
                val activity = target as BusinessCardActivity

                // The keyboard is hidden and all four field errors are cleared first, so only
                // errors from this attempt stay visible.
                StringUtils.hideKeyboard(activity)
                activity.binding.firstNameLayout.error = null
                activity.binding.lastNameLayout.error = null
                activity.binding.emailLayout.error = null
                activity.binding.phoneLayout.error = null

                // None of the checks below returns early, so every failing field gets its message
                // in one pass rather than one per tap.
                var isValid = true


                if (Strings.trim(activity.binding.firstName).isEmpty()) {
                    activity.binding.firstNameLayout.error = activity.getString(R.string.required_field)
                    isValid = false
                }
                if (Strings.trim(activity.binding.lastName).isEmpty()) {
                    activity.binding.lastNameLayout.error = activity.getString(R.string.required_field)
                    isValid = false
                }
                // Email and phone are each optional, but at least one must be given. When both are
                // blank, both fields show the shared message.
                if (Strings.trim(activity.binding.contactEmail).isEmpty() && Strings.trim(activity.binding.contactPhone).isEmpty()) {
                    activity.binding.emailLayout.error = activity.getString(R.string.required_field_email_or_phone)
                    activity.binding.phoneLayout.error = activity.getString(R.string.required_field_email_or_phone)
                    isValid = false
                }

                // The email format is checked only when an email was typed, so a card with just a
                // phone number can pass.
                if (Strings.trim(activity.binding.contactEmail).isNotEmpty()) {
                    if (!StringUtils.isValidEmail(Strings.trim(activity.binding.contactEmail))) {
                        activity.binding.emailLayout.error = activity.getString(R.string.error_invalid_email)
                        isValid = false
                    }
                }


                if (isValid) {
                    activity.showProgress(R.string.in_progress)
                    // Values are trimmed again as they go into the JSON body, so the request
                    // carries the same text that was checked above.
                    val params = JSONObject()
                    params.put("firstName", Strings.trim(activity.binding.firstName))
                    params.put("lastName", Strings.trim(activity.binding.lastName))
                    params.put("company", Strings.trim(activity.binding.company))
                    params.put("title", Strings.trim(activity.binding.title))
                    params.put("contactEmail", Strings.trim(activity.binding.contactEmail))
                    params.put("contactPhone", Strings.trim(activity.binding.contactPhone))
                    // The update checkbox state is sent as a boolean beside the text fields.
                    params.put("update", activity.binding.update.isChecked)


                    UserApi(activity).updateUser(params, BusinessCardSaveCallback(activity))
                }
            }
            5 -> {
                val activity = target as NewsDetailActivity

                // The media link is matched by substring in a fixed order: mp3 first, then vimeo,
                // then youtube, then anything else. A link containing more than one of these words
                // takes the first matching branch.
                if (activity.article!!.video!!.contains("mp3")) {
                    val audioSheet = AudioPlayerSheet()
                    activity.article!!.video?.let {
                        audioSheet.audioPath = it
                    }
                    audioSheet.show(activity.supportFragmentManager, "AudioPlayerDialogFragment")
                }
                else if (activity.article!!.video!!.contains("vimeo")) {
                    val i = Intent(activity, VideoWebActivity::class.java)
                    i.putExtra(
                        "data",
                        "<iframe src=\"" + activity.article!!.video!!.replace(
                            "https://vimeo.com/",
                            "https://player.vimeo.com/video/"
                        ) + "\" width=\"100%\" height=\"100%\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>"
                    )
                    activity.startActivity(i, null)
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
                else if (activity.article!!.video!!.contains("youtube")) {
                    LinkOpener.openYouTube(activity, activity.article!!.video!!)
                }
                else {
                    // Without a gate value the video opens directly. With one, loading goes
                    // through ArticleMediaLoader, which is started as a thread.
                    if (TextUtils.isEmpty(activity.article?.gate)) {
                        activity.openVideo(activity.article!!.video!!)
                    }
                    else {
                        activity.showProgress(R.string.loading)

                        // The voteLocked flag is set before the loader starts, so a second tap
                        // while it is set shows progress again but starts no second loader.
                        if (!activity.voteLocked) {
                            activity.voteLocked = true
                            ArticleMediaLoader(activity).start()
                        }
                    }
                }
            }
            6 -> {
                val activity = target as ProductDetailActivity

                activity.openGallery()
            }
            7 -> {
                val activity = target as ProfileActivity

                // Login is demanded only when the activity holds a session and the user is not
                // logged in; with no session the fetch goes ahead.
                if (activity.session != null && !UserApi.isLoggedIn())
                    return activity.requireLogin()

                val msg = activity.getString(R.string.loading)
                activity.showProgress(msg)
                // Meetings are fetched through the app-wide push manager, and the result is
                // delivered to a ProfileResponseCallback bound to this activity.
                MKApp.instance!!.pushManager.fetchMeetings(ProfileResponseCallback(activity))
            }
            8 -> {
                val holder = target as VotingAdapter.Holder

                // adapterPosition is NO_POSITION while the holder is not tied to a current item,
                // for example during removal. The vote is then skipped rather than sent for an
                // invalid row.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    holder.listener?.onVote(v, holder.adapterPosition)
                }
            }
            9 -> {
                val adapter = target as MaterialsAdapter

                // The material to download is read from the clicked view's tag, so the adapter
                // must set that tag when binding the row.
                val material = v.tag as Material
                adapter.materialCallback.onDownload(material)
            }
            10 -> {
                val adapter = target as QuestionsAdapter

                // The question also comes from the view tag. With a null listener the tap does
                // nothing.
                adapter.listener?.onAccept(v.tag as AgendaQuestion)
            }
            11 -> {
                val activity = target as AdminNewsActivity

                activity.photoPicker.showSourceDialog()
            }
            12 -> {
                val activity = target as AdminPushActivity

                // The schedule is converted from milliseconds to whole seconds as an Int; for
                // example, 90_500 ms gives 90. With no schedule date the value is 0.
                val now = activity.scheduleDate?.let { (it.timeInMillis / 1000).toInt() } ?: 0
                val groups = JSONArray()
                // Only checked groups are collected, by id, into the JSON array sent with the
                // push.
                for (i in activity.groups.indices) {
                    val group = activity.groups[i]
                    if (group.checked)
                        groups.put(group.id)
                }
                val mapItems = activity.itemsByLanguage

                StringUtils.hideKeyboard(activity)

                // Checking looks only at the item for the conference's configured language; items
                // for other languages in the map are passed on as they are.
                val item = mapItems[activity.conferenceConfig()?.language]
                // When that item lacks a title or message, the language spinner is moved back to
                // index 0 and its selection handler is called by hand so the form shows that
                // entry. The missing fields then get a required error.
                if (item?.title.isNullOrEmpty() || item?.message.isNullOrEmpty()) {
                    activity.binding.spinner.selectedIndex = 0
                    val title = activity.binding.spinner.items[0].toString()
                    activity.binding.spinner.setText(title)
                    activity.binding.spinner.onItemSelected(activity.binding.spinner.selectedIndex, activity.binding.spinner.items[activity.binding.spinner.selectedIndex])
                    if (item?.title.isNullOrEmpty()) {
                        Strings.parentInputLayout(activity.binding.titleInput)?.error = activity.getString(R.string.required_field)
                    }
                    if (item?.message.isNullOrEmpty()) {
                        Strings.parentInputLayout(activity.binding.noteInput)?.error = activity.getString(R.string.required_field)
                    }
                } else {
                    // Only the values of pendingItems go into the array; their keys are dropped.
                    val pendingItems = JSONArray()

                    for ((key, value) in activity.pendingItems) {
                        pendingItems.put(value)
                    }

                    // Sending waits for confirmation in a dialog. The No button has an empty
                    // handler, so it only closes the dialog.
                    val alert = MaterialAlertDialogBuilder(activity)
                    alert.setTitle(activity.getString(R.string.info))
                    alert.setMessage(activity.getString(R.string.admin_send_notifi))
                    // now, groups and pendingItems are built before the dialog opens, so sendPush
                    // receives the values captured at the tap.
                    alert.setPositiveButton(activity.getString(R.string.yes)) { dialog, which ->
                        activity.sendPush(mapItems, now, groups, pendingItems)
                    }
                    alert.setNegativeButton(activity.getString(R.string.no)) { dialog, which -> }
                    val dlg = alert.create()
                    dlg.show()
                }
            }
            13 -> {
                val dialog = target as BidDialog

                // Passing the negated step lowers the bid by one bidStep through addAmount.
                dialog.addAmount(-dialog.bidStep)
            }
            14 -> {
                val sheet = target as NotificationTimeSheet

                // The fixed value is handed to onTimeSelected before dismiss is called on the
                // sheet.
                sheet.onTimeSelected(30)
                sheet.dismiss()
            }
            15 -> {
                val fragment = target as AboutFragment

                // The link uses the configured base URL and the conference primary color, or 0
                // when no config is available.
                LinkOpener.open(fragment.config()?.primaryColor ?: 0, fragment, AppConfig.get(MKApp.instance).baseUrl)
            }
            16 -> {
                val fragment = target as GalleryFragment

                // A view without a String tag leaves url null, and the branch returns before
                // sharing. The second tag switches to saving only when it equals save.
                val url = v.tag as? String
                val isSave = (v.getTag(1234512345) as? String) == "save"

                fragment.shareImage(fragment.context, url ?: return, isSave)
            }
            17 -> {
                val fragment = target as NewsFragment

                // The news editor is opened through the fragment's result launcher. With no
                // launcher nothing is launched, yet the transition call still runs.
                fragment.newsLauncher?.launch(Intent(fragment.activity, AdminNewsActivity::class.java), null)
                fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            18 -> {
                val fragment = target as PartnersFragment

                // The partner comes from the buttonTag tag. A view without a Partner there is
                // ignored, and no event is logged.
                val partner = v.getTag(R.id.buttonTag) as? Partner
                if (partner != null) {
                    MKApp.instance!!.logManager.logEvent(7, 3, 2, partner.id)
                    val i = Intent(fragment.activity, PartnerDetailsActivity::class.java)
                    i.putExtra("partner", partner)
                    fragment.activity?.startActivity(i)
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            19 -> {
                val fragment = target as PhotoBoothFragment

                fragment.exportPhoto(false)
            }
            20 -> {
                val fragment = target as RegisterFragment

                // Reset errors.
                fragment.binding?.emailLayout?.error = null
                fragment.binding?.firstNameLayout?.error = null
                fragment.binding?.lastNameLayout?.error = null
                fragment.binding?.nickLayout?.error = null
                fragment.binding?.passwordLayout?.error = null

                // Store values at the time of the fresh attempt.
                val email = Strings.trim(fragment.binding?.emailInput).trim()
                val nick = Strings.trim(fragment.binding?.nickInput).trim()
                val firstName = Strings.trim(fragment.binding?.firstNameInput).trim()
                val lastName = Strings.trim(fragment.binding?.lastNameInput).trim()
                val password = Strings.trim(fragment.binding?.passwordInput).trim()
                // cancel records any failure and focusView holds the field to focus. Each failing
                // check overwrites focusView, so the field checked last wins; for example, an
                // empty nick with a bad email focuses the email field.
                var cancel = false
                var focusView: View? = null

                // NICKNAME field required
                if (TextUtils.isEmpty(nick) && (fragment.viewMode == 0)) {
                    fragment.binding?.nickLayout?.error = fragment.getString(R.string.error_field_required)
                    focusView = fragment.binding?.nickInput
                    cancel = true
                }

                // FIRST_NAME field required
                if (TextUtils.isEmpty(firstName) && (fragment.viewMode == 1)) {
                    fragment.binding?.firstNameLayout?.error = fragment.getString(R.string.error_field_required)
                    focusView = fragment.binding?.firstNameInput
                    cancel = true
                }

                // LAST_NAME field required
                if (TextUtils.isEmpty(lastName) && (fragment.viewMode == 1)) {
                    fragment.binding?.lastNameLayout?.error = fragment.getString(R.string.error_field_required)
                    focusView = fragment.binding?.lastNameInput
                    cancel = true
                }

                // PASSWORD field required && validation
                if (TextUtils.isEmpty(password)) {
                    fragment.binding?.passwordLayout?.error = fragment.getString(R.string.error_field_required)
                    focusView = fragment.binding?.passwordInput
                    cancel = true
                }
                // This check runs even when the password is empty, so if isValidPassword also
                // rejects it, its message replaces the required one.
                if (!StringUtils.isValidPassword(password)) {
                    fragment.binding?.passwordLayout?.error = fragment.getString(R.string.error_invalid_password)
                    focusView = fragment.binding?.passwordInput
                    cancel = true
                }

                // EMAIL field required && validation
                if (TextUtils.isEmpty(email)) {
                    fragment.binding?.emailLayout?.error = fragment.getString(R.string.error_field_required)
                    focusView = fragment.binding?.emailInput
                    cancel = true
                } else if (!StringUtils.isValidEmail(email)) {
                    fragment.binding?.emailLayout?.error = fragment.getString(R.string.error_invalid_email)
                    focusView = fragment.binding?.emailInput
                    cancel = true
                }
                if (cancel) {
                    focusView?.requestFocus()
                } else {
                    // An avatar file is attached only when a path was chosen.
                    val file = if (fragment.avatarPath != null) File(fragment.avatarPath!!) else null
                    LinkOpener.hideKeyboard(fragment)
                    fragment.showProgress(fragment.getString(R.string.register_loader))
                    val api = UserApi(fragment.activity)
                    val conferencePath = MKApp.instance!!.userSession.slug
                    val callback = RegistrationCallback(fragment, email)

                    // Multipart form sent to the register endpoint
                    val body = MultipartBody.Builder()
                    body.setType(MultipartBody.FORM)
                    body.addFormDataPart("email", email)
                    body.addFormDataPart("plainPassword", password)
                    // A non-empty nick is sent instead of the name fields, so names typed
                    // alongside a nick are not sent.
                    if (!TextUtils.isEmpty(nick)) {
                        body.addFormDataPart("nick", nick)
                    } else {
                        body.addFormDataPart("firstName", firstName)
                        body.addFormDataPart("lastName", lastName)
                    }
                    body.addFormDataPart("isPublic", true.toString())
                    body.addFormDataPart("guid", ConferenceManager.getActiveGroupGuid(true))
                    if (file != null) {
                        // The photo part gets a random UUID file name with a .jpeg extension and
                        // type image/jpeg, whatever the picked file was called.
                        val fileName = UUID.randomUUID().toString() + ".jpeg"
                        body.addFormDataPart("photo", fileName, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
                    }
                    // The slug segment is added only when non-empty. Slug conf gives
                    // baseUrl/api/1/conf/register.json plus the query from
                    // ApiManager.buildQuery(); an empty slug gives baseUrl/api/1/register.json
                    // plus that query.
                    val url = AppConfig.get(MKApp.instance).baseUrl + "/api/1" +
                        (if (!TextUtils.isEmpty(conferencePath)) "/" + conferencePath else "") +
                        "/register.json" + ApiManager.buildQuery()
                    // The call is enqueued to run asynchronously. RegisterRequestCallback wraps a
                    // RegistrationCallback that carries the fragment and the submitted email for
                    // handling the response.
                    api.postMultipart(url, body).enqueue(RegisterRequestCallback(api, callback))
                }
            }
            21 -> {
                val activity = target as MeetingActivity

                // The participant picker is started through the activity's result launcher, so its
                // result goes to the callback that launcher was registered with.
                activity.participantLauncher?.launch(Intent(activity.applicationContext, ParticipantsActivity::class.java), null)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            22 -> {
                val activity = target as MeetingPreviewActivity

                // An accepted meeting gets the cancel prompt and any other status the reject
                // prompt. The dialog's answer goes to RespondClickAction.
                val title = if (activity.meeting?.status == MeetingStatus2.STATUS_ACCEPTED) R.string.dialog_cancel_meeting else R.string.dialog_reject_meeting
                StringUtils.showDialog(activity,
                    null,
                    activity.getString(title),
                    activity.getString(R.string.no),
                    activity.getString(R.string.yes),
                    RespondClickAction(activity),
                    null,
                    null)
            }
            23 -> {
                val fragment = target as MeetingsFragment

                // A guest whose host activity is not a BaseActivity sees no login prompt, and the
                // tap does nothing.
                if (!UserApi.isLoggedIn()) {
                    val activity = fragment.activity
                    if (activity is BaseActivity)
                        activity.showLogin()
                }
                else {
                    val i = Intent(fragment.activity, MeetingActivity::class.java)
                    // The pager's current page is passed as TIME_SLOTS_POSITION; with no binding
                    // the extra is put as null.
                    i.putExtra("TIME_SLOTS_POSITION", fragment.binding?.pager?.currentItem)

                    fragment.resultLauncher?.launch(i, null)
                    fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
            else -> {
                // Any index not matched above falls through to opening the spinner's items dialog,
                // so for such an index the target must be a SpinnerEditText.
                SpinnerEditText.showItemsDialog(target as SpinnerEditText)
            }
        }
    }
}

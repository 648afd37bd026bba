/*
 * Routes one click handler to many screens: the constructor fixes an integer action code and a
 * target object, and onClick picks a branch by that code, casts the target to the type that branch
 * expects and calls into it. Most branches start another activity with a slide animation, flip a
 * check box and write the result back to adapter data, or pass a view's tag to a listener. The
 * code and the target type must match when the listener is built, since every cast is unchecked
 * until the click. No state is kept between clicks beyond the two constructor values.
 */
package app.ui.dispatch

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import app.adapters.FilterAdapter
import app.adapters.MaterialsAdapter
import app.adapters.QuestionsAdapter
import app.adapters.TagListAdapter
import app.util.CollectionUtils
import app.dialogs.NotificationTimeSheet
import app.util.showAlert
import app.util.showToast
import app.fragments.AboutFragment
import app.fragments.CertFragment
import app.fragments.HotelFragment
import app.fragments.PhotoBoothFragment
import app.fragments.RegistrationFragment
import app.fragments.SurveyListFragment
import app.media.SourceDialog
import app.model2.AgendaQuestion
import app.model2.Material
import app.model2.Photo
import app.model2.UserProfile
import app.network.UserApi
import androidx.core.app.ActivityOptionsCompat
import app.ui.callbacks.ProfileUpdateCallback
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.MapsActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.PrivacyPolicyActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

/**
 * Shared click listener; [actionId] selects which action runs on [target].
 */
class ActivityClickListener(val actionId: Int, val target: Any?) : View.OnClickListener {

    /**
     * Each branch casts target with `as`, so a target of the wrong type throws ClassCastException
     * at click time; after the cast Kotlin smart-casts target, which lets later lines use its
     * members directly.
     */
    override fun onClick(view: View) {
        // Any code outside 0 to 20, including a negative one, reaches the else branch and is
        // treated as a FeedbackFragment.
        when (actionId) {
            0 -> {
                // media3 PlayerControlView's own menu click, merged in here by R8: the real media3-ui view handles it, and no app code builds this case.
            }
            1 -> {
                // Passes the activity's own activity property back into register on the same
                // object.
                target as ActivityDetailActivity
                target.register(target.activity)
            }
            2 -> {
                target as BusinessCardActivity
                Handler(Looper.getMainLooper())
                target.applicationContext
                MKApp.instance!!
                // The profile may be null, in which case every field below is set to null through
                // the safe calls.
                val userProfile: UserProfile? = UserApi.getUserProfile()

                target.binding.firstNameView.setText(userProfile?.firstName)
                target.binding.lastNameView.setText(userProfile?.lastName)
                target.binding.companyView.setText(userProfile?.company)
                target.binding.jobTitleView.setText(userProfile?.position)
                target.binding.cityView.setText(userProfile?.city)
                target.binding.emailView.setText(userProfile?.email)
            }
            3 -> {
                target as NewsDetailActivity
                target.openGallery()
            }
            4 -> {
                target as ProductDetailActivity
                target.registerProduct(target.product, target.selectedValue)
            }
            5 -> {
                target as ProfileActivity
                // The login prompt appears only when a session exists and no user is logged in;
                // with a null session the update runs even if nobody is logged in.
                if (target.session != null && !UserApi.isLoggedIn()) {
                    target.showLoginRequired()
                } else {
                    // The loading dialog is shown before the request so the user sees progress;
                    // the callback receives the activity and is responsible for what follows.
                    val message: String = target.getString(R.string.loading)
                    target.showDialog(message)
                    val application: MKApp = MKApp.instance!!;
                    val api = application.eventManager
                    // Sends the groups array held by UserApi through the application's
                    // eventManager, which requires MKApp.instance to be set or the `!!` throws.
                    api.fetchChatRooms(UserApi.getGroupsArray(), ProfileUpdateCallback(target))
                }
            }
            6 -> {
                target as WallMessageActivity
                target.refreshCommentsList()
                // The safe cast means e is only called when the clicked view is an
                // ExtendedFloatingActionButton; for any other view only the comment list is
                // refreshed.
                val button = view as? ExtendedFloatingActionButton
                button?.hide()
            }
            7 -> {
                target as FilterAdapter
                // The row view's tag must hold its FilterViewHolder; the whole row toggles the
                // check box rather than relying on the box's own click.
                val viewHolder = view.tag as FilterAdapter.FilterViewHolder

                val checkBox = viewHolder.checkBox
                // A missing check box counts as unchecked, so the new value becomes true.
                val isChecked: Boolean = checkBox?.isChecked ?: false
                val newValue = isChecked.not()
                viewHolder.checkBox?.setChecked(newValue)

                // the check box tag holds the category's position in the list
                val categoryId = (viewHolder.checkBox?.tag as? String)
                    ?.toIntOrNull()
                    ?: 0
                // A tag that is missing or not a number falls back to index 0, and an index past
                // the list end gives null, so no item is updated in memory.
                val category = target.items?.getOrNull(categoryId)
                if (category != null) {
                    category.enabled = newValue
                }
                val database = MKApp.instance!!.database
                // When no category was found, the update below targets id 0.
                val idCategory = category?.id ?: 0

                val writableDatabase = database.writableDatabase
                val values = ContentValues()
                values.put("filter", if (newValue) 1 else 0)
                // The new state is written to the filter column as 1 or 0 for the row whose id
                // matches, so it persists beyond this adapter; for example unchecking category 7
                // sets filter to 0 where id = 7.
                writableDatabase.update("AgendaCategories", values, "id = ?", arrayOf("$idCategory"))

                // Observers are notified only after both the in-memory item and the database row
                // carry the new value.
                target.onItemClicked()
            }
            8 -> {
                target as MaterialsAdapter
                // The clicked view's tag must be a Material, otherwise the cast throws.
                val material = view.tag as Material
                target.materialCallback.onShare(material)
            }
            9 -> {
                target as QuestionsAdapter
                val listener = target.listener
                // With no listener attached the click is ignored and the tag is never read.
                if (listener != null) {
                    val question = view.tag as AgendaQuestion
                    listener.onAccept(question)
                }
            }
            10 -> {
                target as TagListAdapter
                val viewHolder = view.tag as TagListAdapter.TagListViewHolder
                // A disabled check box leaves both the box and the tag data unchanged.
                if (viewHolder.checkBox.isEnabled) {
                    val isChecked = !viewHolder.checkBox.isChecked
                    viewHolder.checkBox.setChecked(isChecked)
                    // The box's tag must be a numeric string inside the tags range; a non-numeric
                    // tag throws NumberFormatException and an index past the end throws
                    // IndexOutOfBoundsException.
                    val index = viewHolder.checkBox.tag as String
                    target.tags[index.toInt()].approved = isChecked
                    target.tagListener.onCompleted()
                }
            }
            11 -> {
                target as AdminGalleryActivity
                // Below the album limit the photo picker opens; at the limit an alert with the
                // limit message is shown instead.
                if (target.isLimitReached() === false) {
                    target.photoPicker.showSourceDialog()
                } else {
                    val message = target.getString(R.string.error_album_limit)
                    showAlert(target, message)
                }
            }
            12 -> {
                target as NotificationTimeSheet
                // Passes the fixed value 15 to the selection callback and then refreshes the sheet
                // so it shows the new choice.
                target.onTimeSelected(15)
                target.dismiss()
            }
            13 -> {
                target as AboutFragment
                // The null check skips the click when the fragment is detached; the transition is
                // applied after startActivity so it animates this launch.
                if (target.activity != null) {
                    val start = Intent(
                        target.activity!!,
                        OssLicensesMenuActivity::class.java
                    )
                    target.startActivity(start, null)
                    target.activity?.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
            14 -> {
                target as CertFragment
                val start = Intent(Intent.ACTION_VIEW)
                // Builds a content URI for the certificate PDF through FileProvider so another app
                // can open it.
                val uri = FileProvider.getUriForFile(target.requireActivity(), "pl.mkonferencja.digitaluniversity.fileprovider", target.getPdfFile())
                // grant read access to the receiving app
                start.setFlags(1)
                start.setDataAndType(uri, "application/pdf")
                // When no installed app handles PDFs the exception is caught and a toast is shown,
                // provided the fragment is still attached.
                try {
                    target.startActivity(start)
                } catch (exception: ActivityNotFoundException) {
                    val activity = target.activity
                    if (activity != null) {
                        val message = target.getString(R.string.no_file_handler)
                        showToast(activity, message)
                    }
                }
            }
            15 -> {
                target as HotelFragment
                if (target.activity != null) {
                    val start = Intent(target.activity!!, MapsActivity::class.java)
                    // The hotel or its venue may be null; whatever value results is passed to
                    // CollectionUtils.of and sent under the "addresses" extra to the map screen.
                    val address = target.hotel?.address
                    start.putExtra("addresses", CollectionUtils.of(address))
                    target.startActivity(start, null)
                    target.activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty)
                }
            }
            16 -> {
                target as NavigationDrawerFragment
                // Unlike the branches with an activity check, this one starts the switcher without
                // testing whether the fragment is attached.
                val start = Intent(target.activity, EventSwitcherActivity::class.java)
                target.startActivity(start)
                target.activity?.overridePendingTransition(
                    R.anim.slide_from_left_to_center, R.anim.empty
                )
            }
            17 -> {
                target as PhotoBoothFragment
                target.exportPhoto(true)
            }
            18 -> {
                target as RegistrationFragment
                val start = Intent(target.activity, PrivacyPolicyActivity::class.java)
                // The boolean "regulations" extra is set to true before the privacy policy screen
                // starts.
                start.putExtra("regulations", true)
                target.startActivity(start)
                // requireActivity throws IllegalStateException if the fragment has been detached
                // by the time this runs.
                target.requireActivity().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_from_center_to_left
                )
            }
            19 -> {
                target as SurveyListFragment
                if (target.activity != null) {
                    val start = Intent(
                        target.activity!!,
                        SurveyResultsActivity::class.java
                    )
                    target.startActivity(start, null)
                    target.activity?.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
            20 -> {
                target as MeetingActivity
                // Without a selected place the click does nothing.
                if (target.selectedPlace != null) {
                    val start = Intent(target, GalleryDetailActivity::class.java)
                    val photo = Photo()

                    // The place's colorHex string is stored in the Photo's photo field, and that
                    // Photo is what the gallery screen receives under the "photo" extra.
                    val color = target.selectedPlace?.colorHex
                    photo.photo = color
                    start.putExtra("photo", photo)
                    target.startActivity(start, null)
                    target.overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
                }
            }
            21 -> {
                target as MeetingPreviewActivity
                val start = Intent(target, MeetingActivity::class.java)
                start.putExtra("meeting", target.meeting)
                // The transition options are built from the target and its userAvatar view, and
                // are handed to the launcher together with the intent.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(target, target.binding.userAvatar, target.binding.userAvatar.transitionName.orEmpty())
                val launcher = target.resultLauncher
                // If resultLauncher has not been set, no screen is opened and no error is shown.
                if (launcher != null) {
                    launcher.launch(start, options)
                }
            }
            else -> {
                target as SourceDialog
                val listener = target.listener
                // Reports the fixed code 4101 to the fragment's listener, passing the fragment
                // itself; with no listener nothing happens.
                listener?.onOptionSelected(target, 4101)
            }
        }
    }
}

/*
 * Shows and edits the signed-in user's profile. onCreate fills every text field from
 * UserApi.getUserProfile(), hides or disables parts of the form according to conferenceConfig
 * flags, and only then attaches one shared TextWatcher to all fifteen fields. Each edit runs
 * updateSaveButton, which compares the form with the stored profile and shows the change button
 * only while something differs or the avatar was removed. The avatar picker either uploads a saved
 * image through uploadAvatar or marks the avatar as reset. Tags are drawn once in onCreate and
 * again when the profile refresh started at the end of onCreate answers through onRequestFinished.
 */
package pl.elnobex.mkonferencja.activities

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.util.StringUtils
import app.util.ViewTintUtils
import app.ui.callbacks.ActionClickListener
import app.ui.callbacks.uploadAvatar
import app.ui.callbacks.ButtonClickListener
import app.ui.callbacks.ChangeClickListener
import app.ui.callbacks.ClickActionListener
import app.ui.callbacks.EmailClickListener
import app.ui.callbacks.ImageClickListener
import app.ui.callbacks.SocialClickListener
import app.fragments.WhitespaceInputFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.network.RefreshListener
import androidx.core.content.ContextCompat
import app.ui.dispatch.ClickDispatcher
import app.util.CollectionUtils
import app.binding.UserBinding
import app.dialogs.PasswordDialogFragment
import app.network.UserApi
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import app.media.MediaPicker
import app.util.ColorResolver as LinkOpener
import app.base.BaseActivity

class UserActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the picker callbacks, updateTagsButton and updateSaveButton all read
     * it, so none of them may run before onCreate, or lateinit throws.
     */
    lateinit var binding: UserBinding
    var avatarDeleted = false
    /**
     * Set only by onImageRemoved; updateSaveButton counts it as a change, so once true the change
     * button stays visible even when every text field matches the profile again, since nothing in
     * this class sets it back to false.
     */
    var avatarReset = false
    /**
     * Null until loadTags runs; loadTags always leaves it non-null, falling back to an empty array
     * when the cached JSON has no tags.
     */
    var tags: JSONArray? = null
    /**
     * Read from the intent in onCreate with a default of true; finish plays the slide-out
     * animation only when it is false.
     */
    var showAnimation = false
    var avatarUrl: String? = null
    /**
     * Attached only to the nick field in onCreate.
     */
    val inputFilter = WhitespaceInputFilter()

    public override fun finish() {
        super.finish()
        // overridePendingTransition has to follow finish() directly to apply to this exit; for
        // example an intent carrying showAnimation=false slides this screen out to the right,
        // while a missing extra keeps the default transition.
        if (!showAnimation)
            overridePendingTransition(
                R.anim.slide_from_left_to_center,
                R.anim.slide_from_center_to_right
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val primaryColor = LinkOpener.primaryColor()
        binding.toolbarUser.setBackgroundColor(primaryColor)
        setSupportActionBar(binding.toolbarUser)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        title = ""
        showAnimation = intent.getBooleanExtra("showAnimation", true)

        binding.imageViewUserAvatar.setImageResource(R.drawable.ic_no_avatar)
        val speakerBgColor = LinkOpener.primaryColor()
        binding.linearSpeakerTop.setBackgroundColor(speakerBgColor)
        // setFilters replaces the field's whole filter array, so any filters declared on the nick
        // field in the layout are dropped in favour of this one.
        binding.editTextUserNick.filters = arrayOf<InputFilter>(inputFilter)
        binding.imageViewUserAvatar.setOnClickListener(ImageClickListener(this, 0))
        ViewTintUtils.tintMaterialButton(binding.buttonChangeUser, LinkOpener.accentColor())
        binding.buttonChangeUser.setOnClickListener(ChangeClickListener(this, 0))
        // Starts hidden; in this class only updateSaveButton shows it, and showDataChangedAlert
        // hides it again.
        binding.buttonChangeUser.visibility = View.GONE

        // Kept for the refresh call at the end of onCreate; the profile reads below go through
        // UserApi's static methods.
        val userApi = UserApi(this)
        val user = UserApi.getUserProfile()
        if (user != null) {
            val avatar = user.avatar
            ImageLoader.loadWithCallback(binding.imageViewUserAvatar, avatar, R.drawable.ic_no_avatar)

            // TextUtils.isEmpty treats a null avatar as empty, so both a missing and a blank
            // avatar raise the dialog; with no conferenceConfig the == true check fails and no
            // dialog appears.
            if (conferenceConfig?.forceAvatar == true && TextUtils.isEmpty(user.avatar)) {
                StringUtils.showDialog(
                    this,
                    getString(R.string.info),
                    getString(R.string.alert_avatar_set),
                    null,
                    getString(R.string.ok),
                    null,
                    null,
                    null)
            }
        }
        // Fields are filled before the watchers are attached further down, so these setText calls
        // do not run updateSaveButton and the change button stays hidden.
        if (user != null) {
            binding.editTextUserNick.setText(user.nick)
            binding.editTextUserEmail.setText(user.email)
            binding.editTextUserName.setText(user.name)
            binding.editTextUserSurname.setText(user.surname)
            binding.editTextUserTitle.setText(user.title)
            binding.editTextUserCompany.setText(user.company)
            binding.editTextUserBio.setText(user.bio)
            binding.editTextUserPhoneNumber.setText(user.phone)

            // The table card is only ever made visible here; without the field it keeps whatever
            // visibility the layout gives it.
            val tableNumber = UserApi.getUserField("tableNumber")
            if (tableNumber != null) {
                binding.cardTable.visibility = View.VISIBLE
                binding.textViewTable.text = getString(R.string.table_number, tableNumber)
            }

            val hotelRoom = UserApi.getUserField("hotelRoom")
            val hotel = UserApi.getUserField("hotel")
            // The room card appears whenever a room is known; a hotel value additionally adds an
            // end arrow and a click handler that gets the hotel value.
            if (hotelRoom != null) {
                binding.cardSit.visibility = View.VISIBLE
                if (hotel != null) {
                    binding.cardSit.isClickable = false
                    binding.textViewSit.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_arrow_cell,
                        0
                    )
                    // Index 2 of compoundDrawables is the end-side drawable set just above, which
                    // is the only one that is non-null at this point.
                    binding.textViewSit.compoundDrawables[2].setColorFilter(
                        PorterDuffColorFilter(
                            Color.BLACK,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    )
                    binding.cardSit.setOnClickListener(ClickActionListener(4, this, hotel))
                }
                // The room text is set whether or not a hotel value exists.
                binding.textViewSit.text = getString(R.string.room_number, hotelRoom)
            } else {
                binding.cardSit.visibility = View.GONE
            }
        }
        // The == false comparison means a null conferenceConfig leaves every field editable; only
        // an explicit false hides the nick and disables all other fields, including the social
        // ones.
        if (conferenceConfig?.isModuleEnabled(1001) == false) {
            CollectionUtils.findLayout(binding.editTextUserNick)?.visibility = View.GONE
            CollectionUtils.findLayout(binding.editTextUserName)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserSurname)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserTitle)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserCompany)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserBio)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserEmail)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserPhoneNumber)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserFacebook)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserTwitter)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserLinkedin)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserYoutube)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserInstagram)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserXing)?.isEnabled = false
            CollectionUtils.findLayout(binding.editTextUserEndomondo)?.isEnabled = false
        }
        if (conferenceConfig?.isModuleEnabled(1003) == false) {
            binding.cardSocial.visibility = View.GONE
        }
        // Hides email and phone entirely, on top of the disabling above when both flags are off.
        if (conferenceConfig?.isModuleEnabled(1002) == false) {
            CollectionUtils.findLayout(binding.editTextUserEmail)?.visibility = View.GONE
            CollectionUtils.findLayout(binding.editTextUserPhoneNumber)?.visibility = View.GONE
        }
        // Also filled before the watchers are attached, for the same reason as the fields above.
        if (user != null) {
            binding.editTextUserFacebook.setText(user.facebook)
            binding.editTextUserTwitter.setText(user.twitter)
            binding.editTextUserLinkedin.setText(user.linkedin)
            binding.editTextUserYoutube.setText(user.youtube)
            binding.editTextUserInstagram.setText(user.instagram)
            binding.editTextUserXing.setText(user.xing)
            binding.editTextUserEndomondo.setText(user.endomondo)
        }

        // One watcher serves every field, so any single edit re-checks the whole form rather than
        // just that field.
        binding.editTextUserNick.addTextChangedListener(changeWatcher)
        binding.editTextUserEmail.addTextChangedListener(changeWatcher)
        binding.editTextUserName.addTextChangedListener(changeWatcher)
        binding.editTextUserSurname.addTextChangedListener(changeWatcher)
        binding.editTextUserTitle.addTextChangedListener(changeWatcher)
        binding.editTextUserCompany.addTextChangedListener(changeWatcher)
        binding.editTextUserBio.addTextChangedListener(changeWatcher)
        binding.editTextUserPhoneNumber.addTextChangedListener(changeWatcher)
        binding.editTextUserFacebook.addTextChangedListener(changeWatcher)
        binding.editTextUserTwitter.addTextChangedListener(changeWatcher)
        binding.editTextUserLinkedin.addTextChangedListener(changeWatcher)
        binding.editTextUserYoutube.addTextChangedListener(changeWatcher)
        binding.editTextUserInstagram.addTextChangedListener(changeWatcher)
        binding.editTextUserXing.addTextChangedListener(changeWatcher)
        binding.editTextUserEndomondo.addTextChangedListener(changeWatcher)

        binding.buttonLogout.setOnClickListener(SocialClickListener(this, 1))
        binding.buttonHideProfile.setOnClickListener(ButtonClickListener(this, 1))
        ViewTintUtils.tintMaterialButton(binding.buttonLogout, LinkOpener.accentColor())
        ViewTintUtils.tintMaterialButton(binding.buttonHideProfile, LinkOpener.primaryColor())
        // Hidden by default; shown only when the config asks for a public profile and the user is
        // currently public.
        binding.buttonHideProfile.visibility = View.GONE
        if (conferenceConfig?.askForPublicProfile == true) {
            if (UserApi.isPublicUser()) {
                binding.buttonHideProfile.visibility = View.VISIBLE
            }
        }
        // Either this flag or the module check above is enough to hide the social card.
        if (conferenceConfig?.showUserSocial == false) {
            binding.cardSocial.visibility = View.GONE
        }
        binding.buttonRodo.setOnClickListener(ActionClickListener(this, 1))
        ViewTintUtils.tintImageButton(binding.buttonTestFb, LinkOpener.accentColor())
        binding.buttonTestFb.setOnClickListener(ClickDispatcher(10, this))
        ViewTintUtils.tintImageButton(binding.buttonTestTw, LinkOpener.accentColor())
        binding.buttonTestTw.setOnClickListener(ChangeClickListener(this, 1))
        ViewTintUtils.tintImageButton(binding.buttonTestLi, LinkOpener.accentColor())
        binding.buttonTestLi.setOnClickListener(ImageClickListener(this, 1))
        ViewTintUtils.tintImageButton(binding.buttonTestYT, LinkOpener.accentColor())
        binding.buttonTestYT.setOnClickListener(SocialClickListener(this, 2))
        ViewTintUtils.tintImageButton(binding.buttonTestI, LinkOpener.accentColor())
        binding.buttonTestI.setOnClickListener(SocialClickListener(this, 0))
        ViewTintUtils.tintImageButton(binding.buttonTestX, LinkOpener.accentColor())
        binding.buttonTestX.setOnClickListener(ButtonClickListener(this, 0))
        ViewTintUtils.tintImageButton(binding.buttonTestE, LinkOpener.accentColor())
        binding.buttonTestE.setOnClickListener(ActionClickListener(this, 0))
        // Draws tags from the cached profile now; the refresh below answers through
        // onRequestFinished, which redraws them from the refreshed data.
        updateTagsButton()
        userApi.refreshUserIfStale(RefreshListener(this), true)
    }

    /**
     * A property initializer, so the picker is created while the activity is being constructed,
     * before onCreate runs.
     */
    val imagePicker = MediaPicker.create(
        this,
        "avatar_temp.jpeg",
        1,
        1,
        object : MediaPicker.PickerCallback {
            override fun onPickerOpened() {}

            override fun onProgress(progress: Double) {}

            override fun onCancel() {}

            override fun onImageSaved(path: String?) {
                // Runs in lifecycleScope, so the upload coroutine is cancelled if the activity is
                // destroyed; a null path starts nothing.
                this@UserActivity.lifecycleScope.launch { if (path != null) uploadAvatar(this@UserActivity, path) }
            }

            override fun onImageReady(bitmap: Bitmap?, fileName: String?, path: String?) {}

            // Resets the avatar locally and flags it so updateSaveButton shows the change button
            // even though no text field changed.
            override fun onImageRemoved() {
                avatarDeleted = true
                avatarUrl = null
                binding.imageViewUserAvatar.setImageResource(R.drawable.ic_no_avatar)
                avatarReset = true
                updateSaveButton()
            }

            override fun onFailure() {}

            override fun onDismiss() {}
        }
    )

    /**
     * DatabaseHelper.tags is a shared cache filled from the conference database on the first call
     * only; an empty list hides the tags card. Otherwise loadTags parses the user's own tags and
     * their count is shown, e.g. a cached profile with three tags sets the active_tags text with
     * 3.
     */
    fun updateTagsButton() {
        if (DatabaseHelper.tags == null) {
            DatabaseHelper.tags = MKApp.instance!!.conferenceDatabase.getTags()
        }
        val allTags = DatabaseHelper.tags
        if (allTags.size == 0) {
            binding.cardTags.visibility = View.GONE
        } else {
            binding.cardTags.visibility = View.VISIBLE
            loadTags()
            // Falls back to R.color.accent2 when there is no conferenceConfig or it has no accent
            // color.
            ViewTintUtils.tintButton(
                binding.buttonSetTags,
                MKApp.instance!!.conferenceConfig?.accentColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            )
            // Never null here, because loadTags always assigns an array just before.
            val tagCount = tags?.length()
            binding.textViewActiveTags.text = getString(R.string.active_tags, tagCount)
            binding.buttonSetTags.setOnClickListener(EmailClickListener(3, this, allTags))
        }
    }

    /**
     * Expects cached JSON shaped like {"user":{"tags":[...]}}; a missing "user" object throws
     * JSONException and is logged, and a missing tags key returns null from optJSONArray, and both
     * cases end as an empty array.
     */
    fun loadTags() {
        val profileJson = UserApi.getCachedUserJson()
        // Cleared first so that a parse failure cannot leave the previous user's tags in place.
        tags = null
        try {
            tags = JSONObject(profileJson).getJSONObject("user").optJSONArray("tags")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (tags == null) tags = JSONArray()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_password, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_change_password -> {
                val fragment = PasswordDialogFragment()
                // An anonymous implementation that overrides nothing, so only the interface's own
                // default members apply.
                fragment.callback = object : PasswordDialogFragment.ChangePasswordCallback {}
                fragment.show(supportFragmentManager, "DialogPassword")
                true
            }
            android.R.id.home -> {
                finishAfterTransition()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clears any phone error first, then compares each of the fifteen fields with the stored
     * profile using TextUtils.equals, where two nulls count as equal. For example, changing the
     * nick from "anna" to "anna1" shows the button, and typing "anna" back hides it again unless
     * avatarReset is set.
     */
    fun updateSaveButton() {
        val handler = Handler(Looper.getMainLooper())
        applicationContext
        val mkApp = MKApp.instance!!
        val user = UserApi.getUserProfile()
        val phoneError =
            CollectionUtils.findLayout(binding.editTextUserPhoneNumber)?.error
        if (phoneError != null) {
            CollectionUtils.findLayout(binding.editTextUserPhoneNumber)
                ?.error = null
        }
        // With no stored profile the button's visibility is left as it is.
        if (user != null) {
            val nick = TextUtils.equals(user.nick, CollectionUtils.textOf(binding.editTextUserNick))
            val email =
                TextUtils.equals(user.email, CollectionUtils.textOf(binding.editTextUserEmail))
            val name = TextUtils.equals(user.name, CollectionUtils.textOf(binding.editTextUserName))
            val surname =
                TextUtils.equals(user.surname, CollectionUtils.textOf(binding.editTextUserSurname))
            val title =
                TextUtils.equals(user.title, CollectionUtils.textOf(binding.editTextUserTitle))
            val company =
                TextUtils.equals(user.company, CollectionUtils.textOf(binding.editTextUserCompany))
            val bio = TextUtils.equals(user.bio, CollectionUtils.textOf(binding.editTextUserBio))
            val phone = TextUtils.equals(
                user.phone,
                CollectionUtils.textOf(binding.editTextUserPhoneNumber)
            )
            val facebook = TextUtils.equals(
                user.facebook,
                CollectionUtils.textOf(binding.editTextUserFacebook)
            )
            val twitter = TextUtils.equals(
                user.twitter,
                CollectionUtils.textOf(binding.editTextUserTwitter)
            )
            val linkedin = TextUtils.equals(
                user.linkedin,
                CollectionUtils.textOf(binding.editTextUserLinkedin)
            )
            val youtube = TextUtils.equals(
                user.youtube,
                CollectionUtils.textOf(binding.editTextUserYoutube)
            )
            val instagram = TextUtils.equals(
                user.instagram,
                CollectionUtils.textOf(binding.editTextUserInstagram)
            )
            val xing =
                TextUtils.equals(user.xing, CollectionUtils.textOf(binding.editTextUserXing))
            val endomondo = TextUtils.equals(
                user.endomondo,
                CollectionUtils.textOf(binding.editTextUserEndomondo)
            )
            // A single differing field or a removed avatar is enough to show the button; it is
            // hidden only when all fifteen match and avatarReset is false.
            if (!nick || !email || !name || !surname || !title || !bio || !company || !phone || !twitter || !facebook || !linkedin || !youtube || !instagram || !xing || !endomondo || avatarReset) {
                binding.buttonChangeUser.visibility = View.VISIBLE
            } else {
                binding.buttonChangeUser.visibility = View.GONE
            }
        }
    }

    /**
     * Initialised at construction like the other properties, so it already exists when onCreate
     * attaches it, even though it is declared after onCreate.
     */
    val changeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            updateSaveButton()
        }
    }

    // refreshUserIfStale's answer (ActivityCallback): the refreshed user may carry other tags.
    fun onRequestFinished() = updateTagsButton()

    companion object {
        const val DEFAULT_INDEX = 0
        // Static so that code holding only the activity can report a successful save: it stops the
        // progress display, hides the change button and shows the confirmation message.
        fun showDataChangedAlert(activity: UserActivity) {
            activity.hideProgress()
            activity.binding.buttonChangeUser.visibility = View.GONE
            StringUtils.showMessage(
                activity,
                activity.getString(R.string.alert_user_data_changed)
            )
        }
    }
}

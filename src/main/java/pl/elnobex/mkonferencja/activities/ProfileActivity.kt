/*
 * Shows one conference participant's profile. onCreate reads the Participant from the intent extra
 * "object", fills the header, points, bio, contact and social buttons and tag chips, and hides any
 * part that has no data or is switched off by conferenceConfig or the viewer's groups. Buttons
 * pass clicks to listener objects built from this activity and the participant. The companion's
 * openChat and openMeeting start the chat and meeting screens using the participant and
 * participantId fields, which onCreate must set before any button can call them. If no participant
 * arrives, the screen finishes at once.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.ui.callbacks.ClickActionListener
import app.ui.callbacks.ProfileSocialClickListener as ContactActionListener
import app.ui.callbacks.ClickRouter as ExternalLinkListener
import app.ui.callbacks.ProfileActionClickListener as PhoneLinkListener
import app.ui.callbacks.ProfileExtrasInitializer
import app.ui.callbacks.ParticipantTwitterLinkClickListener as SocialContactListener
import app.ui.callbacks.ParticipantSocialClickListener as SocialLinkListener
import app.ui.clicks.ClickDispatcher
import com.google.android.flexbox.FlexboxLayout
import app.binding.ActivityProfileBinding
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ClickListenerA
import app.ui.dispatch.ShareClickListener
import androidx.core.content.ContextCompat
import app.model2.BusinessCard
import app.model2.Participant
import app.network.UserApi
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import app.util.StringUtils
import app.util.ViewTintUtils

class ProfileActivity : BaseActivity() {
    /**
     * Holds the card's participantId for a BusinessCard and the participant's own id otherwise. It
     * is compared with the logged-in user's id to detect the viewer's own profile, and openChat
     * logs it.
     */
    var participantId = 0
    @JvmField var participant: Participant? = null
    lateinit var session: UserApi
    lateinit var binding: ActivityProfileBinding
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarProfile.setBackgroundColor(getPrimaryColor())
        setSupportActionBar(binding.toolbarProfile)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.elevation = 0f
        }
        title = ""
        session = UserApi(this)
        val currentUser = UserApi.getUserProfile()
        binding.linearProfileTop.setBackgroundColor(getPrimaryColor())
        // API 33 added the typed getSerializableExtra. The older path uses the deprecated call
        // with a safe cast, so an extra of another type gives null instead of throwing.
        participant = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("object", Participant::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("object") as? Participant
        }
        val isCard = intent.getBooleanExtra("isCard", false)
        // This local copy of the field lets the compiler smart-cast it to non-null after the check
        // below.
        val participant = this.participant
        if (participant == null) {
            finish()
            return
        }
        // This compares the exact runtime class, not `is`, so only an instance of BusinessCard
        // itself takes the card branch.
        participantId = if (participant.javaClass == BusinessCard::class.java) {
            (participant as BusinessCard).participantId
        } else {
            participant.id
        }
        // The info card is hidden only when all four of phone, email, company and nip are empty.
        if (TextUtils.isEmpty(participant.phone)
            && TextUtils.isEmpty(participant.email)
            && TextUtils.isEmpty(participant.company)
            && TextUtils.isEmpty(participant.nip)
        ) {
            binding.cardViewProfileInfo.visibility = View.GONE
        }
        // Points show when module 106 is on, or when module 115 is on and the viewer is looking at
        // their own profile. A null conferenceConfig makes both checks false.
        val pointsVisible = conferenceConfig?.isModuleEnabled(106) == true ||
            (conferenceConfig?.isModuleEnabled(115) == true &&
                currentUser != null && currentUser.id == participantId)
        if (!pointsVisible) {
            binding.linearPoints.visibility = View.GONE
        } else {
            binding.linearPoints.visibility = View.VISIBLE
            if (currentUser != null && currentUser.id == participantId) {
                // For the viewer's own profile, this reads "user"."gamification_points" from the
                // cached JSON. A missing cache parses as "{}" and any parse error yields 0. The
                // higher of the two values wins, e.g. participant.points 40 and cached 55 shows
                // 55.
                val cachedPoints = try {
                    val cachedProfile = UserApi.getCachedUserJson() ?: "{}"
                    val userProfileData = JSONObject(cachedProfile).optJSONObject("user")
                    userProfileData?.optInt("gamification_points") ?: 0
                } catch (e: Exception) {
                    0
                }
                binding.textViewPoints.text = maxOf(participant.points, cachedPoints).toString()
            } else {
                binding.textViewPoints.text = participant.points.toString()
            }
        }
        val avatarUrl = participant.avatarUrl
        // Tapping the avatar is wired only for a non-blank URL, but the image is always loaded,
        // with ic_no_avatar as the fallback drawable.
        if (StringUtils.isNotBlankText(avatarUrl)) {
            binding.imageViewProfileImage.setOnClickListener(
                ClickListenerA(2, this)
            )
        }
        ImageLoader.loadWithCallback(
            binding.imageViewProfileImage,
            avatarUrl,
            R.drawable.ic_no_avatar
        )
        binding.textViewProfileName.text = participant.getDisplayName()
        binding.textViewProfileDetail.text =
            participant.getDetails()
        if (TextUtils.isEmpty(participant.getDetails())) {
            binding.textViewProfileDetail.visibility = View.GONE
        }
        binding.textViewProfileBio.movementMethod =
            LinkMovementMethod.getInstance()
        binding.textViewProfileBio.isClickable = true
        binding.textViewProfileBio.setTextColor(getPrimaryColor())
        // The bio holds "NIP: …" first, then the company after StringUtils.stripHtml and trim. The
        // newline is added only when both exist, e.g. nip "123" and company "Acme " give "NIP:
        // 123\nAcme".
        val hasNip = !TextUtils.isEmpty(participant.nip)
        if (hasNip) {
            binding.textViewProfileBio.text =
                "NIP: ${participant.nip}"
        }
        var originalCompany =
            if (StringUtils.isNotBlankText(participant.company))
                StringUtils.stripHtml(participant.company).trim()
            else ""
        binding.textViewProfileBio.append(if (hasNip && originalCompany.isNotEmpty()) "\n$originalCompany" else originalCompany)
        // Visibility here is decided from the raw company and nip fields, not from the text built
        // above.
        if (TextUtils.isEmpty(participant.company) && !hasNip) {
            binding.textViewProfileBio.visibility = View.GONE
        }
        // This snapshot of the full bio is taken before any truncation and handed to the "show
        // more" listener.
        val spanned = binding.textViewProfileBio.text
        binding.buttonShowMore.iconTint =
            ColorStateList.valueOf(getSecondaryColor())
        binding.buttonShowMore.setTextColor(getSecondaryColor())
        binding.buttonShowMore.icon =
            ContextCompat.getDrawable(this, R.drawable.ic_animated_arrow_down)
        // Once laid out, a bio longer than 14 lines is cut there, and "show more" toggles it (ClickActionListener 2).
        binding.textViewProfileBio.postDelayed({
            if (binding.textViewProfileBio.lineCount > 14) {
                binding.textViewProfileBio.maxLines = 14
                binding.buttonShowMore.visibility = View.VISIBLE
                binding.buttonShowMore.setOnClickListener(ClickActionListener(2, this, spanned))
            }
        }, 100)
        // Each social button and both contact buttons are tinted with the primary color before
        // their visibility is decided.
        ViewTintUtils.tintFab(binding.imageButtonFacebook, getPrimaryColor())
        ViewTintUtils.tintFab(binding.imageButtonTwitter, getPrimaryColor())
        ViewTintUtils.tintFab(binding.imageButtonLinkedIn, getPrimaryColor())
        ViewTintUtils.tintFab(binding.imageButtonYoutube, getPrimaryColor())
        ViewTintUtils.tintFab(binding.imageButtonInstagram, getPrimaryColor())
        ViewTintUtils.tintFab(binding.imageButtonLink, getPrimaryColor())
        ViewTintUtils.tintFab(binding.imageButtonXing, getPrimaryColor())
        ViewTintUtils.tintFab(binding.imageButtonEndomondo, getPrimaryColor())
        ViewTintUtils.tintButton(binding.imageButtonEmail, getPrimaryColor())
        ViewTintUtils.tintButton(binding.imageButtonPhoneNumber, getPrimaryColor())
        binding.imageButtonEmail.setTextColor(getPrimaryColor())
        binding.imageButtonPhoneNumber.setTextColor(getPrimaryColor())
        binding.imageButtonEmail.text = participant.email
        binding.imageButtonPhoneNumber.text = participant.phone
        // compoundDrawables[0] is the left drawable, and the safe call skips tinting when none is
        // set.
        binding.imageButtonPhoneNumber.compoundDrawables[0]
            ?.colorFilter = PorterDuffColorFilter(
            getPrimaryColor(),
            PorterDuff.Mode.SRC_ATOP
        )
        binding.imageButtonEmail.compoundDrawables[0]
            ?.colorFilter = PorterDuffColorFilter(
            getPrimaryColor(),
            PorterDuff.Mode.SRC_ATOP
        )
        // This counts hidden social buttons. Exactly eight are counted (Facebook, Twitter,
        // LinkedIn, YouTube, Instagram, link, Xing, Endomondo), so the whole social row is removed
        // only when all eight are empty. Email and phone are not counted.
        var removed = 0
        if (TextUtils.isEmpty(participant.facebookUrl)) {
            binding.imageButtonFacebook.hide()
            removed++
        }
        if (TextUtils.isEmpty(participant.twitterUrl)) {
            binding.imageButtonTwitter.hide()
            removed++
        }
        if (TextUtils.isEmpty(participant.email)) {
            binding.imageButtonEmail.visibility = View.GONE
        }
        if (TextUtils.isEmpty(participant.phone)) {
            binding.imageButtonPhoneNumber.visibility = View.GONE
        }
        if (TextUtils.isEmpty(participant.linkedinUrl)) {
            binding.imageButtonLinkedIn.hide()
            removed++
        }
        if (TextUtils.isEmpty(participant.youtubeUrl)) {
            binding.imageButtonYoutube.hide()
            removed++
        }
        if (TextUtils.isEmpty(participant.instagramUrl)) {
            binding.imageButtonInstagram.hide()
            removed++
        }
        if (TextUtils.isEmpty(participant.linkUrl)) {
            binding.imageButtonLink.hide()
            removed++
        }
        if (TextUtils.isEmpty(participant.xingUrl)) {
            binding.imageButtonXing.hide()
            removed++
        }
        if (TextUtils.isEmpty(participant.endomondoUrl)) {
            binding.imageButtonEndomondo.hide()
            removed++
        }
        if (removed == 8) {
            binding.linearSocial.visibility = View.GONE
        }
        // Listeners are attached even to hidden buttons. Each listener type serves two buttons,
        // told apart by the trailing 0/1 or, for ContactActionListener, by argument order.
        binding.imageButtonFacebook.setOnClickListener(
            SocialLinkListener(participant, this, 0)
        )
        binding.imageButtonTwitter.setOnClickListener(
            SocialContactListener(participant, this, 0)
        )
        binding.imageButtonEmail.setOnClickListener(
            ContactActionListener(this, participant)
        )
        binding.imageButtonPhoneNumber.setOnClickListener(
            PhoneLinkListener(participant, this, 0)
        )
        binding.imageButtonLinkedIn.setOnClickListener(
            ClickActionListener(1, participant, this)
        )
        binding.imageButtonYoutube.setOnClickListener(
            ExternalLinkListener(1, participant, this)
        )
        binding.imageButtonInstagram.setOnClickListener(
            SocialLinkListener(participant, this, 1)
        )
        binding.imageButtonLink.setOnClickListener(
            SocialContactListener(participant, this, 1)
        )
        binding.imageButtonXing.setOnClickListener(
            ContactActionListener(participant, this)
        )
        binding.imageButtonEndomondo.setOnClickListener(
            PhoneLinkListener(participant, this, 1)
        )
        // Each of the three action buttons (chat, meeting, card) is hidden together with its label
        // when conferenceConfig has no menu item with its number (14, 23, 26). A null config hides
        // all three.
        ViewTintUtils.tintFab(binding.fabNewChat, getSecondaryColor())
        binding.fabNewChat.setOnClickListener(
            ActivityClickListener(5, this)
        )
        if (conferenceConfig?.findMenuItem(14) == null) {
            binding.fabNewChat.hide()
            binding.textViewProfileChat.visibility = View.GONE
        }
        ViewTintUtils.tintFab(binding.fabNewMeeting, getSecondaryColor())
        binding.fabNewMeeting.setOnClickListener(
            ClickDispatcher(7, this)
        )
        if (conferenceConfig?.findMenuItem(23) == null) {
            binding.fabNewMeeting.hide()
            binding.textViewProfileMeeting.visibility = View.GONE
        }
        ViewTintUtils.tintFab(binding.fabNewCard, getSecondaryColor())
        binding.fabNewCard.setOnClickListener(
            ShareClickListener(8, this)
        )
        if (conferenceConfig?.findMenuItem(26) == null) {
            binding.fabNewCard.hide()
            binding.textViewProfileCard.visibility = View.GONE
        }
        // Chat is hidden on the viewer's own profile or when the caller passes "hideMessage".
        // Every rule from here down only hides views and none re-shows them, so any one rule that
        // hides a button wins.
        if ((currentUser != null && currentUser.id == participantId) ||
            intent.getBooleanExtra("hideMessage", false)
        ) {
            binding.fabNewChat.hide()
            binding.textViewProfileChat.visibility = View.GONE
        }
        if (currentUser != null && currentUser.id == participantId) {
            binding.fabNewCard.hide()
            binding.fabNewMeeting.hide()
            binding.textViewProfileCard.visibility = View.GONE
            binding.textViewProfileMeeting.visibility = View.GONE
        }
        // Group restrictions apply only when a user is logged in.
        if (currentUser != null) {
            var hideChat = false
            // Chat is hidden when the conference limits chat to groups and the user belongs to
            // none of allowChatForGroups. The value 8 below is View.GONE.
            if (conferenceConfig?.hasChatGroups() == true) {
                if (!UserApi.hasAnyGroup(
                        conferenceConfig?.allowChatForGroups ?: JSONArray()
                    )
                ) {
                    hideChat = true
                }
            }
            if (hideChat) {
                binding.fabNewChat.hide()
                binding.textViewProfileChat.visibility = 8
            }
            val dateFrom = conferenceConfig?.meetingDateFrom ?: 0L
            // The meeting button is hidden when meetingDateFrom is missing or 0. It is also hidden
            // when meetings are limited to groups and the user is in none of
            // allowMeetingsForGroups.
            val hideMeeting = if (dateFrom == 0L || (conferenceConfig?.hasMeetingGroups() == true &&
                        !UserApi.hasAnyGroup(conferenceConfig?.allowMeetingsForGroups ?: JSONArray()))
            ) {
                true
            } else {
                false
            }
            if (hideMeeting) {
                binding.fabNewMeeting.hide()
                binding.textViewProfileMeeting.visibility = 8
            }
        }
        // Tags are split on commas without trimming. For example, "a, b,,c" makes four chips: "a",
        // " b", an empty one and "c".
        val gridLayout = findViewById<FlexboxLayout>(R.id.gridTags)
        if (!TextUtils.isEmpty(participant.tags)) {
            val string = participant.tags ?: ""
            val delimiter = ","
            val split = string.split(delimiter)
            for (item in split) {
                val viewTextView =
                    TextView(this)
                viewTextView.setTextColor(getPrimaryColor())
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels.
                viewTextView.setTextSize(
                    0,
                    this.resources.getDimensionPixelSize(R.dimen.font_normal2).toFloat()
                )
                viewTextView.text = item
                viewTextView.setBackgroundResource(R.drawable.shape_rect_rounded_line)
                // This cast assumes shape_rect_rounded_line inflates to a GradientDrawable. Its
                // outline becomes a 1 dp stroke in the primary color.
                val backgroundDrawable = viewTextView.background as GradientDrawable
                val DPtoPXSize = StringUtils.dpToPx(1)
                backgroundDrawable.setStroke(
                    DPtoPXSize,
                    getPrimaryColor()
                )
                gridLayout.addView(viewTextView)
            }
        }
        // In card mode the points row and the action buttons are removed, whatever the checks
        // above decided.
        if (isCard) {
            binding.linearPoints.visibility = View.GONE
            binding.viewActions.visibility = View.GONE
        }
    }

    /**
     * The toolbar's up arrow calls finishAfterTransition, so any shared-element return transition
     * plays before the screen closes.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            this.finishAfterTransition()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {
        const val NO_FLAG = 0

        @JvmStatic
        fun openChat(activity: ProfileActivity) {
            val app = MKApp.instance!!
            app.logManager.logEvent(14, 3, 2, activity.participantId)
            val intent = Intent(activity, ChatActivity::class.java)
            ProfileExtrasInitializer(activity)(intent)
            activity.startActivity(intent, null)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }

        @JvmStatic
        fun openMeeting(activity: ProfileActivity) {
            val intent = Intent(activity, MeetingActivity::class.java)
            intent.putExtra("participant", activity.participant)
            activity.startActivity(intent, null)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }
}

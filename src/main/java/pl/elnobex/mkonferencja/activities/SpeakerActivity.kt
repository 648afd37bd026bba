/*
 * Shows one conference speaker's profile, taken from a Speaker serialized into the launching
 * intent. onCreate does the whole setup in one pass: header, contact card, a bio that can expand
 * and collapse, an agenda list read straight from the local conference database, social and
 * contact buttons, and chat, meeting and card actions. Before it registers its own receiver,
 * onCreate broadcasts "CLEAR_SPEAKER_DETAILS", and each instance that receives it finishes, so
 * only the newest speaker screen stays open. The speaker and chatRoom fields set here are later
 * read by the companion helpers openChat and openMeeting, which take the activity as an argument.
 */
package pl.elnobex.mkonferencja.activities

import app.ui.callbacks.AgendaItemClickListener
import app.ui.callbacks.AgendaItemClickListener2
import app.ui.callbacks.AgendaCursorHelper
import app.fragments.ChatLaunchIntentInit
import app.ui.callbacks.ClickActionListener
import app.ui.callbacks.ContactClickListener
import app.ui.callbacks.EmailClickListener
import app.ui.callbacks.ItemClickListener
import app.ui.callbacks.MeetingNavigator
import app.ui.callbacks.SocialLinkClickListener
import app.ui.callbacks.SpeakerClickListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginTop
import app.adapters.AgendaAdapter
import app.binding.ActivitySpeakerBinding
import app.network.UserApi
import app.model2.AgendaItem
import app.model2.Participant
import app.model2.Speaker
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.TimestampFormats
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import java.util.Date
import org.json.JSONArray
import app.base.BaseActivity
import app.ui.dispatch.ClickDispatcher
import app.ui.dispatch.ClickListenerA
import app.ui.dispatch.ColorClickListener
import androidx.core.content.ContextCompat
import app.util.StringUtils
import app.util.tintButton
import app.util.tintFab as tintFloatingButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.DateUtils

class SpeakerActivity : BaseActivity() {
    // The conference's colours, as the screen reads them.
    private val themeColor get() = getPrimaryColor()
    /**
     * Like themeColor, this getter reads the colour again on every access. The accent colour tints
     * the bio toggle, the social buttons and the action buttons, while themeColor tints the
     * toolbar, the header strip, email and phone.
     */
    @get:JvmName("accentColorOf")
    private val accentColor get() = getAccentColor()
    /**
     * Stays null unless onCreate finds a participant for a speaker who is not the signed-in user.
     * openChat reads it when it builds the chat intent.
     */
    private var chatRoom: Participant? = null
    fun getChatRoom() = chatRoom
    /**
     * Created in onCreate. Later, onCreate only checks that it is non-null before it asks UserApi
     * for the current user's profile.
     */
    @JvmField var chatManager: UserApi? = null
    /**
     * Holds null when the intent lacks a Speaker extra. In that case onCreate skips all
     * speaker-specific setup, leaving the layout's defaults.
     */
    var speaker: Speaker? = null
    lateinit var binding: ActivitySpeakerBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpeakerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sent before this activity registers its own receiver, so the broadcast closes other
        // speaker screens that are already open and not this one.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("CLEAR_SPEAKER_DETAILS"))

        chatManager = UserApi(this)

        binding.toolbarSpeaker.setBackgroundColor(themeColor)
        setSupportActionBar(binding.toolbarSpeaker)

        supportActionBar?.setDisplayHomeAsUpEnabled(true) //show back button


        // Zero elevation, together with the same themeColor on linearSpeakerTop, makes the toolbar
        // and the header strip look like one block.
        supportActionBar?.setElevation(0f)

        title = ""

        binding.linearSpeakerTop.setBackgroundColor(themeColor)




        // From TIRAMISU on, the typed overload is used. On older APIs the safe cast "as?" turns a
        // wrong or missing extra into null instead of throwing.
        speaker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("tag_speaker", Speaker::class.java)
        } else {
            intent.getSerializableExtra("tag_speaker") as? Speaker
        }
        if (speaker != null) {
            // The whole info card is hidden only when phone, email and bio are all empty. One
            // non-empty field keeps it visible.
            if (TextUtils.isEmpty(speaker!!.phone)
                && TextUtils.isEmpty(speaker!!.email)
                && TextUtils.isEmpty(speaker!!.bio)
            ) {
                binding.cardViewSpeakerInfo.visibility = View.GONE
            }
            // The tap handler is attached only when a photo exists, but the loader always runs and
            // falls back to ic_no_avatar.
            if (StringUtils.isNotEmpty(speaker!!.photo)) {
                val imageClickListener = SpeakerClickListener(
                    this,
                    speaker
                )
                binding.imageViewSpeakerImage.setOnClickListener(imageClickListener)
            }
            ImageLoader.loadWithCallback(
                binding.imageViewSpeakerImage,
                speaker!!.photo,
                R.drawable.ic_no_avatar
            )
            var name = ""
            if (StringUtils.isNotEmpty(speaker!!.name)) {
                name = speaker!!.name
            }
            binding.textViewSpeakerName.text = StringUtils.toSpannable(name)
            val detail: String =
                if (StringUtils.isNotEmpty(speaker!!.detail)) speaker!!.detail else ""
            binding.textViewSpeakerDetail.text = StringUtils.toSpannable(detail)
            if (StringUtils.isNotEmpty(speaker!!.bio)) {
                // The bio is converted to a spannable and trimmed, so surrounding whitespace does
                // not add blank lines.
                val bio = speaker!!.bio?.let { StringUtils.toSpannable(it).trim() }
                binding.textViewSpeakerBio.text = bio
                // LinkMovementMethod makes link spans inside the bio respond to taps.
                binding.textViewSpeakerBio.movementMethod = LinkMovementMethod.getInstance()
                binding.textViewSpeakerBio.isClickable = true
            } else binding.textViewSpeakerBio.visibility = View.GONE


            val tintList = ColorStateList.valueOf(accentColor)
            binding.buttonShowMore.iconTint = tintList

            binding.buttonShowMore.setTextColor(accentColor)

            val arrowIcon = ContextCompat.getDrawable(this, R.drawable.ic_animated_arrow_down)
            binding.buttonShowMore.icon = arrowIcon

            val handler = binding.textViewSpeakerBio
            // The check is delayed 100 ms so that lineCount reflects the laid-out text. Example: 9
            // lines against maxLines 6 gives 3, which is positive, so the show-more button
            // appears. When the result is 0 or less, the button stays in its layout state.
            handler.postDelayed({
                val scrollHeight = binding.textViewSpeakerBio.lineCount - binding.textViewSpeakerBio.maxLines
                if (scrollHeight > 0) {
                    binding.buttonShowMore.setVisibility(View.VISIBLE)
                    binding.buttonShowMore.setOnClickListener {
                        binding.nestedScrollViewMain.clearFocus()
                        binding.textViewSpeakerBio.clearFocus()
                        binding.linearRootLayout.clearFocus()
                        binding.buttonShowMore.clearFocus()
                        // The current mode is inferred by comparing the button text with
                        // speaker_more. The button must therefore start out showing that string,
                        // or the first tap collapses instead of expanding.
                        if (binding.buttonShowMore.getText().equals(getString(R.string.speaker_more))) {
                            // Int.MAX_VALUE removes the line limit, so the whole bio is shown.
                            binding.textViewSpeakerBio.maxLines = Int.MAX_VALUE
                            binding.buttonShowMore.text =
                                getString(R.string.speaker_less)

                            val arrowIcon = ContextCompat.getDrawable(this, R.drawable.ic_animated_arrow_up)
                            binding.buttonShowMore.icon = arrowIcon
                        } else {
                            // Collapsing always restores a six-line limit. It then scrolls back to
                            // the bio's top margin so the reader does not stay below the shortened
                            // text.
                            val speakerBioMaxLines = 6
                            binding.textViewSpeakerBio.maxLines =
                                if (speakerBioMaxLines != 0) speakerBioMaxLines else 6
                            binding.buttonShowMore.text =
                                getString(R.string.speaker_more)
                            binding.nestedScrollViewMain.smoothScrollTo(
                                0,
                                binding.textViewSpeakerBio.marginTop
                            )
                        }
                        binding.textViewSpeakerBio.clearFocus()
                        binding.linearRootLayout.clearFocus()
                        binding.buttonShowMore.clearFocus()
                    }
                }
            }, 100)
            val u = speaker!!

            // The query selects every agenda item linked to this speaker through
            // AgendaItemsSpeakers. Category, room and favourite data come through LEFT JOINs, so
            // items without them are still returned. Sorting by start time first is what lets the
            // date-header loop below emit one header per day.
            val db = MKApp.instance!!.conferenceDatabase
            var cursor = db.readableDatabase.rawQuery(
                "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, " +
                        "AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, " +
                        "AI.streamType, AI.streamCode, AI.streamPassword, " +
                        "AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails FROM AgendaItems AS AI LEFT JOIN AgendaItemsSpeakers as AIS ON AI.id = AIS.id_agendaItem LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE AIS.id_speaker = ? ORDER BY AI.start, R.name, AI.id",
                arrayOf(u.id.toString())
            )
            val agendaItems: ArrayList<AgendaItem> = AgendaCursorHelper.createList(cursor)
            // Each remaining row is turned into an AgendaItem by readAgendaItemFull, and the
            // cursor advances until it passes the last row. The cursor is closed right after,
            // before any views are built.
            while (!cursor.isAfterLast) {
                agendaItems.add(db.readAgendaItemFull(cursor))
                cursor.moveToNext()
            }
            cursor.close()
            DatabaseHelper.markFavorites(agendaItems)

            val linearSpeakerAgenda = findViewById<LinearLayout>(R.id.linearSpeakerAgenda)

            // Holds the previous item's start. A date header is added only when the day changes,
            // so with sorted items at 09:00 and 14:00 on one day and 10:00 the next, only the
            // first and third items get headers.
            var lastItemDate: Date? = null

            // Loop through fetched items
            for (item in agendaItems) {
                // Every agenda entry gets its own vertical wrapper holding an optional date
                // header, the item row and a divider.
                val layout = LinearLayout(this)
                layout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layout.orientation = LinearLayout.VERTICAL

                // --- 1. Date Header Setup ---
                if (lastItemDate == null || !DateUtils.isSameDay(lastItemDate, item.startDate)) {
                    val dateTextView =
                        View.inflate(this, R.layout.text_date2, null) as TextView
                    // The start Date is converted to whole seconds for the formatter. For example,
                    // 1,700,000,000,000 ms becomes 1,700,000,000.
                    dateTextView.text = TimestampFormats.formatTimestampWithZoneFlag(
                        timezone,
                        (item.startDate.time / 1000).toInt(),
                        TimestampFormats.dayMonthFormat,
                        false
                    )
                    layout.addView(dateTextView)
                }


                // 1. Update tracking variable
                lastItemDate = item.startDate

                // --- 2. Prepare item metadata ---
                val myAgendaItemsArray: JSONArray = try {
                    // A null or malformed "myAgendaItems" value throws inside JSONArray and falls
                    // back to an empty array, so no item is marked as added. The preference is
                    // parsed again for every item.
                    val str = conferenceConfig?.getStringPref("myAgendaItems")
                    JSONArray(str)
                } catch (e: Exception) {
                    JSONArray()
                }

                // Format Time
                item.startTimeText = TimestampFormats.formatTimestampInZone(
                    timezone,
                    ((item.startDate?.time ?: 0L) / 1000).toInt(),
                    TimestampFormats.timeFormat
                )

                // Format Places
                val placesRemaining = item.maxParticipants - item.usedCounter
                item.placesText = (if (placesRemaining >= 0) placesRemaining else 0).toString() +
                        "/" + item.maxParticipants

                // Check Is Added
                val masterId = item.id
                var isAdded = false
                // This is a linear scan of the saved ids. Only an exact integer match with the
                // item id sets isAdded.
                for (i in 0..<myAgendaItemsArray.length()) {
                    if (myAgendaItemsArray.optInt(i) == masterId) {
                        isAdded = true
                        break
                    }
                }
                item.isAdded = isAdded

                // Format Speaker Names
                var speakerNames = ""
                // Speaker names are joined with ", ", giving for example "A, B". An item with no
                // speakers gets an empty string.
                for (i in 0..<item.speakers.size) {
                    if (i != 0) {
                        speakerNames += ", "
                    }
                    val speaker = item.speakers[i]
                    speakerNames += speaker.name
                }
                item.speakerNames = speakerNames
                // --- 3. Create & Bind Item View ---
                val agendaItemChildView = View.inflate(
                    this,
                    R.layout.item_agenda_child,
                    null
                ) as ConstraintLayout


                // The RecyclerView holder class is used here on one inflated row outside any
                // adapter. It binds each item directly into the plain LinearLayout, with the
                // agenda type and favourites flag taken from conferenceConfig, or 0 and false when
                // there is no config.
                val vh = AgendaAdapter.AgendaViewHolder(
                    agendaItemChildView,
                    themeColor,
                    accentColor,
                    conferenceConfig?.agendaType ?: 0,
                    AgendaItemClickListener2(this),
                    0,
                    conferenceConfig?.isFavoritesEnabled ?: false,
                    AgendaItemClickListener(this)
                )

                vh.bind(item, null)

                layout.addView(agendaItemChildView)

                // --- 4. Divider ---
                val divider = View.inflate(this, R.layout.agenda_divider, null)
                layout.addView(divider)


                // Rows are appended in query order, so the on-screen agenda keeps the start, room
                // and id sort.
                linearSpeakerAgenda.addView(layout)
            }
            val u1 = speaker!!
            binding.imageButtonFacebook.tintFloatingButton(accentColor)
            binding.imageButtonTwitter.tintFloatingButton(accentColor)
            binding.imageButtonLinkedIn.tintFloatingButton(accentColor)
            binding.imageButtonYoutube.tintFloatingButton(accentColor)
            binding.imageButtonInstagram.tintFloatingButton(accentColor)
            binding.imageButtonLink.tintFloatingButton(accentColor)
            binding.imageButtonEmail.tintButton(themeColor)
            binding.imageButtonPhoneNumber.tintButton(themeColor)
            binding.imageButtonEmail.setTextColor(themeColor)
            binding.imageButtonPhoneNumber.setTextColor(themeColor)
            binding.imageButtonEmail.text = u1.email
            binding.imageButtonPhoneNumber.text = u1.phone
            // Index 0 of compoundDrawables is the drawable on the left side of the text. SRC_ATOP
            // recolours it in themeColor while keeping its shape; a missing drawable is skipped.
            var drawable = binding.imageButtonPhoneNumber.compoundDrawables[0]
            if (drawable != null) {
                drawable.colorFilter = PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)
            }
            drawable = binding.imageButtonEmail.compoundDrawables[0]
            if (drawable != null) {
                drawable.colorFilter = PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)
            }
            // Counts which of the six social buttons (Facebook, Twitter, LinkedIn, YouTube,
            // Instagram, link) are hidden. Email and phone are left out of this count because they
            // sit outside the social row.
            var hiddenSocialButtons: Int
            if (StringUtils.isEmpty(u1.facebook)) {
                binding.imageButtonFacebook.hide()
                hiddenSocialButtons = 1
            } else {
                hiddenSocialButtons = 0
            }
            if (StringUtils.isEmpty(u1.twitter)) {
                binding.imageButtonTwitter.hide()
                hiddenSocialButtons += 1
            }
            if (StringUtils.isEmpty(u1.email)) {
                binding.imageButtonEmail.setVisibility(View.GONE)
            }
            if (StringUtils.isEmpty(u1.phone)) {
                binding.imageButtonPhoneNumber.setVisibility(View.GONE)
            }
            if (StringUtils.isEmpty(u1.linkedIn)) {
                binding.imageButtonLinkedIn.hide()
                hiddenSocialButtons += 1
            }
            if (StringUtils.isEmpty(u1.youtube)) {
                binding.imageButtonYoutube.hide()
                hiddenSocialButtons += 1
            }
            if (StringUtils.isEmpty(u1.instagram)) {
                binding.imageButtonInstagram.hide()
                hiddenSocialButtons += 1
            }
            if (StringUtils.isEmpty(u1.link)) {
                binding.imageButtonLink.hide()
                hiddenSocialButtons += 1
            }
            // every social button is hidden, so hide the whole row
            if (hiddenSocialButtons == 6) {
                binding.linearSocial.setVisibility(View.GONE)
            }

            // Several listener classes serve more than one button and differ only by the integer
            // argument they are given. Each one receives the speaker and this activity.
            val facebookClickListener = SocialLinkClickListener(
                u1,
                this,
                0
            )
            binding.imageButtonFacebook.setOnClickListener(facebookClickListener)

            val twitterClickListener = ContactClickListener(
                u1,
                this,
                0
            )
            binding.imageButtonTwitter.setOnClickListener(twitterClickListener)

            val emailClickListener = EmailClickListener(
                1,
                this,
                u1
            )
            binding.imageButtonEmail.setOnClickListener(emailClickListener)

            val phoneClickListener = ItemClickListener(
                1,
                u1,
                this
            )
            binding.imageButtonPhoneNumber.setOnClickListener(phoneClickListener)


            val linkedInClickListener = SpeakerClickListener(
                u1,
                this
            )

            binding.imageButtonLinkedIn.setOnClickListener(linkedInClickListener)



            val youtubeClickListener = ClickActionListener(
                3,
                u1,
                this
            )

            binding.imageButtonYoutube.setOnClickListener(youtubeClickListener)

            val instagramClickListener = SocialLinkClickListener(
                u1,
                this,
                1
            )
            binding.imageButtonInstagram.setOnClickListener(instagramClickListener)

            val linkClickListener = ContactClickListener(
                u1,
                this,
                1
            )
            binding.imageButtonLink.setOnClickListener(linkClickListener)

            //----------openChat
            val u2 = speaker
            // A participantId of 0 skips the whole chat, meeting and card setup, leaving those
            // views as the layout defines them.
            if (u2?.participantId != 0) {
                var speakerId: Int? = u2?.participantId
                var currentUserId: Int? = null

                // Without a chatManager or a stored profile, currentUserId stays null. Any
                // non-zero speaker id then differs from it, and the actions are set up.
                if (chatManager != null) {
                    val profile = UserApi.getUserProfile()
                    if (profile != null) {
                        currentUserId = profile.id
                    }
                }
                // Speakers viewing their own profile get no chat, meeting or card actions.
                if (speakerId != currentUserId) {
                    val u3 = speaker!!
                    chatRoom = DatabaseHelper.getParticipantOrHidden(
                        this,
                        u3.participantId
                    )
                    // A participant marked hidden removes the whole actions area. A missing
                    // participant, meaning chatRoom is null, keeps it visible.
                    if (chatRoom != null && chatRoom!!.hidden) {
                        binding.viewUserActions.visibility = View.GONE
                    } else {
                        binding.viewUserActions.visibility = View.VISIBLE
                    }
                    binding.fabNewChat.tintFloatingButton(accentColor)
                    binding.fabNewChat.setOnClickListener(ColorClickListener(6, this))
                    // Each action button and its label are hidden when the conference config has
                    // no matching menu item; this one checks item 14. A null config also hides
                    // them.
                    if (conferenceConfig?.findMenuItem(14) == null) {
                        binding.fabNewChat.hide()
                        binding.textViewProfileChat.visibility = View.GONE
                    }
                    //----- OPEN MEETING

                    binding.fabNewMeeting.tintFloatingButton(accentColor)
                    binding.fabNewMeeting.setOnClickListener(ClickListenerA(3, this))
                    if (conferenceConfig?.findMenuItem(23) == null) {
                        binding.fabNewMeeting.hide()
                        binding.textViewProfileMeeting.visibility = View.GONE
                    }
                    //-----------OPEN CARD
                    binding.fabNewCard.tintFloatingButton(accentColor)
                    val cardClickListener = ClickDispatcher(9, this)
                    binding.fabNewCard.setOnClickListener(cardClickListener)
                    if (conferenceConfig?.findMenuItem(26) == null) {
                        binding.fabNewCard.hide()
                        binding.textViewProfileCard.visibility = View.GONE
                    }
                }
            }
        }

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, IntentFilter("CLEAR_SPEAKER_DETAILS"))
    }

    /**
     * Closes this screen whenever another speaker screen sends CLEAR_SPEAKER_DETAILS. The receiver
     * is registered at the end of onCreate and unregistered in onDestroy.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun openChat(activity: SpeakerActivity) {
            // Logs the chat launch against the speaker's participant id. This requires speaker to
            // be non-null, or the "!!" throws before the chat opens.
            MKApp.instance!!.logManager.addEvent(
                14,
                3,
                2,
                activity.speaker!!.participantId
            )
            val intent = Intent(activity, ChatActivity::class.java)
            // The chat room is applied to the intent only when one was found. Otherwise
            // ChatActivity starts without it.
            activity.chatRoom?.let { ChatLaunchIntentInit(it)(intent) }
            activity.startActivity(intent, null)
            // The slide animation applies to the ChatActivity just started, with this screen
            // sliding out to the left.
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }


        @JvmStatic
        fun openMeeting(activity: SpeakerActivity) {
            val intent = Intent(activity, MeetingActivity::class.java)
            // MeetingNavigator fills in the intent before launch, and the same slide transition as
            // chat is applied.
            MeetingNavigator(activity).prepareIntent(intent)
            activity.startActivity(intent, null)
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_agenda_details, menu)
        val config = conferenceConfig
        // Share is hidden only when a config exists and module 105 is disabled. Without a config
        // the item stays visible.
        if (config != null && !config.isModuleEnabled(105)) {
            menu.findItem(R.id.action_share).isVisible = false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home finishes with the exit transition, so any shared-element animation can
                // reverse.
                finishAfterTransition()
            }

            R.id.action_share -> {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"

                // The shared text is the conference name, a newline and the speaker name. A bio,
                // when present, is converted by StringUtils.toHtml and added after a blank line.
                var message =
                    DatabaseHelper.getConference().name + '\n' + speaker?.name
                if (StringUtils.isNotEmpty(speaker?.bio)) {
                    message = message + "\n\n" +
                            speaker?.bio?.let { StringUtils.toHtml(null, it) }
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, message)
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Home and share both report the event as handled. Any other item is passed to the
        // superclass.
        return true
    }
}

/*
 * Shows the meeting passed as a serialized CachedSession in the intent and lets the user act on
 * it. onCreate registers the editor launcher, reads the extra, fills the other participant's name,
 * details and avatar, and wires five buttons to shared click-listener classes that are told this
 * activity. It then starts loadMeetingCoroutine in the lifecycle scope. sendResponse sends a
 * status change through the MeetingManager held by MKApp, and MeetingSaveCallback takes the reply.
 * An editor result of RESULT_OK is passed on to the caller and closes this screen.
 */
package pl.elnobex.mkonferencja.meeting

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.binding.MeetingPreviewBinding
import app.meeting.MeetingManager
import app.meeting.MeetingStatus2
import app.model.CachedSession
import app.model2.Participant
import app.ui.clicks.ClickDispatcher as ScreenClickDispatcher
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ClickDispatcher
import app.ui.dispatch.ClickListenerA
import app.ui.dispatch.ShareClickListener
import kotlinx.coroutines.launch
import meeting.ui.MeetingIntentBuilder
import meeting.ui.MeetingSaveCallback
import meeting.ui.loadMeetingCoroutine
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.mkonferencja.digitaluniversity.R

/**
 * One meeting (the "meeting" extra): place, time, description, status and the other participant.
 * Accept, reject or cancel, edit, join online and chat with the participant.
 */
class MeetingPreviewActivity : BaseActivity() {
    lateinit var binding: MeetingPreviewBinding
    internal var meeting: CachedSession? = null

    /** The other participant of the meeting. */
    @JvmField var meetingInfo: Participant? = null

    /**
     * Resolved only on first access to value, as in sendResponse; the !! throws if MKApp.instance
     * is still null at that moment.
     */
    val meetingManager: Lazy<MeetingManager> = lazy { MKApp.instance!!.pushManager }
    /**
     * Returns the same Lazy object, so both names share one MeetingManager.
     */
    val apiLazy get() = meetingManager

    /** Opens the meeting editor; its result reloads the meeting list. */
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeetingPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.meeting)
        // AndroidX requires registration before the activity reaches STARTED, which is why it
        // happens in onCreate and not when the edit button is tapped.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }
        // API 33 and later use the typed overload; older versions use the deprecated one with a
        // safe cast. In both cases a missing or foreign extra leaves meeting null, and
        // sendResponse then does nothing.
        meeting = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("meeting", CachedSession::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("meeting") as? CachedSession
        }
        meetingInfo = meeting?.owner
        binding.userName.text = meetingInfo?.displayName()
        binding.userDescription.text = meetingInfo?.details
        ImageLoader.load(binding.userAvatar, meetingInfo?.avatar, R.drawable.ic_no_avatar)
        // Each listener gets a numeric code and this activity. The reject and chat buttons share
        // code 22 but use different dispatcher classes, so the code alone does not decide the
        // handler.
        binding.userAvatar.setOnClickListener(ClickListenerA(24, this))
        binding.acceptButton.setOnClickListener(ShareClickListener(27, this))
        binding.rejectButton.setOnClickListener(ScreenClickDispatcher(22, this))
        binding.editButton.setOnClickListener(ActivityClickListener(21, this))
        binding.chatButton.setOnClickListener(ClickDispatcher(22, this))
        // lifecycleScope cancels the load when the activity is destroyed, so it cannot outlive the
        // screen.
        lifecycleScope.launch { loadMeetingCoroutine(meeting) }
    }

    /**
     * Answers the meeting with [status] (rejected, or canceled once accepted).
     */
    fun sendResponse(status: MeetingStatus2) {
        // Without a meeting, neither the progress dialog nor a request is shown.
        val meeting = meeting ?: return
        showProgress(R.string.sending)
        // Every field except status is passed back exactly as read from the extra.
        meetingManager.value.changeMeeting(meeting.id, meeting.topic, meeting.start, meeting.expiresAt, meeting.placeId, status, MeetingSaveCallback(this))
    }

    /** Opens the user's own profile, which must be filled in before a chat. */
    fun openProfile() {
        startActivity(Intent(this, UserActivity::class.java))
        // Uses the same slide animation as openChat.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }


    /**
     * Exposes the conferenceConfig inherited from BaseActivity.
     */
    fun appSettings() = conferenceConfig

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow enabled in onCreate only closes this screen; it does not start a parent
        // activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /** Opens the chat with the meeting's participant. */
        fun openChat(activity: MeetingPreviewActivity) {
            val intent = Intent(activity, ChatActivity::class.java)
            // MeetingIntentBuilder fills the intent before it is started.
            MeetingIntentBuilder(activity).invoke(intent)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }
}

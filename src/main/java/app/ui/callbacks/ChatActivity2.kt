/*
 * Hosts a chat room as an overlay fragment and flags newer messages with a badge. onCreate reads
 * roomId. With a valid id it tints the chat button, adds the ChatRoomArgs fragment hidden when the
 * user is logged in, and wires the button; otherwise it hides the chat area. A local receiver
 * registered in onCreate and removed in onDestroy compares each refresh-messages timestamp with
 * the last one seen. refreshChatCount turns the resulting flag into a pulsing badge.
 */
package app.ui.callbacks

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseActivity
import app.fragments.ChatFragment as ChatRoomArgs
import app.network.UserApi
import app.util.DateUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.ViewTintUtils

open class ChatActivity2 : BaseActivity() {

    /**
     * Largest lastMessage timestamp seen so far, 0 until a broadcast arrives.
     */
    private var lastMessageTime: Long = 0
    /**
     * Drives the badge's visibility in refreshChatCount and is cleared when back closes the
     * overlay.
     */
    private var hasNewMessages: Boolean = false
    private lateinit var chatFragment: ChatRoomArgs
    /**
     * Stays -1 when no room is passed, which hides the chat area.
     */
    private var roomId = -1

    @get:JvmName("containerOf")
    private val container: FragmentContainerView? by lazy {
        findViewById<View>(R.id.container) as? FragmentContainerView
    }

    private val chatButton: FloatingActionButton? by lazy {
        findViewById<View>(R.id.buttonChat) as? FloatingActionButton
    }

    @get:JvmName("chatCountViewOf")
    private val chatCountView: TextView? by lazy {
        findViewById<View>(R.id.textViewChatCount) as? TextView
    }

    private val chatRootView: View? by lazy {
        findViewById(R.id.viewChat)
    }

    private val lastMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val messageTime = intent.getLongExtra("lastMessage", 0L)
            // Only strictly newer timestamps count, so 500 arriving after 600 leaves the badge
            // unchanged.
            if (messageTime > lastMessageTime) {
                lastMessageTime = messageTime
                hasNewMessages = true
                refreshChatCount()
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    final override fun onBackPressed() {
        // An alpha of 1 is taken as the overlay being open. Back then clears the badge, disables
        // the container and fades it out, dropping its elevation to 0 once the fade ends. Any
        // other alpha finishes the activity.
        if (getContainer()?.alpha == 1f) {
            hasNewMessages = false
            refreshChatCount()
            getContainer()?.isEnabled = false
            DateUtils.fadeOut(
                getContainer(),
                {
                    getContainer()?.elevation = 0f
                })
        } else {
            finish()
        }
    }

    companion object {
        const val UNSET = 0
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userApi = UserApi(this)

        roomId = intent.getIntExtra("roomId", -1)
        if (roomId >= 0) {
            chatButton?.let {
                val app = MKApp.instance!!
                val accentColor = app.conferenceConfig?.accentColor
                    ?: ContextCompat.getColor(app, R.color.accent2)
                ViewTintUtils.applyTint(it, accentColor)
            }
            if (UserApi.isLoggedIn()) {
                chatFragment = ChatRoomArgs.create(roomId)
                val ft = supportFragmentManager.beginTransaction()
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left)
                ft.add(R.id.container, chatFragment, "ChatFragment")
                ft.commitAllowingStateLoss()
                // The fragment starts invisible and flat, so until the container is shown, back
                // finishes the activity.
                getContainer()?.alpha = 0f
                getContainer()?.elevation = 0f
            }

            chatButton?.setOnClickListener(ClickActionListener(5, userApi, this))
        } else {
            chatRootView?.visibility = View.GONE
        }

        refreshChatCount()

        val intentFilter = IntentFilter("refresh-messages")
        LocalBroadcastManager.getInstance(this).registerReceiver(lastMessageReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this@ChatActivity2).unregisterReceiver(lastMessageReceiver)
    }

    fun getContainer(): FragmentContainerView? {
        return container
    }

    private fun getChatCountView(): TextView? {
        return chatCountView
    }

    /** The badge that ScaleAnimationAction and ZoomAnimationAction pulse. */
    fun animatedView(): TextView? = chatCountView
    fun targetView(): TextView? = chatCountView

    fun refreshChatCount() {
        // The text is cleared on every refresh; this method only switches the badge's visibility
        // and animation.
        getChatCountView()?.text = ""

        if (!hasNewMessages) {
            getChatCountView()?.visibility = View.GONE
        } else {
            getChatCountView()?.visibility = View.VISIBLE

            val finalAction = ScaleAnimationAction(this)

            // Scales the badge up to 1.1, then back to 1 in the completion callback, which ends
            // with ScaleAnimationAction.
            DateUtils.animateScale(getChatCountView(), 1.1f, 1.1f, {
                DateUtils.animateScale(getChatCountView(), 1f, 1f, finalAction)
            })
        }
    }
}

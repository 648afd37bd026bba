/*
 * Runs one chat conversation screen: it shows the messages, sends text and photo messages, and
 * keeps the list current through broadcasts and a server-sent event stream. Loads go through the
 * shared chat repository, and their callbacks (loadListener, sendListener) reset the UI and call
 * reloadData, whose data job redraws the adapter and may jump to the newest message. The flags
 * allowScroll, firstLoad and sseActive are shared between those callbacks, the broadcast receiver
 * and the stream listener. The event stream starts only after a successful send returns a token.
 * It is cancelled, together with the receiver registration, in onDestroyView.
 */
package app.fragments

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputContentInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.view.RichEditText
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.base.BaseFragment
import app.binding.ChatBinding
import app.adapters.ChatMessageAdapter
import app.media.MediaPicker
import app.network.UserApi
import app.network.ResultCallback
import app.model2.UserProfile
import app.util.showConfirmDialog
import app.util.showErrorSnackbar as showError
import app.util.showMessage
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import app.util.textOf
import app.util.StringUtils
import app.util.ViewTintUtils
import chat.ChatMessage
import chat.ChatRepository
import chat.ChatRoom

class ChatFragment : BaseFragment<ChatBinding>() {

    /**
     * The value -1 means no conversation exists yet. In that case the first successful send adopts
     * the id the server returns, and onViewCreated loads chat rooms instead of messages.
     */
    var chatId = -1
    var chatGroupId = -1
    /**
     * When true, onResume leaves the chatId + 900000 notification in place and cancels only the
     * chatId + 200000 one.
     */
    private var muted = false
    private var scroller: NoSnapScroller? = null
    /**
     * The picker is built on first access, and any picked image is sent straight away as a photo
     * message through sendMessage(file).
     */
    val tempFile by lazy {
        MediaPicker.createFromFragment(
            this@ChatFragment,
            "chat_temp.jpeg",
            listener = object : MediaPicker.PickerCallback {
                override fun onImageSaved(path: String?) = sendMessage(path?.let { File(it) })
            }
        )
    }

    var chatSession: UserProfile? = null
    var messageAdapter: ChatMessageAdapter? = null
    var chatInfo: ChatRoom? = null
    var chatRepository: ChatRepository? = null
    val repository get() = chatRepository
    var layoutManager: LinearLayoutManager? = null
    var initialLoad = true
    // Path of the temporary copy of an image committed from the keyboard
    var tempPath: String? = null
    var hasLoadedMessages = false
    private var uploading = false
    /** True while a message is being sent. */
    val isSending: Boolean get() = uploading
    var pendingMessage: String? = null
    private var notificationMenuItem: MenuItem? = null
    /**
     * Gates the one-time jump to the bottom in ChatDataLoadCoroutine. It is consumed there and
     * re-armed only by the first successful load.
     */
    var allowScroll = true
    private var firstLoad = true
    var hasSent = false
    /**
     * Tracks whether the event stream is open. While it is false, "refresh-messages" broadcasts
     * are ignored.
     */
    private var sseActive = true


    /**
     * Each data job redraws the whole adapter, then scrolls to the newest message once if
     * allowScroll is set.
     */
    override fun launchDataJob(): Job = lifecycleScope.launch { loadChatData() }

    private suspend fun ChatDataLoadCoroutine(fragment: ChatFragment) {
        fragment.messageAdapter?.notifyDataSetChanged()
        if (fragment.allowScroll) {
            fragment.allowScroll = false
            fragment.scrollToLatest(false)
        }
    }

    /**
     * Handles the result of fetchMessages. It stops the pull-to-refresh spinner on both paths and
     * only updates state and redraws on success.
     */
    private val loadListener = object : ResultCallback<JSONObject> {
        override fun onSuccess(o: JSONObject?) {
            activity ?: return
            // Announces that messages were read, so other listeners of "refresh-read" can update
            // their state.
            LocalBroadcastManager.getInstance(activity!!).sendBroadcast(Intent("refresh-read"))
            hasLoadedMessages = true
            (activity as? ChatActivity)?.setResultOnFinish = hasLoadedMessages
            binding?.swipeRefreshLayoutChat?.isRefreshing = false
            // Only the very first successful load arms allowScroll, so later refreshes keep the
            // user's current scroll position.
            if (firstLoad) {
                firstLoad = false
                allowScroll = true
            }
            reloadData()
        }

        override fun onError(error: ApiResponse) {
            binding?.swipeRefreshLayoutChat?.isRefreshing = false
        }
    }


    /**
     * Waits three seconds and then fetches again. Combined with the immediate fetch in
     * refreshReceiver, each broadcast triggers two loads.
     */
    private suspend fun PlaySoundCoroutine(fragment: ChatFragment, playSound: Boolean) {
        delay(3000)
        fragment.refreshMessages()
    }

    /**
     * The event payload is not parsed. Any message event simply triggers a full fetch.
     */
    private suspend fun NewMessageCoroutine(fragment: ChatFragment, data: String) {
        fragment.refreshMessages()
    }

    /**
     * Without chatInfo there is nothing to fetch, so only the spinner is cleared. Otherwise it
     * fetches from chatInfo.position, or from 0 when that is null, and shows the spinner until
     * loadListener answers.
     */
    // The room is known now: redraw the options menu, whose notification item depends on chatId
    fun updateHeader() {
        activity?.invalidateOptionsMenu()
    }

    // Editing lets admins delete messages: the adapter shows the delete buttons
    fun setEditing(editing: Boolean) {
        messageAdapter?.let {
            it.deleteMode = editing
            it.notifyDataSetChanged()
        }
    }

    fun refreshMessages() {
        if (chatInfo == null) {
            binding?.swipeRefreshLayoutChat?.isRefreshing = false
        } else {
            binding?.swipeRefreshLayoutChat?.isRefreshing = true
            chatRepository?.fetchMessages(chatId, chatInfo?.position ?: 0, loadListener)
        }
    }

    /**
     * Listens for local "refresh-messages" broadcasts from onViewCreated until onDestroyView.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (sseActive) {
                val playSound = intent.getBooleanExtra("playSound", true)
                lifecycleScope.launch { PlaySoundCoroutine(this@ChatFragment, playSound) }
                refreshMessages()
            }
        }
    }

    /**
     * Called when a text or photo send finishes. On success it clears the input and any preview,
     * restores the send buttons and hides the progress bar.
     */
    private val sendListener = object : ResultCallback<ChatMessage> {
        override fun onSuccess(o: ChatMessage?) {
            uploading = false
            hasSent = true
            binding?.editTextChatMessage?.setText(null)
            binding?.imageButtonSendAttachment?.visibility = View.VISIBLE
            binding?.imageButtonChatSend?.visibility = View.VISIBLE
            binding?.progressBarSend?.visibility = View.INVISIBLE
            binding?.imageViewChatAttachment?.setImageDrawable(null)
            pendingMessage = null
            // A returned token and topic start the live stream. startMessageStream ignores the
            // call once a client already exists.
            if (o != null && StringUtils.isNotEmpty(o.token)) {
                startMessageStream(this@ChatFragment, o.chatRoomTopic, o.token)
            }
            // For a new conversation (chatId -1), both the fragment and the companion's
            // activeChatId take the server's chat id, or 0 when the message is null.
            if (chatId == -1) {
                chatId = o?.roomId ?: 0
                activeChatId = o?.roomId ?: 0
            }
            reloadData()
        }

        override fun onError(error: ApiResponse) {
            uploading = false
            binding?.imageButtonChatSend?.isEnabled = true
            binding?.imageButtonSendAttachment?.visibility = View.VISIBLE
            binding?.imageButtonChatSend?.visibility = View.VISIBLE
            binding?.progressBarSend?.visibility = View.INVISIBLE

            // The error text is chosen by checking whether the error JSON's text contains "952" or
            // "1008". Any other JSON gives the generic error, and no JSON at all gives the
            // connection error.
            if (binding?.linearChatSend != null) {
                val errorMsg = error.json?.let {
                    when {
                        it.toString().contains("952") -> getString(R.string.error_message_to_long)
                        it.toString().contains("1008") -> getString(R.string.error_user_private)
                        else -> getString(R.string.error)
                    }
                } ?: getString(R.string.error_connection)

                showError(errorMsg, binding?.linearChatSend)
            }
        }
    }

    private var eventStreamClient: EventSource? = null

    /**
     * Teardown order matters here. The receiver is unregistered and activeChatId cleared, then a
     * still-running stream call is cancelled and the client dropped, so a new view starts with no
     * stream.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
        activeChatId = -1

        val client = eventStreamClient
        if (client != null) {
            client.cancel()
        }
        eventStreamClient = null
    }

    /**
     * Receives server-sent events. Only events of type "message" that carry data lead to a
     * refresh, and open or close events toggle sseActive.
     */
    private val sseListener = object : EventSourceListener() {
        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            StringUtils.logDebug("SSE new message $type $data")
            if ((type ?: "message") == "message") lifecycleScope.launch { NewMessageCoroutine(this@ChatFragment, data) }
        }

        override fun onClosed(eventSource: EventSource) {
            sseActive = false
        }

        override fun onOpen(eventSource: EventSource, response: Response) {
            sseActive = true
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            if (eventStreamClient === eventSource) eventStreamClient = null
        }
    }

    /**
     * Toggles chat notifications and always returns false. For example, slug "demo" and chatId 7
     * write key "demo_chat_7" in the "config_demo" preferences to the opposite of the current
     * state, then update the icon and show a toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_notifi) {
            // The current state counts as disabled whenever settings are missing. In that case
            // nothing is saved, yet the icon still flips to enabled.
            val enabled = settings != null && ConferenceConfig.isChatEnabled(
                MKApp.instance!!.userSession.slug,
                chatId
            )
            val newEnabled = !enabled
            if (settings != null) {
                val slug = MKApp.instance!!.userSession.slug
                if (slug != null) {
                    SecurePreferences(
                        "config_" + slug,
                        false
                    ).putBoolean("$slug" + "_chat_" + "$chatId", newEnabled)
                }
            }
            if (newEnabled) {
                notificationMenuItem?.setIcon(R.drawable.ic_notifications_active)
                showMessage(getString(R.string.notifications_on), binding?.linearChatSend)
            } else {
                notificationMenuItem?.setIcon(R.drawable.ic_notifications_off)
                showMessage(getString(R.string.notifications_off), binding?.linearChatSend)
            }
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Marks the screen as visible and cancels this chat's notifications. For example, chatId 5
     * cancels notification 200005, and also 900005 unless the chat is muted.
     */
    override fun onResume() {
        super.onResume()
        resumed = true


        val notificationKiller = activity?.getSystemService(Context.NOTIFICATION_SERVICE)
                as? NotificationManager
        notificationKiller?.cancel(chatId + 200000)
        if (!muted) {
            notificationKiller?.cancel(chatId + 900000)
        }
    }

    // Theme color from the conference settings, or the accent color when none are loaded
    private fun configColor(): Int {
        val app = MKApp.instance!!
        return app.settings?.mainColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the lazy picker so it is built during view setup instead of at the first
        // attachment tap.
        tempFile
        scroller = NoSnapScroller(requireActivity())
        binding?.empty?.root?.setText(R.string.no_chat_messages)
        binding?.empty?.root?.visibility = View.GONE
        Handler(Looper.getMainLooper())
        activity!!.applicationContext
        chatSession = UserApi.getUserProfile()
        chatRepository = MKApp.instance!!.eventManager
        binding?.recyclerViewChat?.setHasFixedSize(true)
        // stackFromEnd anchors the messages to the bottom of the list, as chats usually are.
        layoutManager = LinearLayoutManager(activity).also { linearLayoutManager ->
            linearLayoutManager.stackFromEnd = true
            binding?.recyclerViewChat?.layoutManager = linearLayoutManager
        }
        binding?.recyclerViewChat?.itemAnimator = DefaultItemAnimator()
        // Shows the jump-to-latest button only when the list can still scroll down and at least
        // three items lie below the last visible one. For example, with 20 items, a last visible
        // position of 16 shows it (16 <= 16) and 17 does not.
        binding?.recyclerViewChat?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!recyclerView.canScrollVertically(1)) {
                    binding?.buttonMore?.hide()
                } else if (binding?.buttonMore != null && binding?.buttonMore?.visibility != View.VISIBLE) {
                    val lastVisiblePos: Int =
                        (binding?.recyclerViewChat?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
                    val numItems: Int = messageAdapter?.itemCount ?: 0
                    if (lastVisiblePos <= numItems - 1 - 3) {
                        binding?.buttonMore?.show()
                    }
                }
            }
        })
        // MULTIPLY blends the theme color into the spinner's drawable, while the input background
        // further down uses SRC_ATOP, which paints the color over its opaque area.
        binding?.progressBarSend?.indeterminateDrawable?.colorFilter =
            PorterDuffColorFilter(configColor(), PorterDuff.Mode.MULTIPLY)
        binding?.progressBarSend?.visibility = View.INVISIBLE
        binding?.swipeRefreshLayoutChat?.setColorSchemeColors(
            configColor()
        )

        // A shrinking bottom edge, such as when the keyboard opens, keeps the newest message in
        // view.
        binding?.swipeRefreshLayoutChat?.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) scrollToLatest(false)
        }
        binding?.swipeRefreshLayoutChat?.setOnRefreshListener {
            refreshMessages()
        }


        val editTextDrawable = binding?.editTextChatMessage?.background

        editTextDrawable?.colorFilter = PorterDuffColorFilter(configColor(), PorterDuff.Mode.SRC_ATOP)

        binding?.imageButtonChatSend?.let { ViewTintUtils.tintButton(it, configColor()) }
        binding?.imageButtonSendAttachment?.let { ViewTintUtils.tintButton(it, configColor()) }

        binding?.imageButtonChatSend?.setOnClickListener {
            sendMessage(null)
        }

        binding?.imageButtonSendAttachment?.setOnClickListener {
            tempFile.showSourceDialog()
        }
        // Opening the chat counts as reading it. The receiver is registered here and unregistered
        // in onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("refresh-read"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshReceiver, IntentFilter("refresh-messages"))
        // Content committed from the keyboard triggers an ordinary text send of the current input
        // through sendMessage(null).
        binding?.editTextChatMessage?.setKeyBoardInputCallbackListener(object :
            RichEditText.CommitListener {
            override fun onCommitContent(inputContentInfo: InputContentInfoCompat) {
                sendMessage(null)
            }
        })
        binding?.editTextChatMessage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
        // The scroll is posted so that it runs after the send bar's new layout has been applied.
        binding?.linearChatSend?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding?.recyclerViewChat?.post { scrollToLatest(false) }
        }
        // The adapter is created only when a user profile exists. Without one, the list has no
        // adapter and scrollToLatest falls back to itemCount 0.
        chatSession?.let {
            messageAdapter = ChatMessageAdapter(
                activity as AppCompatActivity,
                it,
                onDelete = { chatMessage ->
                    showConfirmDialog(this@ChatFragment, message = getString(R.string.alert_remove_wall_entry),
                        negativeText = getString(R.string.no),
                        positiveText = getString(R.string.yes),
                        yesCallback = DeleteItemAction(this@ChatFragment, chatMessage))
                })
            binding?.recyclerViewChat?.adapter = messageAdapter
        }
        binding?.buttonMore?.let { ViewTintUtils.tintFab(it, configColor()) }
        binding?.buttonMore?.hide()

        binding?.buttonMore?.setOnClickListener {
            scrollToLatest(true)
        }
        setHasOptionsMenu(true)
        // A new conversation has no messages to fetch, so chat rooms for the user's groups are
        // loaded and the screen redraws. An existing chat fetches its messages right away.
        if (chatId == -1) {
            initialLoad = false
            chatRepository?.fetchChatRooms(
                UserApi.getGroupsArray(),
                object : ResultCallback<JSONObject> {
                    override fun onSuccess(o: JSONObject?) {
                        reloadData()
                    }

                    override fun onError(error: ApiResponse) {
                    }
                }
            )
        } else {
            lifecycleScope.launch { loadRoom() }
        }
    }

    private suspend fun StreamsLoadCallback(fragment: ChatFragment) {
        fragment.refreshMessages()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val chatBinding = ChatBinding.inflate(inflater, container, false)
        binding = chatBinding
        return chatBinding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides any items other screens already put in the menu, so that only the chat menu shows.
        for (e in 0 until menu.size()) {
            menu.getItem(e).isVisible = false
        }
        inflater.inflate(R.menu.menu_chat, menu)
        notificationMenuItem = menu.findItem(R.id.nav_notifi)
        // The icon reflects the stored per-chat preference, using the same slug and chatId check
        // as onOptionsItemSelected.
        val enable = settings != null && ConferenceConfig.isChatEnabled(
            MKApp.instance!!.userSession.slug,
            chatId
        )
        if (enable) {
            notificationMenuItem?.setIcon(R.drawable.ic_notifications_active)
        } else {
            notificationMenuItem?.setIcon(R.drawable.ic_notifications_off)
        }
    }

    /**
     * Scrolls to the last adapter position, for example position 9 with 10 items. The smooth path
     * runs only when the index is valid and no smooth scroll is already running, and otherwise it
     * jumps.
     */
    fun scrollToLatest(smooth: Boolean) {
        val lastPosition = (messageAdapter?.itemCount ?: 1) - 1
        if (smooth && lastPosition >= 0 && lastPosition < (messageAdapter?.itemCount ?: 0)) {
            val smoothScroller = scroller
            if (smoothScroller != null && !smoothScroller.isRunning) {
                binding?.buttonMore?.hide()
                smoothScroller.targetPosition = lastPosition
                binding?.recyclerViewChat?.layoutManager?.startSmoothScroll(smoothScroller)
            }
            return
        }
        binding?.recyclerViewChat?.scrollToPosition(lastPosition)
    }

    /**
     * Puts the send controls into a busy state until sendListener answers. Text is trimmed of
     * spaces and control characters (everything <= ' ').
     */
    fun sendMessage(file: File?) {
        uploading = true
        binding?.imageButtonSendAttachment?.visibility = View.INVISIBLE
        binding?.imageButtonChatSend?.visibility = View.INVISIBLE
        binding?.progressBarSend?.visibility = View.VISIBLE
        // A text-only send with blank input restores the controls and stops without calling the
        // repository.
        if (file == null) {
            if (TextUtils.isEmpty(binding?.editTextChatMessage.textOf.trim { it <= ' ' })) {
                uploading = false
                binding?.imageButtonSendAttachment?.visibility = View.VISIBLE
                binding?.imageButtonChatSend?.visibility = View.VISIBLE
                binding?.progressBarSend?.visibility = View.INVISIBLE
                return
            }
            chatRepository?.sendMessage(
                chatId,
                chatGroupId,
                binding?.editTextChatMessage.textOf.trim { it <= ' ' },
                sendListener
            )
            return
        }
        // A photo is sent with the trimmed text as its caption, which may be empty.
        chatRepository?.sendPhotoMessage(
            file,
            binding?.editTextChatMessage.textOf.trim { it <= ' ' },
            chatId,
            chatGroupId,
            sendListener
        )
    }

    companion object {
        /**
         * Process-wide flags: resumed follows onResume and onPause, and activeChatId holds the
         * chat being shown, or -1 after its view is destroyed.
         */
        var resumed = false
        var activeChatId = -1
        val isOpen get() = resumed
        val openRoomId get() = activeChatId

        /**
         * Sets chatId, group and muted directly on the new instance and records activeChatId
         * before the fragment is attached.
         */
        fun create(chatId: Int = -1, groupId: Int = -1, muted: Boolean = false): ChatFragment {
            activeChatId = chatId
            return ChatFragment().apply {
                this.chatId = chatId
                this.chatGroupId = groupId
                this.muted = muted
            }
        }

        /**
         * Starts at most one stream per fragment, and only when the topic, token and
         * settings.mercureUrl are all present. For example, topic "abc" subscribes to
         * "<mercureUrl>?topic=abc" with a Bearer header built from the token.
         */
        fun startMessageStream(chatFragment: ChatFragment, chatUrl: String?, chatToken: String?) {
            if (chatFragment.eventStreamClient == null && !StringUtils.isEmpty(chatUrl) && !StringUtils.isEmpty(chatToken)) {
                if (chatFragment.settings?.mercureUrl == null) {
                    return
                }
                val url = "${chatFragment.settings?.mercureUrl ?: ""}?topic=$chatUrl"
                val request = Request.Builder()
                    .url(url)
                    .header("Authorization", "Bearer $chatToken")
                    .build()

                val builder = MKApp.instance!!.httpClient.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS)
                // The client is stored before it connects, so a repeat call during setup already
                // sees it and returns.
                chatFragment.eventStreamClient = EventSources.createFactory(builder.build()).newEventSource(request, chatFragment.sseListener)
            }
        }

    }
}

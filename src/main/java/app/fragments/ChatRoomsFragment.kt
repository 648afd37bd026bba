/*
 * Shows the user's chat rooms in a pull-to-refresh list and opens a chat when a room is tapped.
 * Cached rooms come from the local database through launchDataJob and refresh, while loadRooms
 * asks roomsLoader for the server list and hands the outcome to a ReloadCallback. Server loads run
 * after view setup, on each swipe and on each emission of the app's rooms data; a refresh-read
 * local broadcast received while resumed reloads the database list. onCreateView must build the
 * binding before onViewCreated wires the list, colors and listeners. Without a user profile no
 * server load starts, and a BaseActivity host is asked to log in.
 */
package app.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.adapters.ChatRoomAdapter as ChatRoomsAdapter
import app.binding.RefreshListBinding
import app.model2.Participant
import app.model2.UserProfile
import app.network.UserApi
import app.ui.callbacks.PhotoClickListener
import app.util.ViewTintUtils
import chat.ChatRoom
import chat.ChatRepository as ChatService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.binding.EmptyViewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import app.base.BaseActivity
import app.base.BaseFragment

class ChatRoomsFragment : BaseFragment<RefreshListBinding>() {

    var adapter: ChatRoomsAdapter? = null
    /**
     * Set in onViewCreated only when a user profile exists; while it is null, loadRooms sends no
     * request.
     */
    var roomsLoader: ChatService? = null
    /**
     * Raised by loadRooms when a server load starts.
     */
    var loading = false
    /**
     * Launcher registered in onViewCreated; a RESULT_OK result carrying a participant opens that
     * chat through onChatCreated.
     */
    var chatLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Registered in onResume and removed in onPause, so a refresh-read broadcast reloads the
     * database list only while the fragment is resumed.
     */
    val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refresh()
        }
    }

    /**
     * Runs the database loader in lifecycleScope, so the load is cancelled once the fragment's
     * lifecycle is destroyed.
     */
    override fun launchDataJob(): Job =
        lifecycleScope.launch { ChatRoomsDbLoader(this@ChatRoomsFragment).load() }

    // Reloads the room list from the local database
    fun refresh() = reloadData()

    /**
     * Starts a server fetch of the rooms for the user's groups; ReloadCallback receives the
     * outcome together with this fragment.
     */
    fun loadRooms() {
        val context: Context = activity!!
        val handler: Handler = Handler(Looper.getMainLooper())
        val appContext: Context = context.applicationContext
        // Fails early when the application instance is missing
        MKApp.instance!!
        val profile: UserProfile? = UserApi.getUserProfile()
        // With no profile the spinner is stopped instead of started, and only a BaseActivity host
        // is asked to log in; other hosts get no prompt.
        if (profile == null) {
            binding?.refreshLayout?.isRefreshing = false
            val host: FragmentActivity? = activity
            if (host is BaseActivity) {
                (host as BaseActivity).requireLogin()
            }
            return
        }
        // Setting the indicator both in a posted runnable and directly makes it show whether or
        // not the layout has already run, as on the call from onViewCreated.
        binding?.refreshLayout?.post(
            Runnable {
                binding?.refreshLayout?.isRefreshing = true
            }
        )
        loading = true
        binding?.refreshLayout?.isRefreshing = true
        // The returned call is kept in httpCall; when roomsLoader is null no request is made,
        // httpCall becomes null and the spinner stays on.
        httpCall = roomsLoader?.fetchChatRooms(
            UserApi.getGroupsArray(),
            ReloadCallback(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflated without attaching to the parent; the fragment manager adds the returned view.
        val inflate: View =
            inflater.inflate(R.layout.fragment_chat_rooms, viewGroup, false)
        // Id of the view being looked up, reported if it is missing
        var missingId: Int = R.id.empty
        // Each required child is looked up in turn, and missingId is moved to the next id before
        // each lookup, so the exception names the first view the layout lacks.
        val findViewById: View? =
            ViewBindings.findChildViewById(inflate, R.id.empty)
        if (findViewById != null) {
            val createBinding: EmptyViewBinding =
                EmptyViewBinding.bind(findViewById)
            missingId = R.id.fabNewChat
            val findViewById2: FloatingActionButton? =
                ViewBindings.findChildViewById(inflate, R.id.fabNewChat)
            if (findViewById2 != null) {
                val floatingActionButton: FloatingActionButton = findViewById2
                missingId = R.id.recyclerViewChatRooms
                val findViewById3: RecyclerView? =
                    ViewBindings.findChildViewById(inflate, R.id.recyclerViewChatRooms)
                if (findViewById3 != null) {
                    val recyclerView: RecyclerView = findViewById3
                    missingId = R.id.swipeRefreshLayoutChat
                    val findViewById4: SwipeRefreshLayout? =
                        ViewBindings.findChildViewById(inflate, R.id.swipeRefreshLayoutChat)
                    if (findViewById4 != null) {
                        val swipeRefreshLayout: SwipeRefreshLayout = findViewById4
                        // The layout root must be a RelativeLayout, otherwise this cast throws
                        // ClassCastException.
                        val refreshListBinding: RefreshListBinding = RefreshListBinding(
                            inflate as RelativeLayout,
                            createBinding,
                            floatingActionButton,
                            recyclerView,
                            swipeRefreshLayout
                        )
                        binding = refreshListBinding
                        return refreshListBinding.root
                    }
                }
            }
        }
        val resources: Resources =
            inflate.getResources()
        val str: String =
            "Missing required view with ID: "
        val resourceName: String =
            resources.getResourceName(missingId)
        // Example: if the layout has the empty view but no fabNewChat, missingId is
        // R.id.fabNewChat and the message ends with its full resource name in
        // package:id/fabNewChat form.
        throw NullPointerException(str + resourceName)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume; both calls use the same receiver instance.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        val hub: LocalBroadcastManager =
            LocalBroadcastManager.getInstance(requireActivity())
        val filter: IntentFilter = IntentFilter("refresh-read")
        // Registered again on each resume, listening for the refresh-read action only.
        hub.registerReceiver(refreshReceiver, filter)
        val context: Context = activity!!
        val handler: Handler = Handler(Looper.getMainLooper())
        val appContext: Context = context.applicationContext
        // Fails early when the application instance is missing
        MKApp.instance!!
        // Checked on every resume; a logged-out user on a BaseActivity host is sent to login,
        // while other hosts keep the fragment as it is.
        val loggedIn: Boolean = UserApi.isLoggedIn()
        if (!loggedIn) {
            val host: FragmentActivity? = getActivity()
            if (host is BaseActivity) {
                (host as BaseActivity).requireLogin()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-state text is set and then hidden right away, so it stays gone unless other
        // code makes it visible.
        val emptyStateBinding1: EmptyViewBinding? =
            binding?.emptyState
        (emptyStateBinding1?.messageText as TextView?)?.setText(R.string.no_chat_messages)
        val emptyStateBinding3: EmptyViewBinding? =
            binding?.emptyState
        val visibility1: TextView? = emptyStateBinding3?.messageText as TextView?
        visibility1?.setVisibility(View.GONE)
        val provider = UserApi(activity)
        val active: UserProfile? = UserApi.getUserProfile()
        // The app's eventManager becomes roomsLoader only when a profile exists; otherwise
        // loadRooms returns early on the same missing profile.
        if (active != null) {
            val eventManager: ChatService? =
                MKApp.instance!!.eventManager
            roomsLoader = eventManager
        }
        // Click handler passed to the adapter: OpenRoomLambda is applied to the intent for the
        // tapped room, then ChatActivity starts with a slide transition; taps while detached from
        // an activity do nothing.
        val onRoomClick = { room: ChatRoom ->
            val opener = OpenRoomLambda(room)
            if (this.activity != null) {
                val activity: FragmentActivity =
                    this.activity!!
                val intent = Intent(
                    activity,
                    ChatActivity::class.java
                )
                opener(intent)
                this.startActivity(
                    intent,
                    null
                )
                val hostActivity: Activity? = this.activity
                hostActivity?.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_from_center_to_left
                )
            }
        }
        adapter = ChatRoomsAdapter(onRoomClick)
        // Registered here, before the fragment is started, as the result API requires; each result
        // is passed to the static onChatCreated with this fragment.
        val launcher: ActivityResultLauncher<Intent> =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                { result -> onChatCreated(this, result) }
            )
        chatLauncher = launcher
        binding?.recyclerView?.setHasFixedSize(true)
        // Orientation 1 is LinearLayoutManager.VERTICAL; the layout is not reversed.
        val layout: LinearLayoutManager = LinearLayoutManager(
            activity,
            1,
            false
        )
        // Children are recycled when the RecyclerView detaches from the window, returning their
        // views to the pool.
        layout.recycleChildrenOnDetach = true
        binding?.recyclerView?.setLayoutManager(layout)
        binding?.recyclerView?.setAdapter(adapter)
        val refreshListBinding: SwipeRefreshLayout? =
            binding?.refreshLayout
        if (refreshListBinding != null) {
            val app: MKApp = MKApp.instance!!
            val config2: ConferenceConfig? =
                app.conferenceConfig
            // The conference accent color themes both the spinner and the button below; without a
            // config the accent2 resource is used.
            val accentColor: Int = if (config2 != null)
                config2.accentColor
            else
                ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            refreshListBinding.setColorSchemeColors(accentColor)
        }
        // A swipe reloads from the server, not from the database.
        binding?.refreshLayout?.setOnRefreshListener(
            { loadRooms() }
        )
        val fab: FloatingActionButton? =
            binding?.addButton
        if (fab != null) {
            val app: MKApp = MKApp.instance!!
            val config: ConferenceConfig? =
                app.conferenceConfig
            val accentColor1: Int = if (config != null)
                config.accentColor
            else
                ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            ViewTintUtils.applyTint(fab, accentColor1)
        }
        binding?.addButton?.setOnClickListener(
            PhotoClickListener(
                3,
                this,
                provider
            )
        )
        val chatConfig: ConferenceConfig? =
            config()
        // When the config limits chats to groups, the new-chat button is hidden for users in none
        // of allowChatForGroups; without group rules it stays visible.
        if (chatConfig != null && chatConfig.hasChatGroups()) {
            val groupsConfig: ConferenceConfig? =
                config()
            if (!UserApi.hasAnyGroup(groupsConfig?.allowChatForGroups)) {
                binding?.addButton?.hide()
            }
        }
        // The database list is shown first, then a server load starts.
        refresh()
        loadRooms()
        // Each emission of the app's rooms data starts another server load, tied to the view
        // lifecycle; a value already present when the view starts can trigger a load right after
        // the one above.
        MKApp.instance!!.eventManager.rooms.observe(
            viewLifecycleOwner,
            {
                loadRooms()
            }
        )
    }

    companion object {
        @JvmStatic
        fun onChatCreated(
            fragment: ChatRoomsFragment,
            result: ActivityResult,
        ) {
            // Cancelled or failed results are ignored.
            if (result.resultCode != Activity.RESULT_OK) {
                return;
            } else {
                val data: Intent? = result.data
                var participant: Participant? =
                    if (data != null) {
                        // API 33 added the typed getSerializableExtra; older versions use the
                        // untyped one, where as? turns a value of another type into null.
                        if (Build.VERSION.SDK_INT >= 33) {
                            data.getSerializableExtra(
                                "participant",
                                Participant::class.java
                            )
                        } else {
                            data.getSerializableExtra("participant") as? Participant
                        }
                    } else {
                        null
                    }
                // Without a participant extra nothing opens; otherwise ChatLaunchIntentInit is
                // applied to the ChatActivity intent, as the room click does with OpenRoomLambda.
                if (participant != null) {
                    val opener = ChatLaunchIntentInit(participant)
                    if (fragment.getActivity() != null) {
                        val activity: FragmentActivity =
                            fragment.getActivity()!!
                        val intent = Intent(
                            activity,
                            ChatActivity::class.java
                        )
                        opener(intent)
                        fragment.startActivity(
                            intent,
                            null
                        )
                        val hostActivity: Activity? = fragment.getActivity()
                        hostActivity?.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_from_center_to_left
                        )
                    }
                    val currentActivity: Activity? = fragment.getActivity()
                    currentActivity?.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
                return
            }
        }
    }
}

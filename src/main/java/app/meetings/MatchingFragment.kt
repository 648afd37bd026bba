/*
 * Shows the user's matching invitations in a swipe-to-refresh list and lets them invite a
 * participant or change an invitation's status. Views are bound by hand in onCreateView, and
 * onViewCreated builds the adapter, wires the button, registers a local broadcast receiver and
 * hides the invite button outside the configured time window. loadMatchings rebuilds the shared
 * matchings list the adapter displays; it runs on resume, on swipe, on the refresh broadcast and
 * from the API callbacks. Status changes and invitations go through confirmation dialogs whose
 * actions receive this fragment.
 */
package app.meetings

import ui.timeslot.MatchingAdapter
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import app.binding.FeedScreenBinding
import app.util.LinkOpener
import app.binding.EmptyViewBinding
import app.meeting.MeetingManager
import app.meeting.MeetingStatus
import app.model.ItemState
import app.network.ResultCallback
import app.network.UserApi
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.StringUtils
import app.util.ViewTintUtils
import androidx.core.app.ActivityOptionsCompat
import pl.elnobex.mkonferencja.activities.ParticipantsActivity
import app.model2.Participant
import androidx.viewbinding.ViewBindings
import java.util.Collections

/**
 * Screen listing the user's matching invitations.
 */
class MatchingFragment : BaseFragment<FeedScreenBinding>() {
    var adapter: MatchingAdapter? = null
    var userManager: UserApi? = null
    var matchingService: MeetingManager? = null
    /**
     * Set from the participant picker's result just before the invite confirmation dialog is
     * shown.
     */
    var selectedParticipant: Participant? = null

    lateinit var inviteLauncher: ActivityResultLauncher<Intent>
    /**
     * Replaced on every successful load by the response's unavailable array, or by an empty array
     * when that key is absent.
     */
    var unavailable: JSONArray? = null

    /**
     * The same list instance is handed to the adapter and refilled in place by loadMatchings, with
     * the header row first.
     */
    val matchings = ArrayList<ItemState>()

    /**
     * Reloads on the refresh-matching local broadcast; it is registered in onViewCreated and
     * unregistered in onDestroyView.
     */
    val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadMatchings()
        }
    }

    /**
     * Adds a header row when the conference config has matching info text.
     */
    fun addInviteHeader() {
        // The header is added only for a non-empty description, and it uses id -1 rather than a
        // server id.
        val matchingInfo = getConferenceConfig()?.hotelMatchingDescription

        if (!matchingInfo.isNullOrEmpty()) {
            val matching = ItemState()
            matching.id = -1
            matching.text = StringUtils.formatText(null, getConferenceConfig()?.hotelMatchingDescription)
            matchings.add(matching)
        }
    }

    // --- Lifecycle ---

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_matching, container, false)
        val emptyRoot = ViewBindings.findChildViewById<View>(root, R.id.empty)
        val fab = ViewBindings.findChildViewById<FloatingActionButton>(root, R.id.fabNewMatching)
        val rv = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerViewMatching)
        val swipeMatching = ViewBindings.findChildViewById<SwipeRefreshLayout>(root, R.id.swipeMatching)
        val textViewAlert = ViewBindings.findChildViewById<TextView>(root, R.id.textViewAlert)
        // Every required child is checked, and the exception names the first missing one in this
        // order; the root must itself be a FrameLayout for the cast below.
        if (emptyRoot == null || fab == null || rv == null || swipeMatching == null || textViewAlert == null) {
            val missingId = when {
                emptyRoot == null -> R.id.empty
                fab == null -> R.id.fabNewMatching
                rv == null -> R.id.recyclerViewMatching
                swipeMatching == null -> R.id.swipeMatching
                else -> R.id.textViewAlert
            }
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
        }
        val empty = EmptyViewBinding.bind(emptyRoot)
        val binding = FeedScreenBinding(root as FrameLayout, empty, fab, rv, swipeMatching, textViewAlert)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a destroyed view's receiver no longer
        // triggers loads.
        val bcm = LocalBroadcastManager.getInstance(requireActivity())
        bcm.unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the fragment resumes, so the list reflects changes made while it was in
        // the background.
        loadMatchings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userManager = UserApi(activity)
        matchingService = MKApp.instance!!.pushManager

        // Asks for confirmation to invite the participant returned in the result
        inviteLauncher = registerForActivityResult(ResultContract()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent: Intent? = result.data
                if (intent != null) {
                    // API 33 and up use the typed getter; a missing or non-Participant extra ends
                    // the handler without a dialog.
                    val participant = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("participant", Participant::class.java) ?: return@registerForActivityResult
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getSerializableExtra("participant") as? Participant ?: return@registerForActivityResult
                    }
                    selectedParticipant = participant
                    // The dialog carries an InviteParticipantAction bound to this fragment.
                    LinkOpener.showDialog(this@MatchingFragment, null,
                        getString(R.string.alert_invited_to_matching, participant.getDisplayName()),
                        getString(R.string.no), getString(R.string.yes),
                        InviteParticipantAction(this@MatchingFragment), null)
                }
            }
        }

        binding?.empty?.emptyState?.setText(R.string.empty)
        binding?.recyclerView?.setLayoutManager(LinearLayoutManager(activity))

        MKApp.instance!!.conferenceDatabase

        // The header is added before the adapter exists; loadMatchings clears the list and adds it
        // again, so a completed load leaves one header.
        addInviteHeader()

        val userProfile = UserApi.getUserProfile()
        val userRoom = UserApi.getUserField("hotelRoom")

        adapter = MatchingAdapter(userProfile, userRoom, matchings,
            { matching, status ->
                val resId = when (status?.ordinal) {
                    2 -> R.string.alert_matching_change_reject
                    4 -> R.string.alert_matching_change_cancel
                    else -> R.string.alert_matching_change_accept
                }
                LinkOpener.showDialog(this@MatchingFragment, null,
                    getString(resId), getString(R.string.no), getString(R.string.yes),
                    ChangeHotelMatchStatusAction(this@MatchingFragment, matching, status!!), null)
            },
            { senderImage, entry ->
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), senderImage, "transition")
                val bundle = options.toBundle()
                if (activity != null) {
                    val i = Intent(activity!!, ProfileActivity::class.java)
                    i.putExtra("object", entry)
                    startActivity(i, bundle)
                    val a = activity
                    a?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            })

        binding?.recyclerView?.setAdapter(adapter)
        binding?.swipeRefresh?.setOnRefreshListener {
            loadMatchings()
        }
        binding?.fab?.setOnClickListener {
            inviteLauncher.launch(Intent(requireActivity(), ParticipantsActivity::class.java))
        }

        val sceneStateProvider = LocalBroadcastManager.getInstance(requireActivity())
        val intentFilter = IntentFilter("refresh-matching")
        sceneStateProvider.registerReceiver(refreshReceiver, intentFilter)

        // accent colors
        val accentColor = MKApp.instance!!.getConferenceConfig()?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        binding?.swipeRefresh?.setColorSchemeColors(accentColor)
        binding?.fab?.let { ViewTintUtils.apply(it, accentColor) }

        // Times are compared in seconds. An unset end (0) becomes Int.MAX_VALUE, meaning no end,
        // and an unset start of 0 has always passed. For example, start 1000 with now at 500 hides
        // the button and shows the not-yet text, while a time past a set end shows the
        // inviting_not text.
        val stamp = System.currentTimeMillis() / 1000
        val config = getConferenceConfig()
        val dateStart = config?.hotelMatchingDateFrom ?: 0
        var dateEnd = config?.hotelMatchingDateTo ?: 0
        if (dateEnd == 0) {
            dateEnd = Int.MAX_VALUE
        }

        if (dateStart > stamp || stamp > dateEnd) {
            binding?.fab?.hide()
            binding?.emptyText?.visibility = View.VISIBLE
            if (stamp < dateStart) {
                binding?.emptyText?.text = getString(R.string.inviting_not_yet)
            } else {
                binding?.emptyText?.text = getString(R.string.inviting_not)
            }
        } else {
            binding?.fab?.show()
            binding?.emptyText?.visibility = View.GONE
        }
    }

    // --- Data loading ---

    /**
     * Loads the user's matching invitations and sorts them by status.
     */
    fun loadMatchings() {
        // pendingRequest holds the in-flight call and is cleared in both callbacks.
        pendingRequest = matchingService?.fetchParticipants(object : ResultCallback<JSONObject> {
            override fun onSuccess(jsonObject: JSONObject?) {
                pendingRequest = null
                // Once the fragment is detached, the response is dropped without touching any
                // views.
                if (activity == null) return

                // A null body shows the empty state but keeps whatever rows are already listed.
                if (jsonObject == null) {
                    binding?.empty?.emptyState?.setVisibility(View.VISIBLE)
                    binding?.swipeRefresh?.setRefreshing(false)
                    return
                }

                unavailable = jsonObject.optJSONArray("unavailable") ?: JSONArray()
                val data = jsonObject.optJSONArray("myInvitations")
                // The list is rebuilt in place: the header first, then each invitation in server
                // order.
                matchings.clear()
                addInviteHeader()

                data?.let {
                    for (data2 in 0 until it.length()) {
                        val json = it.optJSONObject(data2)
                        val matching = ItemState()
                        val invited = json.optInt("invited")
                        val createdBy = json.optInt("createdBy")
                        val createdAt = json.optInt("createdAt")
                        val id = json.optInt("id")

                        matching.id = id
                        // The row shows the other party: the creator when the current user is the
                        // invitee, otherwise the invitee.
                        matching.style = DatabaseHelper.getParticipantOrHidden(activity, if (UserApi.getUserProfile()!!.id == invited) createdBy else invited)
                        // Status is the enum constant whose ordinal equals the JSON value, so 2
                        // gives the third constant and an out-of-range value gives STATUS_UNKNOWN;
                        // a missing field reads as 0, the first constant.
                        matching.status = MeetingStatus.values().firstOrNull { it.ordinal == json.optInt("status") }
                            ?: MeetingStatus.STATUS_UNKNOWN
                        matching.placeId = createdBy
                        TimestampFormats.formatTimestamp(json.optInt("createdAt"), TimestampFormats.dateFormat)
                        matchings.add(matching)
                    }
                }

                // Rows are ordered by status with null first; Collections.sort is stable, so equal
                // statuses keep server order.
                if (matchings.size > 1) {
                    Collections.sort(matchings, MatchingComparator<ItemState>())
                }

                // The adapter gets the same list again and is fully redrawn.
                adapter!!.matchingItems = matchings
                adapter!!.notifyDataSetChanged()

                // The empty state shows only when neither a header nor any invitation was added.
                if (matchings.isEmpty()) {
                    binding?.empty?.emptyState?.setVisibility(View.VISIBLE)
                } else {
                    binding?.empty?.emptyState?.setVisibility(View.GONE)
                }

                binding?.swipeRefresh?.setRefreshing(false)
            }

            // On failure the list is left unchanged and only the refresh spinner stops.
            override fun onError(result: ApiManager.ApiResponse) {
                pendingRequest = null
                binding?.swipeRefresh?.setRefreshing(false)
            }
        })
    }

    companion object
}

/*
 * Shows a pull-to-refresh list of streams and opens the right player when one is tapped.
 * onCreateView builds the binding by hand from the inflated layout. onViewCreated wires the
 * adapter and the refresh gesture, then shows stored data through reloadData. onResume and every
 * swipe call loadStreams, which fetches fresh data through appManager and calls reloadData again
 * only while the fragment is attached. Tapping a stream that has not started yet shows its start
 * time instead of opening it.
 */
package app.fragments

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.StreamAdapter
import app.base.BaseActivity
import app.base.BaseFragment
import app.binding.ConstraintRecyclerBinding
import app.model2.Stream
import app.network.ResultCallback
import app.network.UserApi
import app.util.LinkOpener
import kotlinx.coroutines.Job as CoroutineJob
import app.binding.EmptyViewBinding
import androidx.viewbinding.ViewBindings
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.activities.VideoWebActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.ViewTintUtils

class StreamsFragment : BaseFragment<ConstraintRecyclerBinding>() {

    companion object

    var streamsAdapter: StreamAdapter? = null

    /**
     * Replaces the base fragment's loader hook with a job that runs StreamsDbLoader, which gets
     * this fragment as its first argument.
     */
    override fun launchDataJob(): CoroutineJob {
        // runs the loader in the fragment's lifecycle scope
        return this.lifecycleScope.launch { StreamsDbLoader(this@StreamsFragment).load() }
    }

    /**
     * Turns on the refresh spinner and starts a fetch for the user's groups, keeping the pending
     * request in requestJob. The callback clears requestJob and hides the spinner whether the
     * request succeeds or fails, so the indicator does not stay on after a finished request.
     */
    fun loadStreams() {
        binding?.refreshLayout?.isRefreshing = true
        requestJob =
            appManager
                .getStreams(
                    UserApi.getGroupsArray(),
                    object : ResultCallback<Any?> {
                        override fun onSuccess(response: Any?) {
                            // A null body skips the reload further down.
                            val jsonObject = response as JSONObject?
                            requestJob = null
                            binding?.refreshLayout?.isRefreshing = false
                            // A detached fragment (activity null) or a null body returns here, so
                            // reloadData runs only while the fragment is attached and has data.
                            val activity = activity
                            if (activity == null || jsonObject == null) {
                                return
                            }
                            reloadData()
                        }

                        // Errors are not shown to the user; only the pending job and the spinner
                        // are reset.
                        override fun onError(error: ApiManager.ApiResponse) {
                            requestJob = null
                            binding?.refreshLayout?.isRefreshing = false
                        }
                    },
                )
    }

    /**
     * Inflates the streams layout and binds its three required children by hand. missingId records
     * which lookup failed, so the exception can name that view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view =
            inflater.inflate(
                R.layout.fragment_streams,
                container,
                false
            )
        // missingId starts as the empty-state id and moves to whichever later lookup fails. For
        // example, if the list is found but the swipe layout is not, the message names
        // R.id.swipeRefreshLayout.
        var missingId = R.id.empty
        val emptyBinding = ViewBindings.findChildViewById<View>(view, missingId)
        if (emptyBinding != null) {
            val emptyBinding: EmptyViewBinding =
                EmptyViewBinding.bind(emptyBinding)
            val recyclerView =
                ViewBindings.findChildViewById(
                    view,
                    R.id.listView
                ) as RecyclerView?
            if (recyclerView != null) {
                val swipeRefreshLayout =
                    ViewBindings.findChildViewById(
                        view,
                        R.id.swipeRefreshLayout
                    ) as SwipeRefreshLayout?
                if (swipeRefreshLayout != null) {
                    // The layout root is cast to ConstraintLayout, so the layout's root must be of
                    // that type.
                    val root =
                        ConstraintRecyclerBinding(
                            view as ConstraintLayout,
                            emptyBinding,
                            recyclerView,
                            swipeRefreshLayout
                        )
                    // binding must be set before returning, because onViewCreated and the fetch
                    // callback reach every view through it.
                    binding = root
                    return root.root
                }
                missingId = R.id.swipeRefreshLayout
            } else {
                missingId = R.id.listView
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable name for the exception.
        val missingId3 = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + missingId3)
    }

    /**
     * Every resume starts a network refresh, so coming back to the screen always fetches streams
     * again.
     */
    override fun onResume() {
        super.onResume()
        loadStreams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding?.emptyState?.emptyText as TextView?)?.setText(R.string.empty)
        // The tap handler first checks whether the stream has started. A positive
        // streamStartPlayingAt takes priority; otherwise streamStart is used. Both are Unix
        // seconds compared with the current time. For example, streamStartPlayingAt = 1000 and now
        // = 900 shows the formatted start time and opens nothing, while both fields at 0 skip the
        // check entirely.
        streamsAdapter =
            StreamAdapter { stream: Stream? ->
                val streamStartPlayingAt = stream?.streamStartPlayingAt ?: 0
                val streamStart = stream?.streamStart ?: 0
                if (streamStartPlayingAt > 0) {
                    // currentTimeMillis is divided by 1000 to match the second-based stream
                    // timestamps.
                    val currentTimestamp: Long = System.currentTimeMillis() / 1000
                    if (streamStartPlayingAt > currentTimestamp) {
                        val startTime =
                            TimestampFormats.formatTimestampWithZoneFlag(
                                null,
                                streamStartPlayingAt,
                                TimestampFormats.dateTimeFormat,
                                false
                            )
                        LinkOpener.showMessage(
                            owner = this,
                            message = getString(R.string.live_stream_start_at, startTime)
                        )
                        // Returning here keeps a stream that has not started from being opened.
                        return@StreamAdapter Unit
                    }
                } else if (streamStart > 0) {
                    val currentTimestamp: Long = System.currentTimeMillis() / 1000
                    if (streamStart > currentTimestamp) {
                        val startTime =
                            TimestampFormats.formatTimestampWithZoneFlag(
                                null,
                                streamStart,
                                TimestampFormats.dateTimeFormat,
                                false
                            )
                        LinkOpener.showMessage(
                            this,
                            message = getString(R.string.live_stream_start_at, startTime)
                        )
                        return@StreamAdapter Unit
                    }
                }

                // streamType picks how the stream opens: 0 loads streamCode in VideoWebActivity, 1
                // joins a meeting through the host BaseActivity, and 2 plays streamCode in
                // VideoActivity. A null or any other type does nothing.
                val streamType = stream?.streamType
                if (streamType != null) {
                    if (streamType == 0) {
                        val activity = getActivity()
                        if (activity != null) {
                            val webActivityIntent =
                                Intent(activity, VideoWebActivity::class.java)
                            // The code goes under "data" here but under "url" for type 2; both
                            // intents also carry the chat room id.
                            webActivityIntent.putExtra("data", stream?.streamCode)
                            webActivityIntent.putExtra("roomId", stream?.chatRoomId)
                            startActivity(webActivityIntent, null)
                            val activity2 = getActivity()
                            if (activity2 != null) {
                                // Replaces the default transition so the new screen slides in from
                                // the right.
                                activity2.overridePendingTransition(
                                    R.anim.slide_in_right,
                                    R.anim.slide_from_center_to_left,
                                )
                            }
                        }
                    } else if (streamType == 1) {
                        val context = requireContext()
                        val handler = Handler(Looper.getMainLooper())
                        context.applicationContext
                        // fails fast if the application instance is missing
                        MKApp.instance!!
                        // A display name is supplied only for a logged-in user; otherwise null is
                        // passed.
                        val name = if (UserApi.isLoggedIn()) UserApi.getUserProfile().name() else null
                        val activity2 = activity
                        // If the host activity is not a BaseActivity, a type 1 stream does
                        // nothing.
                        val baseActivity = if (activity2 is BaseActivity) activity2 else null
                        baseActivity?.openZoomMeeting(
                            streamCode = stream?.streamCode.orEmpty(),
                            meetingPassword = stream?.streamPassword.orEmpty(),
                            displayName = name
                        )
                    } else if (streamType == 2) {
                        val activity3 = getActivity()
                        if (activity3 != null) {
                            val activity = getActivity()!!
                            val videoIntent =
                                Intent(activity, VideoActivity::class.java)
                            videoIntent.putExtra("url", stream?.streamCode)
                            videoIntent.putExtra("roomId", stream?.chatRoomId)
                            startActivity(videoIntent, null)
                            val activity4 = getActivity()
                            if (activity4 != null) {
                                activity4.overridePendingTransition(
                                    R.anim.slide_in_right,
                                    R.anim.slide_from_center_to_left,
                                )
                            }
                        }
                    }
                }
                Unit
            }
        // Rows may differ in size, so fixed sizing is turned off.
        binding?.recyclerView?.setHasFixedSize(false)
        binding?.recyclerView?.let { ViewTintUtils.setupList(it) }
        binding?.recyclerView?.adapter = streamsAdapter
        // Shows stored data right away, before the fetch started in onResume completes.
        reloadData()
        // Pull-to-refresh runs the same fetch as onResume.
        binding?.refreshLayout
            ?.setOnRefreshListener(
                SwipeRefreshLayout.OnRefreshListener {
                    this.loadStreams()
                }
            )
    }
}

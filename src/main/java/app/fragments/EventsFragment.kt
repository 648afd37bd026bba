/*
 * Shows a list of events and, when one is tapped, either opens it at once or first asks for an
 * access code. onCreateView inflates the binding. onViewCreated then builds the adapter, registers
 * a local receiver for ACTION_REFRESH_GROUPS and refreshes the list. onDestroyView unregisters
 * that receiver and clears the binding. On each resume with eventId set, the data manager fetches
 * that conference group, and configListener refreshes the list when the fetch succeeds.
 */
package app.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.EventAdapter
import app.base.BaseFragment
import app.binding.FrameRecyclerBinding
import app.dialogs.CheckInDialog
import app.extensions.applyDefaultStyle
import app.model2.Conference
import app.model2.ConferenceGroup
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ActivityDataListener
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SecurePreferences

class EventsFragment : BaseFragment<FrameRecyclerBinding>() {

    var adapter: EventAdapter? = null
    var selectedPosition = 0

    var eventId: String? = null
    var showEmpty = false

    /**
     * Created with the fragment and exposed through prefs, so it exists before any view is built.
     */
    val publicConfigStore = SecurePreferences("publicConfig", false)


    /**
     * Runs loadEventsList in lifecycleScope, so the load is cancelled with the fragment's
     * lifecycle.
     */
    public override fun launchDataJob() = lifecycleScope.launch {
        loadEventsList()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FrameRecyclerBinding.inflate(inflater, container, false)
        // The double-bang cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so each view lifetime registers and removes
        // the receiver exactly once.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
        // Cleared so that later callbacks, which all go through binding?., do nothing once the
        // view is gone.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        val dm = MKApp.instance!!.dataManager

        // Nothing is fetched while eventId is null; otherwise the returned job is kept in loadJob.
        eventId?.let {
            loadJob = dm.fetchConferenceGroup(it, configListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.empty?.text?.setText(getString(R.string.no_events))

        adapter = EventAdapter(
                onEventClick = {
                    it?.let {
                        // Each event has its own store keyed by its id, for example id 42 reads
                        // "config_42", so a confirmed code is remembered per event.
                        val store = SecurePreferences("config_${it.id}", false)
                        // Events that need an access code ask for it until it has been confirmed once
                        if (it.accessCodeRequired
                                && !store.getBoolean("accessCodeConfirmed", false)) {
                            val okText = getString(R.string.ok)
                            val cancelText = getString(R.string.cancel)

                            val dialog = CheckInDialog()
                            dialog.listener = CheckInCallback(this, it)
                            dialog.cancelText = cancelText
                            dialog.okText = okText
                            // Shown on the activity's fragment manager under the tag
                            // "DialogInput".
                            dialog.show(requireActivity().supportFragmentManager, "DialogInput")

                        } else {
                            // launchConferenceCoroutine suspends, so it is started inside
                            // lifecycleScope.
                            lifecycleScope.launch { launchConferenceCoroutine(it) }
                        }
                    }
                })
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        binding?.recyclerView?.applyDefaultStyle()

        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                refreshReceiver,
                IntentFilter("ACTION_REFRESH_GROUPS")
        )

        // Fills the list at once instead of waiting for a broadcast or a resume fetch.
        refreshData()
    }

    /**
     * Every ACTION_REFRESH_GROUPS broadcast received while the view exists reloads the list.
     */
    val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshData()
        }
    }

    /**
     * Only onSuccess reacts: it refreshes the list. Errors and onResult are ignored.
     */
    val configListener = object : ActivityDataListener {
        override fun onSuccess(o: JSONObject) {
            val conference = o as JSONObject

            refreshData()
        }

        override fun onError(error: ApiManager.ApiResponse) {
        }

        override fun onResult(group: ConferenceGroup) {
        }
    }

    // MainActivity's event list module (13) sets these.
    fun setSelectedIndex(index: Int) { selectedPosition = index }
    fun setShowAll(value: Boolean) { showEmpty = value }

    // The event list's loader reads the sort settings from here.
    val prefs get() = publicConfigStore

    /**
     * Delegates to LaunchConferenceCoroutine for this fragment and event; as a suspend function it
     * must be called from a coroutine.
     */
    suspend fun launchConferenceCoroutine(conference: Conference) = LaunchConferenceCoroutine(this, conference).run()

    companion object
}

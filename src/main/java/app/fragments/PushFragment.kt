/*
 * Shows the push notifications stored in the local database and keeps them in step with the
 * server. onViewCreated builds the adapter over a fresh list, shows local data at once and then
 * starts a network refresh. Swipe-to-refresh, an OK result from the new-push screen and each
 * "notification.VIEW" local broadcast all start the same refresh. refreshPushes downloads and, on
 * success, calls loadData, while launchDataJob refills the list from the database. The receiver
 * registered in onViewCreated is unregistered in onDestroyView, so the two stay paired for each
 * view.
 */
package app.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.adapters.PushAdapter
import app.base.BaseFragment
import app.binding.FragmentPushBinding
import app.model2.Notification2
import app.network.ResultCallback
import app.network.UserApi
import app.util.ViewTintUtils as ViewTint
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import pl.elnobex.mkonferencja.activities.PushConfigActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class PushFragment : BaseFragment<FragmentPushBinding>() {
    var adapter: PushAdapter? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    val pushReceiver: PushReceiver = PushReceiver()
    /**
     * Null until onViewCreated creates it. After that the same instance, the one given to the
     * adapter's constructor, is cleared and refilled rather than replaced.
     */
    var pushes: ArrayList<Notification2?>? = null

    override fun launchDataJob(): Job {
        return lifecycleScope.launch {
            // The database read runs on Dispatchers.IO. The list and view updates after
            // withContext run back on the lifecycle scope's main dispatcher, and they are dropped
            // if the scope is cancelled first.
            val items = withContext(Dispatchers.IO) { MKApp.instance!!.database.getPushes() }
            pushes?.clear()
            pushes?.addAll(items)
            adapter?.notifyDataSetChanged()
            // Before onViewCreated, pushes is null, so clear and addAll do nothing and the empty
            // text is shown. Otherwise the text shows only when the database returned no rows.
            binding?.textViewEmptyPush?.visibility =
                if (pushes.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    fun refreshPushes() {
        // The spinner is turned on here, not only by a swipe, so refreshes started by the
        // receiver, the result callback or onViewCreated also show progress. The request is kept
        // in currentRequest and cleared in both callbacks.
        binding?.swipeRefreshLayoutPush?.isRefreshing = true
        val app = MKApp.instance!!
        currentRequest = appManager.getNotificationsIntegrated(UserApi.getGroupsArray(), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                currentRequest = null
                binding?.swipeRefreshLayoutPush?.isRefreshing = false
                // The downloaded JSON is not read here; the visible list is rebuilt through
                // loadData.
                loadData()
            }

            override fun onError(error: ApiManager.ApiResponse) {
                currentRequest = null
                // On failure only the spinner stops, and the list keeps its previous contents.
                binding?.swipeRefreshLayoutPush?.isRefreshing = false
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_push, container, false)
        // id always holds the ID of the view being looked up, so when a lookup returns null the
        // exception names that view. For example, a missing fabNewPush leaves id at
        // R.id.fabNewPush.
        var id = R.id.buttonConfigPush
        val buttonConfigPush = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonConfigPush)
        if (buttonConfigPush != null) {
            id = R.id.fabNewPush
            val fabNewPush = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.fabNewPush)
            if (fabNewPush != null) {
                id = R.id.gradient
                val gradient = ViewBindings.findChildViewById<FrameLayout>(view, R.id.gradient)
                if (gradient != null) {
                    id = R.id.listViewPushes
                    val listViewPushes = ViewBindings.findChildViewById<ListView>(view, R.id.listViewPushes)
                    if (listViewPushes != null) {
                        id = R.id.swipeRefreshLayoutPush
                        val swipeRefreshLayoutPush =
                            ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayoutPush)
                        if (swipeRefreshLayoutPush != null) {
                            id = R.id.textViewEmptyPush
                            val textViewEmptyPush = ViewBindings.findChildViewById<TextView>(view, R.id.textViewEmptyPush)
                            if (textViewEmptyPush != null) {
                                // The cast throws ClassCastException if the inflated root is not a
                                // ConstraintLayout.
                                val pushBinding = FragmentPushBinding(
                                    view as ConstraintLayout, buttonConfigPush, fabNewPush, gradient,
                                    listViewPushes, swipeRefreshLayoutPush, textViewEmptyPush
                                )
                                binding = pushBinding
                                return pushBinding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated. Without it the receiver would stay
        // registered after the view is gone and keep calling refreshPushes.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(pushReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a RESULT_OK return from the new-push screen triggers a refresh; any other result
        // leaves the list as it is.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                refreshPushes()
            }
        }
        binding?.textViewEmptyPush?.setText(R.string.empty_push)
        // A new list is made on every view creation and passed to this view's adapter, so
        // launchDataJob's clear and addAll act on the list this view shows.
        pushes = ArrayList()
        val pushAdapter = PushAdapter(pushes)
        adapter = pushAdapter
        binding?.listViewPushes?.adapter = pushAdapter
        val fab = binding?.fabNewPush
        if (fab != null) {
            val app = MKApp.instance!!
            val appConfig = app.config
            // The accent color comes from the app config when one is loaded and otherwise from the
            // accent2 color resource. The swipe spinner below uses the same rule.
            val color = if (appConfig != null) {
                appConfig.accentColor
            } else {
                ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            }
            ViewTint.tintFab(fab, color)
        }
        val swipeRefreshLayout = binding?.swipeRefreshLayoutPush
        if (swipeRefreshLayout != null) {
            val app = MKApp.instance!!
            val appConfig = app.config
            val color = if (appConfig != null) {
                appConfig.accentColor
            } else {
                ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            }
            swipeRefreshLayout.setColorSchemeColors(color)
        }
        binding?.swipeRefreshLayoutPush?.setOnRefreshListener { refreshPushes() }
        // Only admins and users with the pusher role may send new pushes
        if (!UserApi.isAdmin() && !TextUtils.equals(UserApi.getValue("role"), "ROLE_PUSHER")) {
            // A hidden button gets no click listener, so from this fragment only these roles can
            // open the new-push screen.
            binding?.fabNewPush?.hide()
        } else {
            binding?.fabNewPush?.show()
            binding?.fabNewPush?.setOnClickListener {
                resultLauncher?.launch(Intent(requireContext(), AdminPushActivity::class.java))
            }
        }
        // Local data is shown first; refreshPushes then fetches from the server and reloads on
        // success.
        loadData()
        refreshPushes()
        val manager = LocalBroadcastManager.getInstance(requireActivity())
        // Any local broadcast with this action triggers a refresh, whatever its extras.
        val filter = IntentFilter("notification.VIEW")
        manager.registerReceiver(pushReceiver, filter)
        // The gradient is hidden by default and shown only together with the configuration button.
        binding?.gradient?.visibility = View.GONE
        val conferenceConfig = config
        // Module 113 gates the configuration button, and without a config the button stays hidden.
        if (conferenceConfig != null && conferenceConfig.isModuleEnabled(113)) {
            val button = binding?.buttonConfigPush
            if (button != null) {
                val app = MKApp.instance!!
                val appConfig = app.config
                val color = if (appConfig != null) {
                    // Same fallback rule as the accent color, but with the primary color and the
                    // primary resource.
                    appConfig.primaryColor
                } else {
                    ContextCompat.getColor(MKApp.instance!!, R.color.primary)
                }
                ViewTint.tintButton(button, color)
            }
            binding?.buttonConfigPush?.visibility = View.VISIBLE
            binding?.buttonConfigPush?.setOnClickListener {
                startActivity(Intent(requireContext(), PushConfigActivity::class.java))
            }
            binding?.gradient?.visibility = View.VISIBLE
        } else {
            binding?.buttonConfigPush?.visibility = View.GONE
        }
    }

    inner class PushReceiver : BroadcastReceiver() {
        /**
         * As an inner class it calls the enclosing fragment's refreshPushes, and the intent's
         * contents are ignored.
         */
        public override fun onReceive(context: Context?, intent: Intent?) {
            refreshPushes()
        }
    }

    companion object
}

/*
 * Shows surveys in a swipe-to-refresh list. onCreateView binds the layout by hand, and
 * onViewCreated wires the adapter, the listeners and a local broadcast receiver before loading the
 * list through reloadData and starting a network fetch with refreshSurveys. That fetch is guarded
 * by isRefreshing, reloads the list when it returns data and is also triggered by the publish
 * broadcast. binding is null outside the onCreateView to onDestroyView window, so view access is
 * null-checked.
 */
package app.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.adapters.SurveyAdapter
import app.binding.RelativeRefreshButtonBinding
import app.ui.dispatch.ActivityClickListener
import app.ui.callbacks.AgendaCursorHelper
import app.network.ResultCallback
import app.network.UserApi
import app.binding.EmptyViewBinding
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SurveyManager
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity
import app.base.BaseFragment
import listeners.SurveyListenerHost
import app.util.ViewTintUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Fragment displaying list of surveys
 */
class SurveyListFragment : BaseFragment<RelativeRefreshButtonBinding>() {

    companion object

    // MainActivity sets the module's parameters through these.
    fun setSurveyIds(ids: List<Int>?) { surveyId = ids }
    fun setTitle(title: String?) { surveyTitle = title }

    // The database loader reads the ids and their operator ("==" or "!=") under these names.
    val surveyIds get() = surveyId
    val surveyKey get() = surveyTitle

    /**
     * Delegates to the inherited reloadData, which the swipe gesture also calls directly.
     */
    fun updateSurveyList() = reloadData()

    /**
     * Provides surveys.
     */
    @JvmField
    var surveyAdapter: SurveyAdapter? = null

    /**
     * True if a refresh request is currently running.
     */
    var isRefreshing: Boolean = false

    /**
     * Backing value for surveyIds; it stays null until setSurveyIds is called.
     */
    var surveyId: List<Int?>? = null

    var surveyTitle: String? = null

    /** Receiver of the survey publish broadcast */
    val publishReceiver = PublishReceiver()

    /**
     * Registered in onViewCreated; whatever result the launched activity returns, the results
     * screen is opened.
     */
    @JvmField
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Called when load should start.
     */
    override fun launchDataJob(): Job {
        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed, and
        // the Job is returned so the caller can track or cancel the load.
        return lifecycleScope.launch { loadSurveys(this@SurveyListFragment) }
    }


    /**
     * Sends requests for fresh questionnaires data.
     */
    fun refreshSurveys() {
        // isRefreshing blocks a second fetch while one is pending; both callbacks reset it as
        // their first step.
        if (isRefreshing) {
            return
        }

        isRefreshing = true

        if (binding != null) {
            // The spinner is switched on through post, so it is applied on a later pass of the
            // view's message queue rather than inside this call.
            binding!!.refreshLayout.post { binding!!.refreshLayout.isRefreshing = true }
        }

        // surveyRequest holds the pending request and is cleared in both callbacks; the request
        // carries the user's groups array.
        surveyRequest = SurveyManager(getActivity())
            .fetchSurveys(
                UserApi.getGroupsArray(),
                object : ResultCallback<JSONObject> {
                    override fun onSuccess(result: JSONObject?) {
                        isRefreshing = false
                        surveyRequest = null
                        // If the fragment is no longer attached, it returns before touching the
                        // list or the spinner.
                        if (getActivity() == null) {
                            return
                        }

                        // A null result skips the list reload but still stops the spinner.
                        if (result != null) {
                            updateSurveyList()
                        }

                        binding?.refreshLayout?.isRefreshing = false
                    }

                    override fun onError(error: ApiManager.ApiResponse) {
                        isRefreshing = false
                        surveyRequest = null
                        if (binding != null) {
                            binding!!.refreshLayout.isRefreshing = false
                        }
                    }
                })
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_survey, parent, false)
        // id of the view that is looked up, reported when it is missing
        var missingId = R.id.buttonResults
        // Lookups run in a fixed order: button, empty view, recycler view, refresh layout.
        // missingId is advanced before each one, so the first absent view is the one named; with
        // the recycler view missing, for example, the exception names recyclerViewSurveys.
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonResults)
        if (button != null) {
            missingId = R.id.empty
            val empty = ViewBindings.findChildViewById<View>(view, R.id.empty)
            if (empty != null) {
                val emptyBinding = EmptyViewBinding.bind(empty)
                missingId = R.id.recyclerViewSurveys
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewSurveys)
                if (recyclerView != null) {
                    missingId = R.id.swipeRefreshLayout
                    val refreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
                    if (refreshLayout != null) {
                        // The layout root must be a RelativeLayout, or this cast throws.
                        val surveyBinding = RelativeRefreshButtonBinding(
                            view as RelativeLayout,
                            button,
                            emptyBinding,
                            recyclerView,
                            refreshLayout
                        )
                        this.binding = surveyBinding
                        return surveyBinding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding is cleared after super, so later callbacks such as a finishing fetch see null
        // and skip view work.
        binding = null
        // Pairs with the registration in onViewCreated, so each created view registers the
        // receiver once.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(publishReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.setHasFixedSize(true)

        binding?.recyclerView?.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        val layoutManager = LinearLayoutManager(getContext())
        binding?.recyclerView?.setLayoutManager(layoutManager)

        // The adapter starts on an empty list and is attached before updateSurveyList and
        // refreshSurveys run below.
        val surveyList: ArrayList<Any?> = ArrayList<Any?>()
        this.surveyAdapter = SurveyAdapter(
            surveyList, SurveyListenerHost(this)
        )
        binding?.recyclerView?.setAdapter(this.surveyAdapter)

        // Swiping calls reloadData, the same path as updateSurveyList, not the network fetch in
        // refreshSurveys.
        binding?.refreshLayout?.setOnRefreshListener { this.reloadData() }

        updateSurveyList()
        // reloadData runs first, then the network fetch, whose success with data reloads the list
        // again.
        refreshSurveys()

        // A survey.PUBLISH local broadcast triggers refreshSurveys, which does nothing while a
        // fetch is already pending.
        val filter = IntentFilter("survey.PUBLISH")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(publishReceiver, filter)

        // show results button to speakers and admins
        if ((TextUtils.equals(UserApi.getUserField("role"), "ROLE_SPEAKER")
                    || UserApi.isAdmin())
        ) {
            binding?.button?.setVisibility(View.VISIBLE)
            // Id 0 makes onSurveyClicked open the results screen rather than a survey.
            binding?.button?.setOnClickListener { view1: View? ->
                this.onSurveyClicked(
                    0
                )
            }
        }

        val config = this.conferenceConfig()
        if (config != null) {
            // Without a conference config, the refresh spinner and the button keep their default
            // colours.
            binding?.refreshLayout?.setColorSchemeColors(config.accentColor)
            binding?.button?.let { ViewTintUtils.applyTint(it, config.accentColor) }
        }

        resultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                onSurveyClicked(
                    0
                )
            }
    }

    private fun onSurveyClicked(surveyId: Int) {
        // 0 selects SurveyResultsActivity and any other id selects SurveyActivity; the id goes
        // along as the surveyId extra either way, so 7 opens SurveyActivity with surveyId 7.
        val target = if (surveyId == 0) SurveyResultsActivity::class.java else SurveyActivity::class.java
        startActivity(Intent(requireActivity(), target).putExtra("surveyId", surveyId))
    }

    /**
     * Receiver of the survey publish broadcast, reloads the surveys.
     */
    inner class PublishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs on every publish broadcast while the view exists; overlapping broadcasts
            // collapse into one fetch through the isRefreshing guard.
            refreshSurveys()
        }
    }
}

/*
 * Shows the conference's hotels in a refreshable list and opens a detail screen on tap.
 * onCreateView builds the binding by hand and throws an exception naming the first required view
 * it cannot find. onViewCreated then wires the adapter and the refresh gesture, shows stored data
 * through loadData and starts a network fetch. A successful fetch with a body calls loadData
 * again, and launchDataJob supplies the coroutine that fills hotels from getUserHotels.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.HotelsAdapter
import app.base.BaseFragment
import app.binding.EmptyRecyclerRefreshBinding
import app.binding.EmptyViewBinding
import app.model2.Hotel
import app.network.ResultCallback
import app.network.UserApi.getGroupsArray
import app.util.setUpList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.HotelDetailsActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class HotelsFragment : BaseFragment<EmptyRecyclerRefreshBinding>() {
    var hotels: ArrayList<Hotel> ?= null
    var adapter: HotelsAdapter ?= null

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_hotels, container, false)
        // id starts at the empty TextView and is moved to whichever later lookup fails, so the
        // exception names the first missing view.
        var id = R.id.empty
        val findViewById = inflate.findViewById<TextView?>(R.id.empty)
        if (findViewById != null) {
            // The layout root must be a FrameLayout; any other root type fails this cast.
            val view = inflate as FrameLayout
            val recyclerView = inflate.findViewById<RecyclerView?>(R.id.recyclerViewHotels)
            if (recyclerView != null) {
                val swipeRefreshLayout = inflate.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayoutHotels)
                if (swipeRefreshLayout != null) {
                    // The same TextView fills both slots of EmptyViewBinding.
                    this.binding = EmptyRecyclerRefreshBinding(view, EmptyViewBinding(findViewById, findViewById), recyclerView, swipeRefreshLayout)
                    return view
                }
                id = R.id.swipeRefreshLayoutHotels
            } else {
                id = R.id.recyclerViewHotels
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(id)))
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.emptyState?.textView?.setText(pl.mkonferencja.digitaluniversity.R.string.empty_hotels)
        var app: MKApp = MKApp.instance!!
        var config = app.conferenceConfig
        // Falls back to the app's primary resource color when no conference config is loaded.
        val primaryColor = if (config != null) config.primaryColor else ContextCompat.getColor(MKApp.instance!!, pl.mkonferencja.digitaluniversity.R.color.primary)
        adapter = HotelsAdapter(primaryColor, this.hotels) { obj: Hotel ->
            MKApp.instance!!.logManager.logEvent(9, 3, 2, obj.id)
            if (activity != null) {
                val intent = Intent(activity!!, HotelDetailsActivity::class.java)
                // The details activity receives the tapped hotel under the key tag_hotel.
                intent.putExtra("tag_hotel", obj)
                startActivity(intent, null)
                var fragmentActivity = activity
                fragmentActivity?.overridePendingTransition(pl.mkonferencja.digitaluniversity.R.anim.slide_in_right, pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_left)
            }
        }
        binding?.recyclerView?.setUpList()
        binding?.recyclerView?.setAdapter(this.adapter)
        // A fixed color constant is used when no accent color is configured.
        binding?.refreshLayout?.setColorSchemeColors(*arrayOf(conferenceConfig?.accentColor ?: -16777216).toIntArray())
        binding?.refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { refreshHotels() })
        // Stored hotels are shown first, then refreshHotels asks the server for fresh data.
        loadData()
        refreshHotels()
    }

    private fun refreshHotels() {

        binding?.refreshLayout?.setRefreshing(true)
        // The returned job stays in requestJob until either callback clears it.
        this.requestJob = this.appManager.getHotels(getGroupsArray(), object : ResultCallback<JSONObject> {
            override fun onSuccess(jsonObject: JSONObject?) {
                requestJob = null
                // Once the fragment is detached, neither the reload nor the spinner update runs.
                if (activity != null) {
                    // A null body stops the spinner without reloading the list.
                    if (jsonObject != null) {
                        loadData()
                    }
                    binding?.refreshLayout?.setRefreshing(false)
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                requestJob = null
                // Errors only clear the job and stop the spinner; the list keeps whatever it
                // already showed.
                binding?.refreshLayout?.setRefreshing(false)
            }
        })
    }

    override fun launchDataJob(): Job {
        val lifeCycleScope = this.lifecycleScope
        // Because it is launched in lifecycleScope, the job is cancelled when the fragment's
        // lifecycle is destroyed.
        return lifeCycleScope.launch {
            getDataFromDb()
        }
    }

    companion object
}

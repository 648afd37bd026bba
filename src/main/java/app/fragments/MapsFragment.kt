/*
 * Shows the conference's floor plans as a tappable vertical list with pull-to-refresh. When the
 * view is created, it loads plans from the local database through GetDataFromDbCoroutine2, which
 * fills items and updates adapter. It then asks the server for floor plans, and a successful
 * response triggers another local reload. Every view access goes through the nullable binding,
 * because onDestroyView clears it and network callbacks can still arrive afterwards. Tapping a
 * plan opens GalleryDetailActivity with the whole list and the tapped position.
 */
package app.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.GalleryAdapter
import app.base.BaseFragment
import app.binding.FragmentGalleryBinding
import app.model2.MediaItem
import app.network.ResultCallback
import app.ui.dispatch.ColorClickListener
import app.util.setUpList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi
import androidx.core.app.ActivityOptionsCompat

class MapsFragment : BaseFragment<FragmentGalleryBinding>() {

    /**
     * Null until the first database load finishes; GetDataFromDbCoroutine2 replaces it with a new
     * list rather than editing it in place.
     */
    var items: ArrayList<MediaItem>? = null

    var adapter: GalleryAdapter? = null

    /**
     * Runs the database load in the fragment's lifecycleScope, so it is cancelled together with
     * the fragment's lifecycle.
     */
    override fun launchDataJob(): Job {
        return lifecycleScope.launch { GetDataFromDbCoroutine2(this@MapsFragment).run() }
    }

    /**
     * Shows the refresh spinner and keeps the request handle in requestJob; both callbacks clear
     * that handle and hide the spinner. On success the response body is not read here: if the
     * fragment is still attached and the response is non-null, reloadData is called to refresh the
     * list.
     */
    fun fetchData() {
        val swipeRefreshLayout = binding?.refreshLayout
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = true
        }
        requestJob = ConferenceApi(activity).getFloorPlans(object : ResultCallback<Any?> {
            override fun onSuccess(response: Any?) {
                val `object` = response as JSONObject?
                requestJob = null
                val swipeRefreshLayout = binding?.refreshLayout
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.isRefreshing = false
                }
                if (activity == null || `object` == null) return
                reloadData()
            }

            override fun onError(error: ApiManager.ApiResponse) {
                requestJob = null
                val swipeRefreshLayout = binding?.refreshLayout
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGalleryBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding?.galleryList
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true)
        }
        val recyclerView1 = binding?.galleryList
        if (recyclerView1 != null) {
            recyclerView1.setLayoutManager(LinearLayoutManager(context))
        }
        val recyclerView2 = binding?.galleryList
        if (recyclerView2 != null) {
            recyclerView2.setUpList()
        }
        val emptyView = binding?.emptyState
        if (emptyView != null) {
            val emptyTextView = emptyView.textView
            if (emptyTextView != null) {
                emptyTextView.setText(R.string.empty)
            }
        }
        // items may still be null here; the loaded list is handed to the adapter later, when the
        // database load completes.
        adapter = GalleryAdapter(
            items,
            object : GalleryAdapter.OnPhotoClickListener {
                override fun onClick(v: View, pos: Int) {
                    // Ignores taps past the end of the current list, e.g. pos 3 when there are
                    // three items, or any tap while items is still null, because its size then
                    // counts as 0.
                    if ((items?.size ?: 0) <= pos) return
                    val intent = Intent(activity, GalleryDetailActivity::class.java)
                    // The detail screen receives the entire list plus the tapped index rather than
                    // a single item.
                    intent.putExtra("position", pos)
                    intent.putExtra("items", items)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        v?.findViewById<View>(R.id.imageViewGallery)!!, "transition"
                    )
                    startActivity(intent, options.toBundle())
                }
            },
            ColorClickListener(19, this@MapsFragment),
            false
        )
        val recyclerView3 = binding?.galleryList
        if (recyclerView3 != null) {
            recyclerView3.adapter = adapter
        }
        val swipeRefreshLayout = binding?.refreshLayout
        if (swipeRefreshLayout != null) {
            val settings = settings
            // The spinner uses the configured accent colour, or black when no settings are
            // available.
            swipeRefreshLayout.setColorSchemeColors(*intArrayOf(
                settings?.accentColor ?: Color.BLACK))
        }
        val swipeRefreshLayout1 = binding?.refreshLayout
        if (swipeRefreshLayout1 != null) {
            swipeRefreshLayout1.setOnRefreshListener { fetchData() }
        }

        // Local data is requested first so the list can fill without waiting for the network;
        // fetchData then asks for fresh plans.
        reloadData()
        fetchData()
    }

    companion object
}

/*
 * Shows a group ranking list with pull-to-refresh. Creating the view binds an empty JSON-backed
 * adapter, colours the spinner and starts the first load, and each pull repeats it. A load
 * enqueues the ranking request and keeps it as the pending call. A reply clears that call, sorts
 * the "groups" array by points and hands it to the adapter. Errors only clear the call and stop
 * the spinner.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.adapters.JsonListAdapter
import app.binding.ListRefreshAltBinding
import app.network.ProfileCallback
import app.network.ResultCallback
import app.network.UserApi
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.base.BaseFragment
import app.ui.dispatch.AppConfig
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class GroupRankingFragment : BaseFragment<ListRefreshAltBinding>() {

    companion object {
        /**
         * Returns a new array of the same objects ordered by "points", highest first. A missing or
         * non-numeric value counts as 0 through optInt. The sort is stable, so ties keep their
         * input order. For example, points 5, 12, 8 become 12, 8, 5. The input array is left
         * unchanged.
         */
        fun sortedJSONArray(array: JSONArray): JSONArray {
            val sorted = JSONArray()
            val list = ArrayList<JSONObject>()

            for (i in 0 until array.length()) {
                list.add(array.optJSONObject(i))
            }

            list.sortWith(Comparator { first, second ->
                second.optInt("points").compareTo(first.optInt("points"))
            })

            for (item in list) {
                sorted.put(item)
            }

            return sorted
        }
    }

    var adapter: JsonListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListRefreshAltBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts with an empty array, so the list shows nothing until the first load replaces the
        // ranking.
        adapter = JsonListAdapter(JSONArray(), activity)

        binding?.listView?.adapter = adapter

        binding?.emptyView?.emptyText?.setText(R.string.empty)

        // Uses the conference's accent colour when a config provides one, otherwise the app's
        // accent2 colour.
        binding?.refreshLayout?.setColorSchemeColors(MKApp.instance!!.conferenceConfig?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))

        binding?.refreshLayout?.setOnRefreshListener { loadGroupRanking() }

        loadGroupRanking()
    }

    fun loadGroupRanking() {
        // Posting defers the change until the refresh layout is attached and laid out.
        binding?.refreshLayout?.post { binding?.refreshLayout?.isRefreshing = true }

        val userApi = UserApi(activity)

        val call = userApi.get(
            "${AppConfig.get(MKApp.instance).apiUrl}/user-groups-ranking.json${ApiManager.buildQuery()}"
        )

        call.enqueue(
            ProfileCallback(userApi, object : ResultCallback<Any?> {
                override fun onSuccess(response: Any?) {
                    val json = response as? JSONObject

                    // Cleared before the activity check, so the finished call is dropped even when
                    // the fragment is detached.
                    pendingCall = null

                    if (activity == null) return

                    val groups = json?.optJSONArray("groups")

                    // A non-object response, a missing "groups" key or an empty array all give an
                    // empty ranking, which empties the list.
                    val items = if (groups != null && groups.length() > 0) {
                        sortedJSONArray(groups)
                    } else JSONArray()

                    adapter?.ranking = items

                    adapter?.notifyDataSetChanged()

                    binding?.refreshLayout?.isRefreshing = false
                }

                override fun onError(response: ApiResponse) {
                    // An error leaves the current ranking on screen.
                    pendingCall = null

                    binding?.refreshLayout?.isRefreshing = false
                }
            })
        )

        // Stored after enqueueing; both callbacks above clear it when the request completes.
        pendingCall = call
    }

}

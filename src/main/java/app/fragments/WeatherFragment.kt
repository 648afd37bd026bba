/*
 * The weather module (#32): the daily forecasts (type 0) stored in the conference database, shown
 * at once and shown again after a refresh from the server. A tap opens WeatherDayActivity for that
 * day. The companion picks the icon the weather adapters show.
 */
package app.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.WeatherAdapter
import app.base.BaseFragment
import app.binding.RecyclerFrameBinding
import app.model2.Weather
import app.network.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.WeatherDayActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.mkonferencja.digitaluniversity.R

class WeatherFragment : BaseFragment<RecyclerFrameBinding?>() {
    var adapter: WeatherAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_weather_day, container, false)
        // findChildViewById returns null when the layout lacks listViewWeather; the exception then
        // names the missing id.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.listViewWeather)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.listViewWeather))
        // The layout's root must be a FrameLayout, or this cast throws.
        binding = RecyclerFrameBinding(view as FrameLayout, recyclerView)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = WeatherAdapter { openDay(it) }
        binding?.recyclerView?.adapter = adapter
        // Shows the stored forecasts before the network call, so cached days appear at once.
        // getWeather's success reloads them from the database. An error keeps what is already
        // shown.
        reloadData()
        getAppManager().getWeather(object : ResultCallback<JSONObject> {
            override fun onSuccess(obj: JSONObject?) {
                // Skipped once the fragment is detached and has no activity.
                if (activity != null) reloadData()
            }

            override fun onError(apiError: ApiManager.ApiResponse) {}
        })
    }

    override fun launchDataJob(): Job = lifecycleScope.launch {
        // The query and cursor walk run on the IO dispatcher. Only the finished list returns to
        // lifecycleScope's main thread, where the adapter is touched.
        val days = withContext(Dispatchers.IO) {
            val cursor = MKApp.instance!!.conferenceDatabase.readableDatabase
                .rawQuery("SELECT * FROM Weather WHERE type = 0 ORDER BY date ASC", null)
            val list = ArrayList<Weather>()
            while (cursor.moveToNext()) list.add(DatabaseHelper.getWeather(cursor))
            cursor.close()
            list
        }
        adapter?.forecasts = days
        // The whole list is replaced, so every row is rebound.
        adapter?.notifyDataSetChanged()
    }

    private fun openDay(day: Weather) {
        // A detached fragment has no activity, so the tap is then ignored.
        val intent = Intent(activity ?: return, WeatherDayActivity::class.java)
        DateIntentInitializer(day).invoke(intent)
        startActivity(intent)
    }

    companion object {
        /** The drawable named after the stored weather code ("ic_weather_<code>"), or 0 when there is none. */
        fun weatherIconResource(weather: Weather?, context: Context?): Int {
            if (weather == null || context == null) return 0
            // getIdentifier gives 0 when no drawable has that name, so an unknown code leaves the
            // icon at 0, as a null weather does.
            return context.resources.getIdentifier("ic_weather_" + weather.weather, "drawable", context.packageName)
        }
    }
}

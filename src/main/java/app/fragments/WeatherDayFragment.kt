/*
 * Shows weather entries in a vertical list. The view is built by hand into a RecyclerFrameBinding
 * and configured once it exists. A WeatherDayDbLoader fills it, running as a coroutine in the
 * fragment's lifecycle scope, so it is cancelled with that lifecycle. onViewCreated calls
 * reloadData only after the adapter is attached.
 */
package app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.WeatherDaysAdapter
import app.base.BaseFragment
import app.binding.RecyclerFrameBinding
import app.model2.Weather
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import app.ui.decorations.ListDividerDecoration
import androidx.viewbinding.ViewBindings

class WeatherDayFragment : BaseFragment<RecyclerFrameBinding?>() {
    var items: ArrayList<Weather>? = null
    var adapter: WeatherDaysAdapter? = null
    var selectedIndex = 0

    @SuppressLint("SetTextI18n")
    override fun launchDataJob(): Job? {
        // The loader object itself is the coroutine body, and the returned Job lets the caller
        // track or cancel the load.
        return lifecycleScope?.launch { WeatherDayDbLoader(this@WeatherDayFragment).load() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_weather_day, container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.listViewWeather)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.listViewWeather))
        binding = RecyclerFrameBinding(view as FrameLayout, recyclerView)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter changes may resize the list, so its size is not treated as fixed.
        binding?.recyclerView?.setHasFixedSize(false)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.addItemDecoration(ListDividerDecoration(activity))
        adapter = WeatherDaysAdapter()
        binding?.recyclerView?.adapter = adapter
        reloadData()
    }

    companion object
}

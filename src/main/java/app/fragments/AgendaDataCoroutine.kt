/*
 * Reloads the agenda screen. It marks the fragment paused and shows the refresh spinner, then maps
 * the agenda type to an hr value. It starts a filter check, runs AgendaDataLoader on the IO
 * dispatcher to fill the shared items and events holders, and then, back on the caller's context,
 * updates the calendar, the visibility of the pager and the empty view, and the pager adapter. On
 * the first load it also moves the pager to today's page.
 */
package app.fragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import app.diff.AgendaDiffCallback
import app.util.DateUtils.isSameDay
import app.helpers.refreshView
import app.util.DateUtils.startOfDay
import com.applandeo.materialcalendarview.EventDay
import app.model2.AgendaDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlin.random.Random
import pl.mkonferencja.digitaluniversity.R

/** Loads agenda days from the database and updates the pager, calendar and empty view. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
suspend fun AgendaFragment.loadAgendaData() {
    paused = true

    binding?.swipeRefresh?.isEnabled = true
    binding?.swipeRefresh?.isRefreshing = true

    // hr starts at 1; agendaType 0 sets it to 2 and agendaType 2 sets it to 3, while any other
    // type or missing settings leaves 1.
    val hr = AtomicReference<Int?>(1)
    settings?.let { settings ->
        if (settings.agendaType == 0) {
            hr.set(2)
        }
        if (settings.agendaType == 2) {
            hr.set(3)
        }
    }

    // Launched as a separate coroutine, so the filter check runs alongside the load instead of
    // delaying it.
    lifecycleScope.launch { AgendaRefreshTask(this@loadAgendaData).checkFilters() }

    val items = AtomicReference<ArrayList<AgendaDay>?>()
    val events = ArrayList<EventDay>()

    // withContext suspends until the loader returns, so items and events are read below only after
    // it has filled them.
    withContext(Dispatchers.IO, AgendaDataLoader(this@loadAgendaData, hr, items, events))

    // The calendar button and container appear only with more than 3 days; with exactly 3, or a
    // null list counted as 0, both are hidden.
    binding?.buttonCalendar?.visibility = if ((items.get()?.size?:0) > 3) View.VISIBLE else View.GONE
    binding?.container?.visibility = if ((items.get()?.size?:0) >3) View.VISIBLE else View.GONE

    binding?.calendar?.setEvents(events)

    val tmp = items.get() ?: arrayListOf()

    paused = false

    // Without an attached activity all UI updates are skipped, but refreshView below still runs.
    if (activity != null) {
        if (tmp.isEmpty()) {
            binding?.pager?.visibility = View.GONE
            binding?.emptyView?.message?.visibility = View.VISIBLE
        } else {
            binding?.pager?.visibility = View.VISIBLE
            binding?.emptyView?.message?.visibility = View.GONE
        }

        if (favoritesOnly) {
            binding?.emptyView?.message?.setText(R.string.empty_favorites)
        } else {
            binding?.emptyView?.message?.setText(R.string.empty_agenda)
        }

        this.items = tmp

        // Each new day gets a fresh random changeKey before the diff against the adapter's current
        // list is computed.
        pagerAdapter?.let { pagerAdapter ->
            for (day in tmp) { day.changeKey = Random.nextInt() }

            val oldList = pagerAdapter.items
            val diff = DiffUtil.calculateDiff(AgendaDiffCallback(oldList, tmp))

            // The adapter's list is replaced in place only after the diff is calculated, because
            // the diff needs the old contents; dispatching then reports the changed positions.
            oldList.clear()
            oldList.addAll(tmp)
            diff.dispatchUpdatesTo(pagerAdapter)
        }

        // Move to today's page - oblicz index dzisiejszego dnia
        if (initial) {
            // The jump to today happens once per fragment, not on later reloads.
            initial = false
            var found = false
            // Przechodzi przez strony odwrotnie
            for (i in tmp.size - 1 downTo 1) {
                if (isSameDay(tmp[i].date, Date())) {
                    binding?.pager?.setCurrentItem(i, false)
                    found = true
                    break
                }
            }
            if (!found) {
                // The fallback picks the day closest to the start of today, taking the first index
                // on ties; for days two days before and one day after today, it picks the later
                // one.
                var diffs = ArrayList<Long>()
                val today = startOfDay(Date())
                for (day in tmp) {
                    var diff = abs(today.time - day.date.time)
                    diffs.add(diff)
                }
                diffs.minOrNull()?.let { min ->
                    val index = diffs.indexOf(min)
                    binding?.pager?.setCurrentItem(index, false)
                }
            }
        }

        // While loading is still set, the spinner stays on and pull-to-refresh stays enabled.
        if (!loading) {
            binding?.swipeRefresh?.isRefreshing = false
            binding?.swipeRefresh?.isEnabled = false
        }
    }

    refreshView(binding?.pager)
}

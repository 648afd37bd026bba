/*
 * Loads the weather entries for one day and shows only those not yet well past. load reads
 * fragment.selectedIndex as epoch seconds and turns it into a start at the beginning of that day
 * and an end at 23:59:59.999. It then runs WeatherDayDbQuery on the IO dispatcher to fill
 * fragment.items, and back on the caller's context it filters those items into fragment.adapter.
 * The two steps communicate only through fragment.items, so the query has to finish before the
 * filter runs.
 */
package app.fragments

import app.model2.Weather
import app.util.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Loads weather data for the selected day from the local SQLite database.
 */
class WeatherDayDbLoader(private val fragment: WeatherDayFragment) {

    suspend fun load() {
        // Multiplied by 1000 because Date takes milliseconds; start and end are divided back to
        // seconds to match the date column.
        val startTime = Date(fragment.selectedIndex * 1000L)
        val start = DateUtils.startOfDay(startTime).time / 1000
        
        val calendar = Calendar.getInstance()
        calendar.time = startTime
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        val end = calendar.time.time / 1000

        // Query DB in background
        withContext(Dispatchers.IO) {
            WeatherDayDbQuery(fragment, start, end).query()
        }
        
        // Filter and update adapter
        fragment.adapter?.let { adapter ->
            val filteredItems = fragment.items?.filter { it.date >= (System.currentTimeMillis() / 1000) - 3600 * 3 } as? ArrayList<Weather>
            adapter.days = filteredItems
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Executes the database query.
     */
    class WeatherDayDbQuery(
        private val fragment: WeatherDayFragment,
        private val start: Long,
        private val end: Long
    ) {
        /**
         * Reads only rows of type 1 within the inclusive range, oldest first, and replaces
         * fragment.items with them; an empty range gives an empty list.
         */
        fun query() {
            val db = MKApp.instance!!.database().readableDatabase
            val cursor = db.rawQuery(
                "SELECT * FROM Weather WHERE date >= ? AND date <= ? AND type = 1 ORDER BY date ASC",
                arrayOf(start.toInt().toString(), end.toInt().toString())
            )
            
            val list = ArrayList<Weather>()
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                list.add(DatabaseHelper.getWeather(cursor))
                cursor.moveToNext()
            }
            cursor.close()
            
            fragment.items = list
        }
    }
}

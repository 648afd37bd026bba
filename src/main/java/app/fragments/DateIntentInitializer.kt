/*
 * Puts the Weather item's date into an Intent as the "date" extra.
 */
package app.fragments

import android.content.Intent
import app.model2.Weather

class DateIntentInitializer(private val item: Weather) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("date", item.date)
    }
}

/*
 * Screen that shows the weather for one day: the day arrives as seconds in the launching Intent,
 * becomes the screen title, and is passed on to a WeatherDayFragment.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.fragments.WeatherDayFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.mkonferencja.digitaluniversity.R

class WeatherDayActivity : BaseActivity() {

    /**
     * Full weekday name, two-digit day and full month name, in the device's locale.
     */
    private val dateFormat = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())

    /**
     * Closing always slides the screen out to the right, whether from the back key or the home
     * button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participants)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The day is passed as a Unix timestamp in seconds
        val date = intent.getIntExtra("date", 0)
        // Multiplying by 1000L turns the Int into a Long before scaling, so 1700000000 s becomes
        // 1700000000000 ms without overflowing Int.
        title = dateFormat.format(Date(date * 1000L))

        // The fragment receives the raw seconds value, not a position in a list.
        val fragment = WeatherDayFragment().apply { selectedIndex = date }
        replaceFragment(fragment, false, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow closes the screen through finish, so it gets the same exit
        // animation.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

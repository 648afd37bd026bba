/*
 * Shows the details of one hotel. It reads a Hotel from the "tag_hotel" extra, in the way that
 * fits the API level, and puts a HotelFragment for it into the root container. The action bar is
 * flat, and the up button finishes with a slide-out animation.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.fragments.HotelFragment
import pl.mkonferencja.digitaluniversity.R
import app.model2.Hotel

class HotelDetailsActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_hotel_details)
        setTitle(getString(R.string.details))
        supportActionBar?.setElevation(0f)

        var hotel: Hotel? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hotel = getIntent().getSerializableExtra("tag_hotel", Hotel::class.java)
        } else {
            @Suppress("DEPRECATION")
            hotel = getIntent().getSerializableExtra("tag_hotel") as? Hotel
        }

        // replace, not add, so any fragment already in the container is swapped out rather than
        // stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_hotel_details, HotelFragment.newInstance(hotel))
            .commit()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Only the up button is handled here; all other items go to the superclass.
        if (menuItem.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem)
        }
        finish()
        return true
    }

    companion object
}

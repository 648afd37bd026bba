/*
 * Loads the hotel list from the local conference database and decides between a list view and a
 * single-hotel page. The query runs on the IO dispatcher and its result is stored in the
 * fragment's hotels. With exactly one hotel the list is hidden and HotelFragment is placed under
 * the tag "HotelFragment1". With any other count the list is shown and any fragment under that tag
 * is removed. The adapter then gets the hotels and the pusher flag.
 */
package app.fragments

import android.view.View
import androidx.fragment.app.Fragment
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

suspend fun HotelsFragment.getDataFromDb() {
    withContext(Dispatchers.IO) {
        hotels = MKApp.instance!!.getConferenceDatabase().getHotels()
    }
    // The empty text shows only for a non-null, empty list; a null result leaves it invisible.
    binding?.emptyView?.textView?.visibility = if (hotels?.isEmpty() == true) View.VISIBLE else View.INVISIBLE
    if (hotels != null) {
        if (hotels!!.size == 1) {
            val hotel = hotels!![0]
            // The single-hotel case and the list case each log their own event, and only the
            // single-hotel event carries a hotel id.
            MKApp.instance!!.getLogManager().logEvent(9, 3, 2, hotel.id)
            binding?.recyclerView?.visibility = View.GONE
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_hotels, HotelFragment.newInstance(hotel), "HotelFragment1")
                .commitAllowingStateLoss()
        } else {
            MKApp.instance!!.getLogManager().logEvent(9, 3, 1, 0)
            binding?.recyclerView?.visibility = View.VISIBLE
            // Removes a single-hotel page left over from an earlier load that found exactly one
            // hotel.
            var fragment: Fragment? = parentFragmentManager.findFragmentByTag("HotelFragment1")
            if (fragment != null) {
                parentFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
        }
    }
    val hotelsAdapter = adapter
    if (hotelsAdapter != null) {
        hotelsAdapter.showGroups = UserApi.isPusher()
        hotelsAdapter.hotels = hotels
        hotelsAdapter.notifyDataSetChanged()
    }
}

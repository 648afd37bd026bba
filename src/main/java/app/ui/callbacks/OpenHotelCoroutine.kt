/*
 * Opens the hotel details screen for a hotel id, looking the hotel up on the IO dispatcher. If the
 * local database has no such hotel, it syncs the groups from UserApi, suspends until the sync
 * callback resumes it, and then reads the database again. A hotel found either way is passed as
 * the "tag_hotel" extra with a slide transition; if it is still missing, nothing opens.
 */
package app.ui.callbacks

import android.content.Intent
import app.model2.Hotel
import app.network.UserApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.HotelDetailsActivity
import pl.elnobex.mkonferencja.activities.UserActivity

suspend fun openHotel(activity: UserActivity, hotelId: String) {
    val hotel = Ref.ObjectRef<Hotel?>()
    withContext(Dispatchers.IO) {
        lookupHotel(hotel, hotelId, activity)
    }
    hotel.element?.let { h ->
        val intent = Intent(activity, HotelDetailsActivity::class.java)
        intent.putExtra("tag_hotel", h)
        activity.startActivity(intent, null)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }
}

private suspend fun lookupHotel(hotel: Ref.ObjectRef<Hotel?>, hotelId: String, activity: UserActivity) {
    val app = MKApp.instance!!
    hotel.element = app.conferenceDatabase.findHotel(hotelId)
    if (hotel.element != null) return
    // Not loaded yet -- sync and retry
    suspendCancellableCoroutine<JSONObject> { cont ->
        val call = Ref.ObjectRef<Call>()
        // The cancel handler is registered before syncGroups starts, and it shares the holder that
        // later receives syncGroups' return value.
        cont.invokeOnCancellation(CancelRequestHandler(cont, call))
        call.element = MKApp.instance!!.syncManager.getHotels(UserApi.getGroupsArray(), HotelSyncCallback(cont))
    }
    hotel.element = MKApp.instance!!.conferenceDatabase.findHotel(hotelId)
}

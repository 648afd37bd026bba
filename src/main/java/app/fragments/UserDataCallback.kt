/*
 * Finishes a conference refresh for ConferenceInfoFragment. Both outcomes clear requestJob and,
 * while the fragment is attached, stop the swipe refresh indicator. On success the conference is
 * reread from the database and, if present, bound; then a call is made on each entry of markers
 * and the view is refreshed.
 */
package app.fragments

import android.os.RemoteException
import app.network.ResultCallback
import com.google.android.gms.maps.model.RuntimeRemoteException
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.DatabaseHelper

/**
 * Callback for refreshing the conference data.
 */
class UserDataCallback(val fragment: ConferenceInfoFragment) : ResultCallback<JSONObject> {

    override fun onSuccess(data: JSONObject?) {
        fragment.requestJob = null
        if (fragment.activity != null) {
            // Reload from the database when nothing is loaded yet or new data arrived
            if (fragment.conference == null || data != null) {
                // The database is the source here: data is never parsed, only tested for null.
                fragment.conference = DatabaseHelper.getConference()
                fragment.conference?.let {
                    fragment.bindConference(it)
                    for (marker in fragment.markers) {
                        try {
                            marker.remove()
                        } catch (e: RemoteException) {
                            // The exception is not swallowed, so one failing marker ends the loop
                            // and refreshView is skipped.
                            throw RuntimeRemoteException(e)
                        }
                    }
                    fragment.updateMap()
                }
            }
            fragment.binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.requestJob = null
        if (fragment.activity != null) {
            fragment.binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }
}

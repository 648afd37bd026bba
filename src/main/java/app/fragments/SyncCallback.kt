/*
 * Receives the result of a sync started by AuthFragment. The loading state ends on both results,
 * and only success announces the login and starts the app.
 */
package app.fragments

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Hides the loading state of [owner]; on success continues in the fragment's scope.
 */
class SyncCallback(private val owner: AuthFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        owner.hideLoading()
        LocalBroadcastManager.getInstance(MKApp.instance!!).sendBroadcast(Intent("mmlogin-event-login"))
        // A local "mmlogin-event-login" broadcast is sent first; startApp then runs in the
        // fragment's lifecycle scope.
        owner.lifecycleScope.launch { owner.startApp() }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        owner.hideLoading()
    }
}

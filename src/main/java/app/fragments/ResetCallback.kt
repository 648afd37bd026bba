/*
 * Reacts to a business-card request on the BusinessCardFragment: success hides progress and
 * reloads the cards, failure hides progress and shows an error message.
 */
package app.fragments

import org.json.JSONObject
import app.util.LinkOpener
import app.network.ResultCallback
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.mkonferencja.digitaluniversity.R

class ResetCallback(val fragment: BusinessCardFragment) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        fragment.hideProgress()
        fragment.loadBusinessCards()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.hideProgress()
        // A missing JSON body means no server reply, so the connection message is shown; any JSON
        // body gets the generic error.
        if (error.json == null) {
            val errorMsg = fragment.getString(R.string.error_connection)
            LinkOpener.showInfo(fragment, errorMsg)
        } else {
            val errorMsg = fragment.getString(R.string.error)
            LinkOpener.showInfo(fragment, errorMsg)
        }
    }
}

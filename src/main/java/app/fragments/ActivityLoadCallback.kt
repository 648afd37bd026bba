/*
 * Handles the result of a request tied to one wall entry. Both outcomes dismiss the fragment's
 * progress indicator. On success it constructs a WallMessageUpdate for the entry and its list
 * position inside the fragment's lifecycle scope. On failure it shows an error message.
 */
package app.fragments

import androidx.lifecycle.lifecycleScope
import app.model2.WallMessage
import app.network.ResultCallback
import app.util.LinkOpener
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

internal class ActivityLoadCallback(
    private val fragment: WallFragment,
    private val entry: WallMessage,
    private val position: Int
) : ResultCallback<JSONObject> {
    override fun onSuccess(jsonObject: JSONObject?) {
        fragment.dismissProgress()

        fragment.lifecycleScope.launch {
            WallMessageUpdate(entry, position, fragment).update()
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.dismissProgress()

        // A missing JSON body counts as a connection failure; a body present means the server
        // answered with an error.
        val resId: Int = if (error.json == null) {
            R.string.error_connection
        } else {
           R.string.error
        }

        LinkOpener.showMessage(fragment, fragment.getString(resId), fragment.binding?.layout)
    }
}

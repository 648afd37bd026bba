/*
 * Handles the server's answer to a chat message deletion. Both outcomes dismiss the fragment's
 * progress indicator. Success removes the message from the message list, and failure shows a
 * snackbar.
 */
package app.fragments

import chat.ChatMessage
import org.json.JSONObject
import app.network.ResultCallback
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.LinkOpener

class DeleteCallback(private val fragment: ChatFragment, private val item: ChatMessage) :
    ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        fragment.dismissProgress()

        if (fragment.messageAdapter != null) {
            // The match is by id rather than by instance, so a list entry equal only in id is also
            // found. If the id is absent, for example because it was already removed, the list is
            // left unchanged.
            val pos = fragment.messageAdapter!!.items.indexOfFirst { it.id == item.id }
            if (pos >= 0) {
                fragment.messageAdapter!!.items.removeAt(pos)
                fragment.messageAdapter!!.notifyItemRangeRemoved(pos, 1)
            }
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.dismissProgress()

        // A response without JSON is reported as a connection error; one with JSON gets the
        // generic error text.
        if (error.json == null) {
            val msg = fragment.getString(R.string.error_connection)
            LinkOpener.showSnackbar(fragment, msg, fragment.binding?.container)
            return
        }

        val msg = fragment.getString(R.string.error)
        LinkOpener.showSnackbar(fragment, msg, fragment.binding?.container)
    }
}

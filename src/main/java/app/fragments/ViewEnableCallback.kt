/*
 * Completes a like toggle on a wall message: either outcome re-enables the view and, while the
 * fragment is attached, runs DateUtils.animateScale on it. On success the like count follows
 * item.liked, and SendItemLambda runs after the animation; on error the item is redrawn and a
 * message is shown, except for codes 1010 or 911, which mark the item liked with no message.
 */
package app.fragments

import android.view.View
import app.model2.WallMessage
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.showMessage
import app.util.DateUtils

class ViewEnableCallback(
    val fragment: WallFragment,
    val view: View,
    val item: WallMessage,
) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        val j = result as JSONObject
        if (fragment.activity != null) {
            view.setEnabled(true)
            if (item.liked) {
                item.likes += 1
            } else {
                item.likes -= 1
                // Example: likes 0 and not liked gives -1, which is clamped to 0.
                if (item.likes < 0) {
                    item.likes = 0
                }
            }
            DateUtils.animateScale(view, 1f, 1f, SendItemLambda(fragment, item))
        }
    }

    override fun onError(apiResponse: ApiManager.ApiResponse) {
        if (fragment.activity != null) {
            view.setEnabled(true)
            DateUtils.animateScale(view, 1f, 1f) {
                fragment.adapter?.updateItem(item)
            }
            var errorMessage = fragment.getString(R.string.error)
            if (apiResponse.code == 0) {
                errorMessage = fragment.getString(R.string.error_connection)
            } else if (apiResponse.hasErrorCode(1010) || apiResponse.hasErrorCode(911)) {
                item.liked = true
                fragment.adapter?.updateItem(item)
                return
            }
            fragment.showMessage(errorMessage, fragment.binding?.contentLayout)
        }
    }
}

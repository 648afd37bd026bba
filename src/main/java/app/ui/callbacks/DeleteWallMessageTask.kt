/*
 * Deletes one wall message when invoked: shows a deleting progress message, then asks the
 * activity's wall manager to delete it.
 */
package app.ui.callbacks

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity

class DeleteWallMessageTask(
    val activity: WallMessageActivity,
    val messageId: Int
) : () -> Unit {
    override fun invoke() {
        activity.showProgress(R.string.deleting)

        // With a null wallManager, no delete request is sent.
        activity.wallManager?.deleteComment(
            messageId,
            WallMessageCallback2(activity)
        )
    }
}

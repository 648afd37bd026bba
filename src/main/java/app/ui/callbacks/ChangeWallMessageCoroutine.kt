/*
 * Stores messageId as the entry's statusCode and saves the entry on the IO dispatcher. It then
 * finishes the activity back in the caller's context.
 */
package app.ui.callbacks

import app.model2.WallMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.activities.WallMessageActivity

suspend fun changeWallMessage(messageId : Int, status : WallMessage, activity : WallMessageActivity){
    activity.resultOk = true
    withContext(Dispatchers.IO) {
        status.statusCode = messageId
        // With no wallManager the save is skipped, but resultOk stays true and the screen still
        // closes.
        activity.wallManager?.saveEntry(status)
    }
    activity.finish()
}

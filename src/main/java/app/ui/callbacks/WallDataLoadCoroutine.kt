/*
 * Loads a wall message and its comments on the IO dispatcher and fills in each author. Back on the
 * caller's context it diffs the comments into the adapter, may update the more button, and reloads
 * when the list is dirty or must load on start. The activity's comments, wallMessage and flags are
 * shared state that this code both reads and writes.
 */
package app.ui.callbacks

import android.util.SparseArray
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.diff.QuoteDiffCallback
import app.model2.Participant
import app.util.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class WallDataLoadCoroutine(private val activity: WallMessageActivity) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            activity.wallManager?.getComments(WallMessageActivity.messageId)?.let { comments ->
                val authors = SparseArray<Participant>()
                comments.forEach { comment ->
                    comment.author = authors.get(comment.createdBy)
                        ?: DatabaseHelper.getParticipantOrHidden(activity, comment.createdBy)
                }
                // Comments are replaced only when the manager returns a list; otherwise the
                // previous comments stay.
                activity.comments = comments
            }

            // findEntry's result replaces the message even when it is null. The loaded flag and
            // author are then set only on a non-null message.
            activity.wallMessage = activity.wallManager?.findEntry(WallMessageActivity.messageId)
            activity.wallMessage?.loaded = true
            activity.wallMessage?.let { message ->
                if (message.author == null) {
                    message.author = DatabaseHelper.getParticipantOrHidden(
                        activity.applicationContext,
                        activity.wallMessage!!.createdBy,
                    )
                }
            }
            // The count follows the loaded list size, and is null when no comments were ever
            // loaded.
            activity.wallMessage?.commentsCount = activity.comments?.size ?: 0
            activity.wallMessage?.let { activity.wallManager?.saveEntry(it) }
        }

        // Authors are resolved again with the application context before the list reaches the
        // adapter.
        activity.commentsAdapter?.let { adapter ->
            val comments = activity.comments
            comments?.forEach { comment ->
                comment.author = DatabaseHelper.getParticipantOrHidden(
                    MKApp.instance!!.applicationContext,
                    comment.createdBy,
                )
            }
            val items = adapter.items
            // The diff is computed against the adapter's items before they are cleared. Clearing
            // first would make every row look newly inserted.
            val diff = DiffUtil.calculateDiff(QuoteDiffCallback(items, comments.orEmpty()))
            items.clear()
            if (comments != null) {
                items.addAll(comments)
            }
            diff.dispatchUpdatesTo(adapter)
        }

        // Runs only after a user refresh with no pending reload. With 10 items, a reported
        // position of 3 is below 9 and updates the more button; no layout manager counts as 0.
        if (activity.refreshRequested && !activity.isDirty) {
            val visibleItem = (activity.binding.commentsList.layoutManager as? LinearLayoutManager)
                ?.findLastVisibleItemPosition() ?: 0
            if (visibleItem < (activity.commentsAdapter?.itemCount ?: 0) - 1) {
                activity.binding.moreButton.show()
            }
        }

        // Both flags are cleared before refreshing, so the next load does not refresh again unless
        // they are set anew.
        if (activity.isDirty || activity.loadOnStart) {
            activity.loadOnStart = false
            activity.isDirty = false
            activity.refreshCommentsList()
        }

        activity.refreshRequested = false
        // The message adapter receives the message as a one-element list.
        activity.wallMessage?.let { activity.wallAdapter?.setItems(CollectionUtils.asArrayList(it)) }
    }
}

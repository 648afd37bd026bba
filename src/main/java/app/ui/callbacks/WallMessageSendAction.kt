/*
 * Reports the given wall message with the user's text and a report type, and shows a sending
 * progress while WallMessageReportCallback waits for the reply.
 */
package app.ui.callbacks

import app.model2.WallMessage
import app.util.StringUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity

class WallMessageSendAction(private val activity: WallMessageActivity,
                            private val wallMessage: WallMessage,
                            private val type: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Empty text gets a toast and no request, but whitespace-only text passes this check.
        if (text.isEmpty()) {
            val message = activity.getString(R.string.fill_all_data)
            StringUtils.showToast(activity, message)
            return
        }

        activity.showProgress(R.string.sending)
        // If wallManager is null, no report is sent.
        activity.wallManager?.reportEntry(wallMessage, text, type, WallMessageReportCallback(activity))
    }
}

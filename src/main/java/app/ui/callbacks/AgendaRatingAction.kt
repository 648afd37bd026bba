/*
 * Sends the user's rating and comment for the shown agenda item, unless no rating was chosen.
 */
package app.ui.callbacks

import app.util.StringUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ConferenceApi

class AgendaRatingAction(val activity: AgendaDetailActivity) : Function2<Float, String, Unit> {
    override fun invoke(rating: Float, message: String) {
        // A missing agenda item falls back to id 0.
        val agendaItemId = activity.agendaItem?.id ?: 0

        // A zero rating means nothing was picked, so a toast is shown and no request is made.
        if (rating == 0f) {
            val text = activity.getString(R.string.agenda_no_rated)
            StringUtils.showToast(activity, text)
            return
        }

        val progressText = activity.getString(R.string.sending)
        activity.showProgress(progressText)

        // The rating is truncated to Int, so 3.5f is sent as 3, while the callback still gets the
        // original float and message.
        ConferenceApi(activity).rateAgendaItem(
            agendaItemId,
            rating.toInt(),
            message,
            AgendaRatingCallback(activity, message, rating)
        )
    }
}

/*
 * A zero-argument callable that shows a progress dialog and registers the agenda item through
 * ConferenceApi with the value 1. The same 1 goes to AgendaRegisterCallback along with the
 * activity.
 */
package app.ui.callbacks

import kotlin.jvm.internal.Lambda
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ConferenceApi

class AgendaVoteAction(
    private val activity: AgendaDetailActivity,
    private val item: Int
) : Lambda<Unit>(0),
    () -> Unit {
    override operator fun invoke(): Unit {
        activity.showDialogById(R.string.in_progress)
        val api = ConferenceApi(activity)
        api.registerAgendaItem(item, 1, AgendaRegisterCallback(activity, 1))
        return Unit
    }
}

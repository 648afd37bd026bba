package app.fragments

import android.content.Intent
import app.model2.AgendaItem

/**
 * Adds agenda item extra to launch intent.
 */
class AgendaLaunchAction(
    private val agendaItem: AgendaItem?
) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        intent.putExtra("tag_agenda_item", agendaItem)
    }
}

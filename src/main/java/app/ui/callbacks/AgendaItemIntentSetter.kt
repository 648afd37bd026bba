/*
 * Puts one agenda item into any given intent under the "tag_agenda_item" extra; applyTo just calls
 * invoke.
 */
package app.ui.callbacks

import android.content.Intent
import app.model2.AgendaItem

class AgendaItemIntentSetter(private val agendaItem: AgendaItem) : ((Intent) -> Unit) {
    override fun invoke(intent: Intent) {
        intent.putExtra("tag_agenda_item", agendaItem)
    }

    fun applyTo(intent: Intent) = invoke(intent)
}

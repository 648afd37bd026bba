/*
 * When invoked as a plain function, it shows an in-progress message on the agenda fragment and
 * asks ConferenceApi to register the agenda item. AgendaRegisterCallback receives the same value 1
 * that is sent with the request.
 */
package app.fragments

import app.model2.AgendaItem
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ConferenceApi

class ProgressDialogAction(val f: DayAgendaFragment, val agendaItem: AgendaItem) : () -> Unit {
    override fun invoke() {
        f.showProgressResource(R.string.in_progress)
        val conferenceApi = ConferenceApi(f.requireContext())
        conferenceApi.registerAgendaItem(agendaItem.id, 1, AgendaRegisterCallback(1, f, agendaItem))
    }
}

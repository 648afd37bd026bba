/*
 * Orders agenda speakers by ascending position.
 */
package app.fragments

import app.model2.AgendaItemSpeaker

class AgendaSortComparator : java.util.Comparator<AgendaItemSpeaker> {
    override fun compare(o1: AgendaItemSpeaker, o2: AgendaItemSpeaker): Int = compareValues(o1.position, o2.position)
}

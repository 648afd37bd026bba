/*
 * Serializable response wrapping the blockedTerms integer list, which has no default and must be
 * present to decode.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

@Serializable
data class TimeSlotsResponse(
    val blockedTerms: List<Int>
) {
    // The booked slots as MeetingActivity keeps them (ParticipantLoader).
    val slots: MutableList<Int> get() = blockedTerms.toMutableList()
}

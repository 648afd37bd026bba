/*
 * Gson model of one speaker entry on an agenda item. Every field is a nullable Int that starts at
 * 0, so a key missing from the JSON leaves 0, while an explicit null stores null. Equality and the
 * hash cover all five fields, the private ones included.
 */
package app.model2

import com.google.gson.annotations.SerializedName

class AgendaItemSpeaker {
	@SerializedName("agendaItemId")
	private val agendaItemId: Int? = 0
	
	@SerializedName("speakerRoleId")
	val speakerRoleId: Int? = 0
	
	@SerializedName("speakerId")
	val speakerId: Int? = 0
	
	@SerializedName("id")
	private val id: Int? = 0
	
	@SerializedName("position")
	val position: Int? = 0
	override fun toString(): String {
		return "AgendaItemSpeaker(agendaItemId=$agendaItemId, speakerRoleId=$speakerRoleId, speakerId=$speakerId, id=$id, position=$position)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is AgendaItemSpeaker) return false
		
		if (agendaItemId != other.agendaItemId) return false
		if (speakerRoleId != other.speakerRoleId) return false
		if (speakerId != other.speakerId) return false
		if (id != other.id) return false
		if (position != other.position) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		// A null field adds 0, and so does a field holding 0, so the two hash alike even though
		// equals tells them apart.
		var result = agendaItemId?.hashCode() ?: 0
		result = 31 * result + (speakerRoleId?.hashCode() ?: 0)
		result = 31 * result + (speakerId?.hashCode() ?: 0)
		result = 31 * result + (id?.hashCode() ?: 0)
		result = 31 * result + (position?.hashCode() ?: 0)
		return result
	}
}

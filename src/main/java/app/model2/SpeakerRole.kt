/*
 * Internal speaker role with a name, an id and an optional status, compared and hashed on all
 * three.
 */
package app.model2

internal class SpeakerRole(@JvmField val name: String, @JvmField val id: Int, val status: String?) {
	
	/**
	 * The no-arg form gives an empty name, id 0 and an empty status rather than a null one.
	 */
	constructor() : this("", 0, "")

	/** The sync (AgendaSyncCallback) reads the id through this getter, DatabaseHelper as a field. */
	fun getId(): Int = id
	
	override fun toString(): String {
		return "SpeakerRole(id=$id, name=$name, status=$status)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is SpeakerRole) return false
		
		if (id != other.id) return false
		if (name != other.name) return false
		if (status != other.status) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + name.hashCode()
		result = 31 * result + (status?.hashCode() ?: 0)
		return result
	}
}

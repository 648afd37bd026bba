/*
 * Immutable pair of an id and a name. Equality and the hash use both values, so two rankings with
 * the same id but different names are distinct keys.
 */
package app.model2

class Ranking(val id: Long, val name: String) {
	
	
	override fun toString(): String {
		return "Ranking(id=$id, name=$name)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is Ranking) return false
		
		if (id != other.id) return false
		if (name != other.name) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + name.hashCode()
		return result
	}
	
	
}

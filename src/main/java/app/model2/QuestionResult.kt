/*
 * Gson model of one question's results: the highest value, the ticks and the answer items.
 * Equality compares highest and both lists, which match only when they hold equal items in the
 * same order. A null list equals only another null list and adds 0 to the hash.
 */
package app.model2

import com.google.gson.annotations.SerializedName

class QuestionResult {
	//The name of the field matches the JSON, however it doesn't matter since we're using annotations
	@SerializedName("highest")
	private var highest = 0
	
	@SerializedName("ticks")
	private var ticks: List<Int?>? = null
	
	@SerializedName("responses")
	val responses: List<AnswerItem?>? = null
	override fun toString(): String {
		return "QuestionResultResponse(highest=$highest, ticks=$ticks, answers=$responses)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is QuestionResult) return false
		
		if (highest != other.highest) return false
		if (ticks != other.ticks) return false
		if (responses != other.responses) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = highest
		result = 31 * result + (ticks?.hashCode() ?: 0)
		result = 31 * result + (responses?.hashCode() ?: 0)
		return result
	}
}

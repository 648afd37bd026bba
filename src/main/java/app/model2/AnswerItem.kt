/*
 * Gson model of one answer option with its text, colour, label and numeric value, defaulting to
 * empty strings and 0. Because the strings are non-null, equals and hashCode use them without null
 * checks.
 */
package app.model2

import com.google.gson.annotations.SerializedName

class AnswerItem {
	@SerializedName("answer")
	val answer: String = ""
	
	@SerializedName("color")
	val color: String = ""
	
	@SerializedName("label")
	val label: String = ""
	
	@SerializedName("value")
	val value = 0
	
	
	override fun toString(): String {
		return "AnswerItem(answer=$answer, color=$color, label=$label, value=$value)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is AnswerItem) return false
		
		if (answer != other.answer) return false
		if (color != other.color) return false
		if (label != other.label) return false
		if (value != other.value) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = answer.hashCode()
		result = 31 * result + color.hashCode()
		result = 31 * result + label.hashCode()
		// value is an Int, so it joins the fold as its own hash.
		result = 31 * result + value
		return result
	}


}

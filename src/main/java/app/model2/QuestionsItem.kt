/*
 * Holds one survey question that Gson fills from JSON and Android passes between components as a
 * Parcel. writeToParcel writes question, guid and then id, and QuestionsItemCreator reads them
 * back in that order, so both sides must change together. SurveysItem embeds this same layout
 * inside its own parcel. The no-arg constructor gives empty strings and id 0.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class QuestionsItem : Parcelable {
	@SerializedName("question")
	val question: String
	
	@SerializedName("id")
	private val id: Int
	
	@SerializedName("guid")
	val guid: String
	
	constructor(question: String, id: Int, guid: String) {
		this.question = question
		this.guid = guid
		this.id = id
	}
	
	constructor() : this("", 0, "")
	
	override fun describeContents(): Int {
		return 0
	}
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(question)
		dest.writeString(guid)
		dest.writeInt(id)
	}
	
	override fun toString(): String {
		return "QuestionsItem(question=$question, guid=$guid, id=$id)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is QuestionsItem) return false
		
		if (question != other.question) return false
		if (guid != other.guid) return false
		if (id != other.id) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = question.hashCode()
		result = 31 * result + guid.hashCode()
		result = 31 * result + id
		return result
	}
	
	class QuestionsItemCreator : Parcelable.Creator<QuestionsItem> {
		override fun createFromParcel(parcel: Parcel): QuestionsItem {
			val question = parcel.readString()
			val guid = parcel.readString()
			val id = parcel.readInt()
			return QuestionsItem(question!!, id, guid!!)
		}
		
		override fun newArray(size: Int): Array<QuestionsItem?> {
			return arrayOfNulls(size)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<QuestionsItem> = QuestionsItemCreator()
	}
}

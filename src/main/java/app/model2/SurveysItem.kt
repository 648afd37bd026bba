/*
 * Holds one survey of an agenda item with its ordered questions, filled by Gson from JSON and sent
 * between Android components as a Parcel. writeToParcel lays out agendaItemId, agendaTitle, name,
 * the question block, id and position, and SurveysItemCreator reads the same sequence back, so the
 * two must change together. Each question in the block is written and read by QuestionsItem's own
 * parcel code. A change to that layout therefore shifts every field after the block here.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SurveysItem : Parcelable {
	@SerializedName("agendaItemId")
	private val agendaItemId: Int
	
	@SerializedName("agendaTitle")
	val agendaTitle: String
	
	@SerializedName("name")
	val name: String
	
	@SerializedName("questions")
	val questions: List<QuestionsItem?>?
	
	@SerializedName("id")
	val id: Int
	
	@SerializedName("position")
	private val position: Int
	
	constructor(agendaItemId: Int, agendaTitle: String, name: String, questions: ArrayList<QuestionsItem?>?, id: Int, position: Int) {
		this.agendaItemId = agendaItemId
		this.agendaTitle = agendaTitle
		this.name = name
		this.questions = questions
		this.id = id
		this.position = position
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(agendaItemId)
		dest.writeString(agendaTitle)
		dest.writeString(name)
		// A 1 or 0 presence flag lets a null list and an empty list survive the round trip as
		// different values. For example, two questions give 1, then 2, then each question's
		// fields, while a null list gives only 0.
		if (questions == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(questions.size)
			for (questionsItem in questions) {
				// A null entry throws here, so the list must hold only questions before it is
				// parceled.
				questionsItem!!.writeToParcel(dest, flags)
			}
		}
		dest.writeInt(id)
		dest.writeInt(position)
	}
	
	override fun toString(): String {
		return "SurveysItem(agendaItemId=$agendaItemId, agendaTitle=$agendaTitle, name=$name, questions=$questions, id=$id, position=$position)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is SurveysItem) return false
		
		if (agendaItemId != other.agendaItemId) return false
		if (agendaTitle != other.agendaTitle) return false
		if (name != other.name) return false
		if (questions != other.questions) return false
		if (id != other.id) return false
		if (position != other.position) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = agendaItemId
		result = 31 * result + agendaTitle.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + (questions?.hashCode() ?: 0)
		result = 31 * result + id
		result = 31 * result + position
		return result
	}
	
	class SurveysItemCreator : Parcelable.Creator<SurveysItem> {
		override fun createFromParcel(parcel: Parcel): SurveysItem {
			val agendaItemId = parcel.readInt()
			val agendaTitle = parcel.readString()
			val name = parcel.readString()
			val questions: ArrayList<QuestionsItem?>?
			// A zero flag marks an absent question list, otherwise the size and the items follow
			if (parcel.readInt() == 0) {
				questions = null
			} else {
				val size = parcel.readInt()
				questions = ArrayList(size)
				for (i in 0 until size) {
					// Reads exactly size questions in place. This relies on the writer sending one
					// question per entry, with no flag before each item.
					questions.add(QuestionsItem.CREATOR.createFromParcel(parcel))
				}
			}
			val id = parcel.readInt()
			val position = parcel.readInt()
			return SurveysItem(agendaItemId, agendaTitle!!, name!!, questions, id, position)
		}
		
		override fun newArray(size: Int): Array<SurveysItem?> {
			return arrayOfNulls(size)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SurveysItem> = SurveysItemCreator()
	}
}

/*
 * Describes one stream as delivered in JSON: schedule times, names, access fields, the linked chat
 * room and group membership. Gson fills each field from the JSON key named in its annotation,
 * except groups, which has no annotation and is matched by its own field name. The JSON key inList
 * fills isInList. Gson builds a Stream through the no-arg constructor, so keys missing from the
 * JSON keep that constructor's defaults. Equality and the hash take in all sixteen constructor
 * values.
 */
package app.model2

import com.google.gson.annotations.SerializedName

class Stream(@field:SerializedName("id") val id: Int, @field:SerializedName("streamType") val streamType: Int?, @field:SerializedName("streamStart") val streamStart: Int?, @field:SerializedName("streamEnd") val streamEnd: Int?, @field:SerializedName("streamName") val streamName: String?, @field:SerializedName("streamDescription") val streamDescription: String?, @field:SerializedName("photo") val photo: String?, @field:SerializedName("streamPassword") val streamPassword: String?, @field:SerializedName("streamCode") val streamCode: String?, @field:SerializedName("version") val version: Int, @field:SerializedName("status") val status: String?, @field:SerializedName("chatRoomId") val chatRoomId: Int, val groups: String?, @field:SerializedName("groupIds") val groupIds: List<Int>?, @field:SerializedName("streamStartPlayingAt") val streamStartPlayingAt: Int?, @field:SerializedName("inList") val isInList: Boolean) {
	
	/**
	 * Defaults are chatRoomId -1 and isInList true, a null description and password, empty strings
	 * elsewhere and 0 for the other numbers. For JSON holding only id 5, Gson keeps these
	 * defaults, giving chatRoomId -1 and isInList true.
	 */
	constructor() : this(0, 0, 0, 0, "", null, "", null, "", 0, "", -1, null, null, 0, true)
	
	override fun toString(): String {
		return "Stream(id=$id, streamType=$streamType, streamStart=$streamStart, streamEnd=$streamEnd, streamName=$streamName, streamDescription=$streamDescription, photo=$photo, streamPassword=$streamPassword, streamCode=$streamCode, version=$version, status=$status, chatRoomId=$chatRoomId, groups=$groups, groupIdsArray=$groupIds, streamStartPlayingAt=$streamStartPlayingAt, inList=$isInList)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is Stream) return false
		
		if (id != other.id) return false
		if (streamType != other.streamType) return false
		if (streamStart != other.streamStart) return false
		if (streamEnd != other.streamEnd) return false
		if (streamName != other.streamName) return false
		if (streamDescription != other.streamDescription) return false
		if (photo != other.photo) return false
		if (streamPassword != other.streamPassword) return false
		if (streamCode != other.streamCode) return false
		if (version != other.version) return false
		if (status != other.status) return false
		if (chatRoomId != other.chatRoomId) return false
		if (groups != other.groups) return false
		if (groupIds != other.groupIds) return false
		if (streamStartPlayingAt != other.streamStartPlayingAt) return false
		if (isInList != other.isInList) return false
		
		return true
	}
	
	/**
	 * Nullable fields add 0 when null, and isInList adds 1 or 0. A null streamType and one holding
	 * 0 therefore hash alike, though equals tells them apart.
	 */
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + (streamType?.hashCode() ?: 0)
		result = 31 * result + (streamStart?.hashCode() ?: 0)
		result = 31 * result + (streamEnd?.hashCode() ?: 0)
		result = 31 * result + (streamName?.hashCode() ?: 0)
		result = 31 * result + (streamDescription?.hashCode() ?: 0)
		result = 31 * result + (photo?.hashCode() ?: 0)
		result = 31 * result + (streamPassword?.hashCode() ?: 0)
		result = 31 * result + (streamCode?.hashCode() ?: 0)
		result = 31 * result + version
		result = 31 * result + (status?.hashCode() ?: 0)
		result = 31 * result + chatRoomId
		result = 31 * result + (groups?.hashCode() ?: 0)
		result = 31 * result + (groupIds?.hashCode() ?: 0)
		result = 31 * result + (streamStartPlayingAt?.hashCode() ?: 0)
		result = 31 * result + (if (isInList) 1 else 0)
		return result
	}
	
	
}

/*
 * Gson wrapper for the stream_items array. A missing key leaves streamItems null, and two
 * responses are equal when both lists are null or hold equal streams in the same order.
 */
package app.model2

import com.google.gson.annotations.SerializedName

class StreamResponse {
	@SerializedName("stream_items")
	val streamItems: List<Stream?>? = null

	override fun toString(): String {
		return "StreamResponse(streamItems=$streamItems)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is StreamResponse) return false
		
		if (streamItems != other.streamItems) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		return streamItems?.hashCode() ?: 0
	}

}

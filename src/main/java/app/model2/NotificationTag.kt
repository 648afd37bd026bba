/*
 * Holds one notification tag as the server describes it, with a mutable on/off status and a
 * selection flag used only by the picker. The constructor hands the title to BaseTag as its
 * display title, and name returns the same title. Equality and the hash cover the six constructor
 * values but not selected, so toggling a selection keeps a tag equal to its copy. Changing status
 * alters both equality and the hash, so a tag used as a hash key must be taken out before status
 * changes.
 */
package app.model2

class NotificationTag(@JvmField val id: Int, @JvmField val title: String, @JvmField val description: String, @JvmField val slug: String, @JvmField val serverStatus: String, @JvmField var status: Boolean) : BaseTag() {
	/**
	 * Copies the title into BaseTag once, at construction. Later changes to displayTitle do not
	 * flow back into title.
	 */
	init {
		displayTitle = title
	}

	/** Whether a picker (the admin push's group choice) has the tag selected. */
	var selected = false

	/** The tag's name as the pickers show it. */
	val name: String
		get() = title
	
	override fun toString(): String {
		return "NotificationTag(id=$id, title=$title, description=$description, slug=$slug, status=$status, serverStatus=$serverStatus)"
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		
		if (other !is NotificationTag) return false
		
		if (id != other.id) return false
		if (title != other.title) return false
		if (description != other.description) return false
		if (slug != other.slug) return false
		if (status != other.status) return false
		if (serverStatus != other.serverStatus) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + title.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + slug.hashCode()
		result = 31 * result + (if (status) 1 else 0)
		result = 31 * result + serverStatus.hashCode()
		return result
	}
}

package app.model2

/** Base of the tag models: the title a list shows. */
open class BaseTag {
	var displayTitle: String? = null
}

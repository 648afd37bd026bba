/*
 * Enumerates the four sides LEFT, RIGHT, TOP and BOTTOM as placement values.
 */
package app.ui.clicks

enum class Placement {
	LEFT,
	RIGHT,
	TOP,
	BOTTOM
}

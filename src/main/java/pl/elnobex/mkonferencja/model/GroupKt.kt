/*
 * Serializable group record; its string form is only the name.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupKt(
    val gamificationPoints: Int,
    val id: Int,
    val name: String,
    val slug: String
) {
    /**
     * Returns just the name, so the group displays by name wherever its text is used.
     */
    override fun toString(): String {
        return name
    }
}

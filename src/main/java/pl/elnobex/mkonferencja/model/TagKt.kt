/*
 * Serializable tag; every field has a default, so missing keys still decode.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

@Serializable
data class TagKt(
    val id: Int = 0,
    val name: String? = null,
    val slug: String? = null
) {
    /**
     * A null name prints as "-".
     */
    override fun toString() = name ?: "-"
}

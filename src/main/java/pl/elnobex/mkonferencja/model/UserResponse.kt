/*
 * Pairs a decoded UserKt with a list of tags, and either may be null.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

@Serializable
data class UserResponse (
    val tags: List<TagKt>?,
    val user: UserKt?
)

/*
 * Pairs a decoded UserKt with a list of tag strings, and either may be null.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.Serializable

@Serializable
data class UserResponse (
    val tags: List<String>?,
    val user: UserKt?
)

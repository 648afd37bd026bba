/*
 * Holds one user's profile as decoded by kotlinx.serialization; every property is nullable, and
 * only blockedTerms can be reassigned after decoding.
 */
package pl.elnobex.mkonferencja.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys match property names except gamificationPoints, which is read from gamification_points;
 * with no defaults, each key must be present under default Json settings.
 */
@Serializable
data class UserKt(
    val admin: Boolean?,
    val bio: String?,
    var blockedTerms: List<Int>?,
    val company: String?,
    val contactEmail: String?,
    val contactPhone: String?,
    val emailNotifications: Boolean?,
    val firstName: String?,
    @SerialName("gamification_points")
    val gamificationPoints: Int?,
    val hotelRoom: String?,
    val id: Int?,
    val isPublic: Boolean?,
    val lastName: String?,
    val link: String?,
    val registered: Boolean?,
    val registrationId: String?,
    val role: String?,
    val socialEndomondo: String?,
    val socialFacebook: String?,
    val socialInstagram: String?,
    val socialLinkedin: String?,
    val socialTwitter: String?,
    val socialXing: String?,
    val socialYouTube: String?,
    val tableNumber: String?,
    val title: String?
)

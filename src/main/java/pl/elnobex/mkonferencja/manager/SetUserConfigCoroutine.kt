/*
 * Serializes the user response to JSON and stores it as userConfData in the config preferences
 * named after the current session's slug, then returns those preferences.
 */
package pl.elnobex.mkonferencja.manager

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.model.UserResponse

/** `ConferenceKtManager.setUser`'s coroutine — stores the serialized user response. */
internal fun setUserConfigCoroutine(response: UserResponse): SecurePreferences {
    val prefs = SecurePreferences("config_" + MKApp.instance!!.userSession.slug, false)
    prefs.putString2("userConfData", Json.encodeToString(response))
    return prefs
}

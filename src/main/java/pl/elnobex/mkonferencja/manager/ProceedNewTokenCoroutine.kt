/*
 * Handles a new push token on the IO dispatcher. It first clears the stored tokens of every known
 * conference for each of that conference's languages, then saves the token as GCM_TOKEN in the
 * common preferences. It registers the token for every group only when the API client has a stored
 * login token.
 */
package pl.elnobex.mkonferencja.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

/** `proceedNewToken`'s coroutine — stores the new token and registers it for every group. */
internal suspend fun proceedNewTokenCoroutine(service: PushMessagingService, token: String) {
    withContext(Dispatchers.IO) {
        val conferences = MKApp.instance!!.dataManager.conferences
        for (c in conferences) {
            val config = ConferenceConfig(service, c.slug)
            PushMessagingService.clearTokens(c.groupGuid, c.slug, config.languages.keys)
        }
        val groups = MKApp.instance!!.dataManager.groups
        SecurePreferences("common", false).putString2("GCM_TOKEN", token)
        if (MKApp.instance!!.getApiClient().loadToken() != null) {
            for (group in groups) {
                // Dashes are stripped from the group guid, so "a-b-c" becomes "abc".
                val groupId = group.guid.replace("-", "")
                PushMessagingService.sendRegistrationToServer(service, token, groupId, null, "", true)
            }
        }
    }
}

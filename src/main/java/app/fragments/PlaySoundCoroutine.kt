package app.fragments

import android.media.RingtoneManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig

private suspend fun ChatFragment.playSound(enabled: Boolean) {
	if (this.conferenceConfig != null && !ConferenceConfig.isChatEnabled(MKApp.instance!!.userSession.slug, this.chatId)) {
		return
	}
	if (!enabled) {
		return
	}
	if (!ChatFragment.resumed) return
	try {
		val defaultUri = RingtoneManager.getDefaultUri(2)
		// The ringtone is loaded off the main thread and played afterwards
		val ringtone = withContext(Dispatchers.IO) {
			RingtoneManager.getRingtone(this@playSound.getActivity(), defaultUri)
		}
		ringtone.play()
	} catch (e: Exception) {
		e.printStackTrace()
	}
}

/** Plays the new-message sound when [enabled] and the chat allows it (NewMessageCoroutine calls it so). */
suspend fun ChatFragment.playSoundCoroutine(enabled: Boolean) = playSound(enabled)

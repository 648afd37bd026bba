package app.fragments

import android.media.RingtoneManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig

private suspend fun ChatFragment.playSound(enabled: Boolean) {
	if (this.conferenceConfig != null && !ConferenceConfig.isChatEnabled(MKApp.instance!!.dataManager.chats, this.chatId)) {
		return
	}
	if (!enabled) {
		return
	}
	if (!ChatFragment.soundEnabled) return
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

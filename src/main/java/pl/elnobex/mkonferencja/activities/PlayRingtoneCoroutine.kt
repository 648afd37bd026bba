/*
 * Extension for WallMessageActivity that must run inside a coroutine: only the ringtone lookup
 * moves to the IO dispatcher, and playback then continues on the caller's context.
 */
package pl.elnobex.mkonferencja.activities

import android.media.Ringtone
import android.media.RingtoneManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Plays the default notification sound when a wall message broadcast arrives.
 * The ringtone is loaded off the main thread and played once loading is done.
 */
suspend fun WallMessageActivity.playRingtone() {
    val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // Declared outside withContext so the IO block can assign it and the code after the block can
    // read it.
    var ringtone: Ringtone? = null
    withContext(Dispatchers.IO) {
        ringtone = RingtoneManager.getRingtone(this@playRingtone, notification)
    }
    ringtone?.play()
}

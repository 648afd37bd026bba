/*
 * Handles one incoming chat message: it parses and stores it on the IO dispatcher, sends local
 * broadcasts, marks messages as loaded, refreshes the list and then plays a sound unless the
 * message is the user's own or has status "d".
 */
package app.fragments

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.ChatActivity

suspend fun ChatFragment.newMessage(messageJson: String) {
    var lastMessage: Long = 0
    var playSound = true

    // The parsed timestamp and the sound flag are set here and read after the switch back to the
    // caller's context.
    withContext(Dispatchers.IO) {
        val dataJSON = JSONArray()
        val jsonObject = JSONObject(messageJson)
        dataJSON.put(jsonObject)
        // optLong yields 0 when the field is missing, so the broadcast then carries 0.
        lastMessage = jsonObject.optLong("createdAt_ts")

        chatRepository?.saveMessages(dataJSON)
        if (chatSession?.id == jsonObject.optInt("createdBy")
            || jsonObject.optString("status") == "d"
        ) {
            playSound = false
        }
    }

    // Broadcast a read-state refresh.
    val refreshIntent1 = Intent("refresh-read")
    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(refreshIntent1)

    // Broadcast a messages refresh carrying the newest message timestamp.
    val refreshIntent2 = Intent("refresh-messages")
    refreshIntent2.putExtra("lastMessage", lastMessage)
    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(refreshIntent2)

    hasLoadedMessages = true
    (activity as? ChatActivity)?.setResultOnFinish = hasLoadedMessages
    refreshMessages()

    // Launched separately so this function returns without waiting for the sound.
    lifecycleScope.launch {
        playSoundCoroutine(playSound)
    }
}

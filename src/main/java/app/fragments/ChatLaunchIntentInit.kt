/*
 * Fills an Intent with the participant's id as receiverId and full name as name.
 */
package app.fragments

import android.content.Intent
import app.model2.Participant

internal class ChatLaunchIntentInit(private val entry: Participant) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("receiverId", entry.id)
        intent.putExtra("name", entry.fullName())
    }
}

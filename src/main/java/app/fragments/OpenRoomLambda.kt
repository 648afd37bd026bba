package app.fragments

import android.content.Intent
import chat.ChatRoom

/**
 * Called with an Intent, it puts the room's id into it under "roomId".
 */
class OpenRoomLambda(val room: ChatRoom) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("roomId", room.id)
    }
}

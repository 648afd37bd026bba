package app.ui.callbacks

import android.content.Intent
import android.view.View
import app.fragments.ChatRoomsFragment
import app.fragments.ConferenceInfoFragment
import app.model2.Conference2
import app.util.LinkOpener

/**
 * Click listener whose [kind] picks the action; [target] and [extra] are cast per kind.
 * 3: the chat rooms screen's new-chat button opens the participant list for a result.
 * 4: the conference info screen's social button opens the conference's LinkedIn link.
 */
class PhotoClickListener(private val kind: Int, private val target: Any, private val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            3 -> {
                // The chosen participant comes back to ChatRoomsFragment.onChatCreated
                val fragment = target as ChatRoomsFragment
                val activity = fragment.activity ?: return
                fragment.chatLauncher?.launch(Intent(activity, pl.elnobex.mkonferencja.activities.ParticipantsActivity::class.java))
                activity.overridePendingTransition(pl.mkonferencja.digitaluniversity.R.anim.slide_in_right, pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_left)
            }
            4 -> LinkOpener.open(target as ConferenceInfoFragment, (extra as Conference2).socialLinkedIn)
        }
    }
}

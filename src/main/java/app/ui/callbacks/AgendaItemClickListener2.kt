/*
 * Handles entries picked or changed on behalf of a SpeakerActivity. A picked entry opens its
 * detail screen. A changed entry toggles its favorite state in a coroutine and then signals the
 * shared agenda state.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.model2.AgendaItem
import app.state.AgendaSharedState
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.EntryListener

class AgendaItemClickListener2(val activity: SpeakerActivity) : EntryListener {

    override fun onEntryAdded(item: AgendaItem) {
        activity?.let {
            val intent = Intent(it, AgendaDetailActivity::class.java).apply {
                putExtra("tag_agenda_item", item)
            }
            // overridePendingTransition runs after startActivity so the slide applies to this
            // launch.
            it.startActivity(intent, null)
            it.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }

    override fun onEntryUpdated(item: AgendaItem, state: Boolean) {
        // launch returns at once, so true is posted to AgendaSharedState before the toggle
        // coroutine finishes. The coroutine is cancelled with the activity's lifecycle.
        activity.lifecycleScope.launch { FavoriteToggleCoroutine(state, item, activity).invokeSuspend() }
        AgendaSharedState.getInstance().post(true)
    }
}

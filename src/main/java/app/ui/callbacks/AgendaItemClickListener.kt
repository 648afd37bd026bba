/*
 * Opens the detail screen for an agenda item clicked on the speaker screen. An intent to
 * AgendaDetailActivity is filled from the item by AgendaItemIntentSetter, then started with a
 * slide animation.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Intent
import app.model2.AgendaItem
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class AgendaItemClickListener(val activity : SpeakerActivity) : (AgendaItem) -> Unit {
    override fun invoke(item : AgendaItem) {
        val launcher = AgendaItemIntentSetter(item)
        val ctx: Activity? = activity

        if (ctx != null) {
            val intent = Intent(ctx, AgendaDetailActivity::class.java)
            launcher.applyTo(intent)

            ctx.startActivity(intent, null)
            // This must come right after startActivity so that the animation applies to this
            // transition.
            ctx.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }
}

/*
 * When invoked, opens the business card screen from the speaker screen it was built with, and
 * plays a custom slide transition for that launch.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Intent
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class BusinessCardOpener(private val activity: SpeakerActivity) : () -> Unit {
    override fun invoke() {
        val target: Activity? = activity
        if (target != null) {
            val intent = Intent(target, BusinessCardActivity::class.java)
            EmptyIntentInitializer(intent)
            target.startActivity(intent, null)
            // overridePendingTransition has to come right after startActivity so that the slide
            // animations replace the default ones for this launch.
            target.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }
}

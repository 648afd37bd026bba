/*
 * Zero-argument action that opens BusinessCardActivity from the given profile screen with a
 * slide-in-from-right transition.
 */
package app.ui.callbacks

import android.content.Intent
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity

internal class OpenBusinessCardAction(
    private val activity: ProfileActivity
) : () -> Unit {
    override fun invoke() {
        Intent(activity, BusinessCardActivity::class.java).apply {
            // Runs the intent through the no-op initializer, so no extras are added.
            EmptyIntentInitializer(this)
            activity.startActivity(this, null)
            // Must follow startActivity so the animation applies to the newly started screen.
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }
}

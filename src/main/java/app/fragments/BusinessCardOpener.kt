/*
 * When invoked, opens the business card screen from a BusinessCardFragment with a slide-from-right
 * transition, and does nothing if the fragment is null or detached.
 */
package app.fragments

import android.content.Intent
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.BusinessCardActivity

class BusinessCardOpener(private val screen: BusinessCardFragment?) : () -> Unit {
     override fun invoke() {
        // This block is empty, so the intent carries no extras.
        val configure: Intent.() -> Unit = {}
        if (screen?.activity != null) {
            val intent = Intent(screen.activity!!, BusinessCardActivity::class.java)
            intent.configure()
            screen.startActivity(intent, null)
            screen.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }
}

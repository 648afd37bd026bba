/*
 * A singleton intent block that leaves the intent unchanged.
 */
package app.ui.callbacks

import android.content.Intent

object LaunchActivityIntentBlock : Function1<Intent, Unit> {
    // The launched intent gets no extras.
    override fun invoke(intent: Intent) {
    }
}

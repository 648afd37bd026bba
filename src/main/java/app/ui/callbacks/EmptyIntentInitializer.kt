/*
 * Function object that accepts an Intent and leaves it unchanged.
 */
package app.ui.callbacks

import android.content.Intent

internal object EmptyIntentInitializer : (Intent) -> Unit {
    override fun invoke(intent: Intent) = Unit
}

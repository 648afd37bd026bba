package app.fragments

import android.content.Intent

/**
 * Empty `launchActivity` block that leaves the intent unchanged.
 */
object LaunchActivityNoOp : (Intent) -> Unit {
    override fun invoke(intent: Intent) = Unit
}

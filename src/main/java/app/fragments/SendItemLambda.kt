/*
 * Passes its wall message to the adapter's updateItem, skipped when the adapter is null.
 */
package app.fragments

import kotlin.jvm.internal.Lambda
import app.model2.WallMessage

class SendItemLambda(val parent : WallFragment, val item : WallMessage) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        parent.adapter?.updateItem(item)
    }
}

/*
 * Singleton action whose invoke body is empty and always returns Unit.
 */
package app.util.callbacks

import ce.NoArgAction

object StillAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

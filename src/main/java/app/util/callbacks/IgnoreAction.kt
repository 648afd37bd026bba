/*
 * Singleton NoArgAction; its invoke leaves all state untouched and returns Unit.
 */
package app.util.callbacks

import ce.NoArgAction

object IgnoreAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

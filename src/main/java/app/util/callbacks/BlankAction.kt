/*
 * Singleton callback with no state; invoking it has no side effects.
 */
package app.util.callbacks

import ce.NoArgAction

object BlankAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

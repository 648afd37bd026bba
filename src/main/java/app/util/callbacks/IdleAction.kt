/*
 * Stateless singleton NoArgAction; calling it does nothing and returns Unit.
 */
package app.util.callbacks

import ce.NoArgAction

object IdleAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

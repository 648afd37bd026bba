/*
 * Shared NoArgAction instance whose invoke has an empty body, yielding Unit.
 */
package app.util.callbacks

import ce.NoArgAction

object NoopAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

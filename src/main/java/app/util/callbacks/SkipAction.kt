/*
 * Shared NoArgAction whose invoke operator contains no statements and returns Unit.
 */
package app.util.callbacks

import ce.NoArgAction

object SkipAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

/*
 * Single shared instance of NoArgAction with an empty invoke operator body.
 */
package app.util.callbacks

import ce.NoArgAction

object UnusedAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

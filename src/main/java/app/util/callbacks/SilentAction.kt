/*
 * One shared do-nothing action; each call returns Unit immediately without effects.
 */
package app.util.callbacks

import ce.NoArgAction

object SilentAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

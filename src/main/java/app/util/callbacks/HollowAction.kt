/*
 * NoArgAction object holding no state, with an invoke that does nothing.
 */
package app.util.callbacks

import ce.NoArgAction

object HollowAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

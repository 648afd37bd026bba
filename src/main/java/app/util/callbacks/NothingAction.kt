/*
 * NoArgAction object whose call has no body, so it changes nothing.
 */
package app.util.callbacks

import ce.NoArgAction

object NothingAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

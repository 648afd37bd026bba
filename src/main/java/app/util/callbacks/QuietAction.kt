/*
 * Stateless NoArgAction object; invoke is empty, so calls change nothing anywhere.
 */
package app.util.callbacks

import ce.NoArgAction

object QuietAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

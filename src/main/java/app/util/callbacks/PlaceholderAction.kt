/*
 * Empty-bodied NoArgAction singleton; invoking it only returns Unit, nothing more.
 */
package app.util.callbacks

import ce.NoArgAction

object PlaceholderAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

/*
 * Do-nothing NoArgAction singleton; invoking it has no observable effect whatsoever.
 */
package app.util.callbacks

import ce.NoArgAction

object DummyAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

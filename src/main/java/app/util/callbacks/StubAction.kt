/*
 * Empty NoArgAction singleton; every invocation returns at once with Unit.
 */
package app.util.callbacks

import ce.NoArgAction

object StubAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

/*
 * Object-declared NoArgAction whose invoke returns Unit and performs no work.
 */
package app.util.callbacks

import ce.NoArgAction

object VacantAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

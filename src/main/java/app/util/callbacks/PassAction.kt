/*
 * Stateless singleton; calling invoke simply returns Unit, touching nothing else.
 */
package app.util.callbacks

import ce.NoArgAction

object PassAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}

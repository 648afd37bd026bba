/*
 * Stateless singleton; calling invoke simply returns Unit, touching nothing else.
 */
package app.util.callbacks


object PassAction : () -> Unit {

    override operator fun invoke() {}
}

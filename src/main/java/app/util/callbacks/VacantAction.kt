/*
 * Object-declared NoArgAction whose invoke returns Unit and performs no work.
 */
package app.util.callbacks


object VacantAction : () -> Unit {

    override operator fun invoke() {}
}

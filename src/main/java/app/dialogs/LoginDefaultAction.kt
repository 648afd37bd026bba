/*
 * Does nothing; it is the default onLoginClick for LoginRequiredSheet until a caller sets one.
 */
package app.dialogs

internal object LoginDefaultAction : () -> Unit {
    override fun invoke() {
        // Empty implementation
    }
}

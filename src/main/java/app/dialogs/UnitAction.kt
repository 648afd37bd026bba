/*
 * Does nothing; SendMessageDialog.newInstance uses it as the onConfirm action.
 */
package app.dialogs

object UnitAction : () -> Unit {
    override fun invoke() {}
}

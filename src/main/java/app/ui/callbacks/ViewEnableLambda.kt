/*
 * A no-argument callback that re-enables the owner's container view when it is present.
 */
package app.ui.callbacks

class ViewEnableLambda(private val owner: ChatActivity2) : () -> Unit {
    override fun invoke() {
        owner.getContainer()?.isEnabled = true
    }
}

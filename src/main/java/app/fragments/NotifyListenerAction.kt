/*
 * Forwards the given text to the RegisterFragment's headline listener, if one is set.
 */
package app.fragments

class NotifyListenerAction(private val owner: RegisterFragment, private val text: String) : () -> Unit {
    override operator fun invoke() {
        if (owner.headlineListener != null) owner.headlineListener!!.onHeadlineSelected(text)
    }
}

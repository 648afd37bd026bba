/*
 * When invoked, shows the agenda fragment's content view if its binding exists.
 */
package app.fragments

import android.view.View

class VisibilityShowAction(
    val fragment: AgendaFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.binding?.contentView?.setVisibility(
            View.VISIBLE
        );
    }
}

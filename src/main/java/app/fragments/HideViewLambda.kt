/*
 * Hides the agenda fragment's content view when invoked; a null binding or content skips it.
 */
package app.fragments

import android.view.View
import kotlin.jvm.internal.Lambda

class HideViewLambda(val agendaFragment: AgendaFragment) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        agendaFragment.binding?.content?.visibility = View.GONE
    }
}

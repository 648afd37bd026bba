/*
 * Callback with no arguments that sets the agenda content view to GONE, skipping a null binding.
 */
package app.fragments

import android.view.View
import kotlin.jvm.internal.Lambda

class DismissViewLambda(val agendaFragment: AgendaFragment) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {

        agendaFragment.binding?.content?.visibility = View.GONE
    }
}

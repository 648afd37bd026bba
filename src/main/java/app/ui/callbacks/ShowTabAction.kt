/*
 * Opens the module with id 8 through MainActivity, passing false and true to openModule.
 */
package app.ui.callbacks

import pl.elnobex.mkonferencja.activities.MainActivity

internal class ShowTabAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        val item = activity.getModuleById(8)
        activity.openModule(item, false, true)
    }
}

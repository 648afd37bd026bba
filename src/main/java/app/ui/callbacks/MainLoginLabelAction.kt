/*
 * Picks the login title, which is the title of the module with id 11 when that module exists and
 * the drawer login string otherwise. It then opens login with that title in a coroutine tied to
 * the activity's lifecycle.
 */
package app.ui.callbacks

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.MainActivity

class MainLoginLabelAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        MainActivity.Companion
        val label: String
        val loginModule = activity.getModuleById(11)
        if (loginModule != null) {
            label = loginModule.title
        } else {
            label = activity.getString(R.string.drawer_login)
        }
        activity.lifecycleScope.launch {
            openLoginCoroutine(activity, label)
        }
    }
}

/*
 * The application-wide coroutine scope: work launched here (the activity reminders) outlives the screen that starts it.
 */
package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppScope {
    @JvmStatic
    val instance: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

/*
 * Writes the ids of the surveys in the shared holder into an intent, as an int array under "ids",
 * reading the list when invoked.
 */
package app.ui.callbacks

import android.content.Intent
import app.model2.Survey
import kotlin.jvm.internal.Ref

internal class ExtraIdsLambda(
    private val items: Ref.ObjectRef<ArrayList<Survey>>,
) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        val list = items.element
        val ids = list.map { it.id }
        intent.putExtra("ids", ids.toIntArray())
    }
}

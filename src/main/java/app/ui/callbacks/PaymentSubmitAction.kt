/*
 * Submits the workshop selection. It shows the in-progress dialog, puts the selected positions
 * into a JSON array and registers them through SyncManager, which reports back to
 * PaymentResultCallback.
 */
package app.ui.callbacks

import org.json.JSONArray
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.PaymentActivity
import pl.elnobex.mkonferencja.manager.SyncManager

class PaymentSubmitAction(val activity : PaymentActivity) : () -> Unit{
    override fun invoke() {
        activity.showDialogById(R.string.in_progress)

        val agendaArray = JSONArray()
        val agendaSelected = activity.selectedPositions
        for (i in 0 until agendaSelected.size()) {
            // Only keys are sent, never the stored values; an empty selection sends an empty
            // array.
            agendaArray.put(agendaSelected.keyAt(i))
        }

        val syncManager = SyncManager(activity)
        syncManager.registerAgenda(agendaArray, app.ui.callbacks.PaymentResultCallback(activity))
    }
}

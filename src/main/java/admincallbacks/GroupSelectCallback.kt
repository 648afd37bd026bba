package admincallbacks

import app.dialogs.DoneCallback
import app.model2.AgendaGroup
import pl.elnobex.mkonferencja.admin.AdminPushActivity

/**
 * Told by the push-groups dialog after each tick: the names of the ticked groups are shown in
 * the screen's groups field, separated by commas.
 */
class GroupSelectCallback(
    private val groups: ArrayList<AgendaGroup>,
    private val activity: AdminPushActivity,
) : DoneCallback {

    override fun onCompleted() {
        activity.binding.editTextGroups.setText(groups.filter { it.checked }.joinToString(", ") { it.name ?: "" })
    }
}

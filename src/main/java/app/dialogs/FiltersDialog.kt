/*
 * Shows a titled dialog that lists agenda categories in a multi-choice ListView backed by
 * FilterAdapter. The adapter receives the filters list and the onApply callback. The select-all
 * button hands its clicks to a listener given the adapter, and the OK button uses its own listener
 * object.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.adapters.FilterAdapter
import app.model2.AgendaCategory
import app.ui.dispatch.ShareClickListener
import pl.mkonferencja.digitaluniversity.R

class FiltersDialog : DialogFragment() {
    var title: String? = null
    /**
     * May be null and is passed to the adapter as it stands; it must be set before the dialog is
     * created, since only onCreateDialog reads it.
     */
    var filters: ArrayList<AgendaCategory>? = null
    var onApply: () -> Unit = FilersDefaultAction

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = activity
        val builder = MaterialAlertDialogBuilder(requireActivity())
        val view = View.inflate(ctx, R.layout.dialog_filters, null)
        builder.setView(view)
        builder.setTitle(title)
        builder.setPositiveButton(R.string.ok, SwitchClickListener(0))
        // The dialog is created before the list is wired up, but it holds the same inflated view,
        // so the adapter set below still shows.
        val dialog = builder.create()

        val adapter = FilterAdapter(requireActivity(), filters, onApply)
        view.findViewById<ListView>(R.id.listViewFilters)?.apply {
            setAdapter(adapter)
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
        }

        view.findViewById<MaterialButton>(R.id.buttonSelectAll)?.let {
            it.setOnClickListener(ShareClickListener(16, adapter))
        }

        return dialog
    }

    internal object FilersDefaultAction : () -> Unit {
        override fun invoke() {
            // Default empty implementation
        }
    }

    companion object {
    }
}

/*
 * Shows a multi-choice list of AgendaGroup items in an alert. A CheckTagListAdapter fills the
 * list, and the alert has an optional title, a cancel button and an OK button wired to
 * positiveListener.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.adapters.CheckTagListAdapter;
import app.model2.AgendaGroup;

import java.util.ArrayList;

import pl.mkonferencja.digitaluniversity.R;

public class ChoiceDialog extends DialogFragment {

    public ArrayList<AgendaGroup> items;
    public String title;
    public DoneCallback callback;
    public DialogInterface.OnClickListener positiveListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());

        AlertDialog dialog = null;

        ListView listView = (ListView) new ListView(getActivity());

        builder.setView(listView);

        if (title != null) builder.setTitle(title);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, positiveListener);

        dialog = builder.create();

        // items and callback are read here, when the dialog is built, so they must be assigned
        // before that. Setting the adapter after create() works because listView is the same view
        // the builder holds.
        listView.setAdapter(new CheckTagListAdapter(getActivity(), items, callback));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        return dialog;
    }




}

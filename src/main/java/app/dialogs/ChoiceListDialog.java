/*
 * Shows a multi-choice list of Tag items in an alert with an optional title and with cancel and OK
 * buttons. The rows come from a TagListAdapter built with items and callback, and positiveListener
 * handles OK. All four public fields are read only when c() runs, so values assigned after that
 * are not used.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.adapters.TagListAdapter;

import java.util.ArrayList;

import app.model2.Tag;

import pl.mkonferencja.digitaluniversity.R;

public class ChoiceListDialog extends DialogFragment {

    public ArrayList<Tag> items;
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

        // The adapter can be attached after create() because listView is the same view object the
        // builder already holds. CHOICE_MODE_MULTIPLE lets several rows be checked at once.
        listView.setAdapter(new TagListAdapter(getActivity(), items, callback));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        return dialog;
    }


}

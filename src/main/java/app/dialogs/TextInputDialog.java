/*
 * Builds a text-entry dialog from input_view. Its positive button is labelled positiveText and,
 * through DialogDispatchClickListener mode 0, submits the typed text to callback.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import pl.mkonferencja.digitaluniversity.R;

public class TextInputDialog extends DialogFragment {

    public interface TextInputCallback {
        void onTextSubmitted(String text);

        void onCancel();
    }

    public TextInputCallback callback;
    public String positiveText;
    public String defaultText;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setCancelable(false);

        View body = View.inflate(getActivity(), R.layout.input_view, null);

        final AppCompatEditText input = body.findViewById(R.id.editTextInput);

        // A negative button is added only when defaultText is set. It uses defaultText as its
        // label and reports onCancel through DialogButtonClickListener mode 0.
        if (defaultText != null) {
            builder.setNegativeButton(defaultText, new DialogButtonClickListener(this, 0));
        }

        builder.setView(body);

        // positiveText is read when the dialog is built, so it must be assigned before then.
        builder.setPositiveButton(positiveText,
                new DialogDispatchClickListener(0, this, input));

        return builder.create();
    }

}

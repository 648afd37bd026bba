/*
 * Builds a question-entry dialog from the dialog_ask layout, with cancel and send buttons. The
 * sendButton field links the text watcher and onStart: onStart stores the view at x.q.k in
 * sendButton and disables it. The watcher then re-enables it once the text is long enough. The
 * send click is handled by an ActionClickListener built with this fragment and 1.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import pl.mkonferencja.digitaluniversity.R;

public class AskQuestionDialog extends DialogFragment {

    public interface AskQuestionCallback {
        void sendComment(String comment);
    }

    public AppCompatEditText input;
    public AskQuestionCallback watcher;
    public Button sendButton;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.ask_question);
        View body = View.inflate(getActivity(), R.layout.dialog_ask, null);
        builder.setView(body);

        input = body.findViewById(R.id.editTextQuestionComment);
        // The watcher reads sendButton, which is null until onStart runs, so text typed before
        // then does not change any button state.
        input.addTextChangedListener(new MinLengthTextWatcher(this));

        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.send),
                (d, which) -> { if (watcher != null) watcher.sendComment(String.valueOf(input.getText())); });

        return builder.create();
    }


    @Override
    public final void onStart() {
        super.onStart();
        AlertDialog x = (AlertDialog) getDialog();
        if (x != null) {
            // The send button stays disabled until enough text is entered.
            sendButton = x.getButton(AlertDialog.BUTTON_POSITIVE);
            sendButton.setEnabled(false);
        }
    }

}

/*
 * Builds a question-entry dialog from the dialog_ask layout, with cancel and send buttons. The
 * sendButton field links the text watcher and onStart: onStart stores the view at x.q.k in
 * sendButton and disables it. The watcher then re-enables it once the text is long enough. The
 * send click is handled by an ActionClickListener built with this fragment and 1.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import app.actions.ActionClickListener;

import pl.mkonferencja.digitaluniversity.R;

public class AskQuestionDialog extends DialogFragment {

    public interface AskQuestionCallback {
    }

    public AppCompatEditText input;
    public AskQuestionCallback watcher;
    public Button sendButton;

    @Override
    public final Dialog c() {
        app.alert.AlertDialogBuilder builder = new app.alert.AlertDialogBuilder(getActivity());
        AlertController.AlertParams dialogDelegate = builder.params;
        dialogDelegate.m = false;
        dialogDelegate.d = dialogDelegate.a.getText(R.string.ask_question);
        View body = View.inflate(getActivity(), R.layout.dialog_ask, null);
        builder.setView(body);

        input = body.findViewById(R.id.editTextQuestionComment);
        // The watcher reads sendButton, which is null until onStart runs, so text typed before
        // then does not change any button state.
        input.addTextChangedListener(new MinLengthTextWatcher(this));

        builder.withNegativeButton(getString(R.string.cancel), null);
        builder.withPositiveButton(getString(R.string.send),
                new ActionClickListener(this, 1));

        return builder.create();
    }


    @Override
    public final void onStart() {
        super.onStart();
        AlertDialog x = (AlertDialog) this.x;
        if (x != null) {
            // The send button stays disabled until enough text is entered.
            sendButton = x.q.k;
            sendButton.setEnabled(false);
        }
    }

}

/*
 * Turns the owner dialog's send button on or off as the question text changes.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class MinLengthTextWatcher implements TextWatcher {
    public final AskQuestionDialog owner;

    public MinLengthTextWatcher(AskQuestionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        View view = this.owner.sendButton;
        if (view != null) {
            // Enabled only when the text has more than three characters: four characters enable
            // it, three disable it. Nothing happens while sendButton is still null.
            view.setEnabled(editable.length() > 3);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

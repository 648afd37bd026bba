/*
 * Dialog button handler that passes the current text of the given input field to the owner's
 * onSent callback.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import app.util.CollectionUtils;

public final class SendQuestionClickListener implements DialogInterface.OnClickListener {
    public final SendMessageDialog owner;
    public final TextInputEditText editText;

    public SendQuestionClickListener(SendMessageDialog owner, TextInputEditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SendMessageDialog.Companion companion = SendMessageDialog.Companion;
        SendMessageDialog owner = this.owner;
        TextInputEditText editText = this.editText;
        // The text is read through CollectionUtils.textOf when the click happens, not when the
        // listener is built, so it includes every edit made up to the click.
        owner.onSent.invoke(CollectionUtils.textOf(editText));
    }
}

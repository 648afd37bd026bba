/*
 * Dialog click handler with two untyped slots whose meaning depends on mode. Mode 0 expects a
 * TextInputDialog and its input field, and submits the typed text. Any other mode expects a
 * SpinnerEditText and its array of labels, and applies the chosen list item.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

import pl.elnobex.mkonferencja.view.SpinnerEditText;

public final class DialogDispatchClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public DialogDispatchClickListener(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0:
            {
                TextInputDialog inputDialog = (TextInputDialog) first;
                AppCompatEditText input = (AppCompatEditText) second;
                TextInputDialog.TextInputCallback callback = inputDialog.callback;
                if (callback != null) {
                    try {
                        // If reading the text or calling the callback throws, the callback is
                        // called again with an empty string, so the click still reports a
                        // submission.
                        callback.onTextSubmitted(input.getText().toString());
                    } catch (Exception e) {
                        inputDialog.callback.onTextSubmitted("");
                    }
                }
            } break;
            default:
            {
                SpinnerEditText spinner = (SpinnerEditText) first;
                String[] arr = (String[]) second;

                int itemsSize = SpinnerEditText.DEFAULT_INDEX;

                // Here which is the clicked list position, so it must be a valid index into both
                // arr and spinner.items. For example, which 2 shows arr[2] and passes 2 with
                // items.get(2) to onItemSelected. selectedIndex is set before the invoke because
                // the invoke reads it.
                spinner.selectedIndex = which;
                spinner.setText(arr[which]);
                spinner.onItemSelected.invoke(spinner.selectedIndex, spinner.items.get(spinner.selectedIndex));
                break;
            }
        }
    }
}

package mappers;

import android.content.DialogInterface;

/**
 * Button listener of the choice dialogs; kind says which dialog builds it (27: the push groups
 * of AdminPushActivity). The choices are applied as they are ticked, so the button closes the
 * dialog.
 */
public final class ChoiceMapper implements DialogInterface.OnClickListener {
    public final int kind;

    public ChoiceMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

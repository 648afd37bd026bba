/*
 * Dialog click handler whose branch is chosen by the mode given at construction.
 */
package app.dialogs;

import android.content.DialogInterface;

import pl.elnobex.mkonferencja.meeting.MeetingActivity;

public final class SwitchClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public SwitchClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 takes the FiltersDialog branch and returns; every other mode goes to default.
        switch (this.mode) {
            case 0:
                FiltersDialog.Companion companion = FiltersDialog.Companion;
                return;
            default:
                int it = MeetingActivity.INVALID_POSITION;
        }
    }
}

/*
 * On any rating change, enables the view at q.k of the fragment's dialog, provided that dialog is
 * an AlertDialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RatingDialog fragment;

    public RatingChangeListener(RatingDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        RatingDialog.Companion companion = RatingDialog.Companion;
        DialogFragment owner = this.fragment;
        // If the dialog is missing or is not an AlertDialog, the instanceof check skips the
        // enable. fromUser is not checked, so changes made from code enable the view too.
        Dialog dialog = owner.getDialog();
        AlertDialog alertDialog = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        View button = alertDialog != null ? alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) : null;
        if (button != null) {
            button.setEnabled(true);
        }
    }
}

/*
 * Shared dialog button handler whose mode decides the owner's type. Mode 0 treats the fragment as
 * a TextInputDialog and reports a cancel to its callback. Any other mode treats it as a
 * RatingDialog and sends the star rating and the comment text through onRated.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;

import app.binding.MergedBinding;
import app.util.CollectionUtils;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final DialogFragment fragment;

    public DialogButtonClickListener(DialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        DialogFragment owner = this.fragment;
        switch (mode) {
            case 0:
                // With mode 0 the fragment must be a TextInputDialog, as it is for
                // TextInputDialog's own negative button.
                TextInputDialog.TextInputCallback callback = ((TextInputDialog) owner).callback;
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            default:

                // Any mode other than 0 needs a RatingDialog fragment; any other fragment makes
                // this cast throw ClassCastException.
                RatingDialog ratingDialog = (RatingDialog) owner;
                RatingDialog.Companion companion = RatingDialog.Companion;
                // The comment text comes from binding.secondView and the rating from
                // binding.thirdView. With no binding or no rating bar, rating stays null.
                String comment = CollectionUtils.textOf(ratingDialog.binding != null ? (TextInputEditText) ratingDialog.binding.secondView : null);
                MergedBinding binding = ratingDialog.binding;
                Float rating = null;
                if (binding != null) {
                    RatingBar ratingBar = (AppCompatRatingBar) binding.thirdView;
                    if (ratingBar != null) {
                        rating = Float.valueOf(ratingBar.getRating());
                    }
                }

                // A zero rating is not submitted.
                if ((rating != null && rating == 0.0f)) {
                    return;
                }
                // A rating of 3.5 stars sends 3.5f with the comment. A null rating is sent as
                // 0.0f.
                ratingDialog.onRated.invoke(rating != null ? rating : 0.0f, comment);

        }
    }
}

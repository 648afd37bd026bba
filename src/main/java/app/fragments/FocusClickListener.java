/*
 * Prepares the registration fragment for a photo pick: it clears focus inside the scroll view,
 * stores which form field and view the photo belongs to, then opens the picker.
 */
package app.fragments;

import android.view.View;

import org.json.JSONObject;

/** Clears focus, remembers the form field and its view, and opens the photo picker. */
public final class FocusClickListener implements View.OnClickListener {
    public final RegistrationFragment fragment;
    public final JSONObject field;
    public final View fieldView;

    public FocusClickListener(RegistrationFragment outer, JSONObject data, View view) {
        this.fragment = outer;
        this.field = data;
        this.fieldView = view;
    }

    @Override
    public final void onClick(View v) {
        RegistrationFragment fragment = this.fragment;
        View focused = fragment.scrollView.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }

        // The field and container are set before open() so that they are in place when the picked
        // photo is handled.
        fragment.fileField = field;
        fragment.fileView = fieldView;
        fragment.photoPicker.showSourceDialog();
    }
}

/*
 * Holds references to a form's views: two MaterialButtons, a card, two text inputs, an image, a
 * SpinnerEditText and a label. There is no inflate step, so the views must be found before
 * construction.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import pl.elnobex.mkonferencja.view.SpinnerEditText;

public final class EditFormBinding {
    public final MaterialButton submitButton;

    public final MaterialButton cancelButton;

    public final MaterialCardView card;

    public final TextInputEditText nameInput;

    public final TextInputEditText emailInput;

    public final ImageView avatar;

    public final SpinnerEditText countrySpinner;

    public final TextView label;

    /**
     * Copies each view argument into its final field without null checks. Nothing is looked up or
     * inflated here.
     */
    public EditFormBinding(ConstraintLayout root, MaterialButton submitButton, MaterialButton cancelButton,
                           MaterialCardView card, TextInputEditText nameInput, TextInputEditText emailInput,
                           ImageView avatar, SpinnerEditText countrySpinner, TextView label) {
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.card = card;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.avatar = avatar;
        this.countrySpinner = countrySpinner;
        this.label = label;
    }
}

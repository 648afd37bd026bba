/*
 * Holds final references to the views of a form with five buttons, two cards, six text inputs, a
 * spinner and a text-input container, all set once by the constructor. It has no inflate step and
 * no logic of its own; callers obtain the views elsewhere and read them through the public fields.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.elnobex.mkonferencja.view.SpinnerEditText;

public final class FilterFormBinding {
    public final Button cancelButton;

    public final Button clearButton;

    /**
     * Typed as MaterialButton, unlike the other four buttons, so Material button methods are
     * available on it without a cast.
     */
    public final MaterialButton saveButton;

    public final Button addButton;

    public final Button removeButton;

    public final MaterialCardView topCard;

    public final MaterialCardView bottomCard;

    public final TextInputEditText titleInput;

    /**
     * The four numbered inputs are plain EditText fields, while titleInput and noteInput are
     * TextInputEditText.
     */
    public final EditText firstInput;

    public final EditText secondInput;

    public final EditText thirdInput;

    public final EditText fourthInput;

    public final TextInputEditText noteInput;

    public final SpinnerEditText spinner;

    public final TextInputLayout inputLayout;

    /**
     * Assigns every argument to its field in order. Arguments are not checked, so a null view is
     * stored and fails only when a caller uses it.
     */
    public FilterFormBinding(RelativeLayout root, Button cancelButton, Button clearButton,
                             MaterialButton saveButton, Button addButton, Button removeButton,
                             MaterialCardView topCard, MaterialCardView bottomCard, TextInputEditText titleInput,
                             EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput,
                             TextInputEditText noteInput, SpinnerEditText spinner, TextInputLayout inputLayout) {
        this.cancelButton = cancelButton;
        this.clearButton = clearButton;
        this.saveButton = saveButton;
        this.addButton = addButton;
        this.removeButton = removeButton;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.titleInput = titleInput;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.noteInput = noteInput;
        this.spinner = spinner;
        this.inputLayout = inputLayout;
    }
}

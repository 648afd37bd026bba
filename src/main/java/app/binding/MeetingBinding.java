package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

public final class MeetingBinding {
    public final ScrollView root;
    /**
     * Filled in by the constructor through root.findViewById rather than by inflate, and not
     * checked for null. It is therefore null when the root tree has no view with that ID.
     */
    public final android.widget.ImageView placesArrow;
    public final MaterialButton inviteButton;
    /**
     * buttonMeetingInvite holds the same MaterialButton as inviteButton; in the same way,
     * imageButtonMeetingPhoto holds photoButton.
     */
    public final MaterialButton buttonMeetingInvite;
    public final MaterialCardView userCard;
    public final TextInputEditText dayInput;
    public final TextInputEditText descriptionInput;
    public final TextInputEditText endHourInput;
    public final TextInputEditText startHourInput;
    public final ImageButton photoButton;
    public final ImageButton imageButtonMeetingPhoto;
    public final ImageView userAddImage;
    public final ShapeableImageView userAvatar;
    public final Spinner placesSpinner;
    public final TextInputLayout endHourLayout;
    public final TextView userDescription;
    public final TextView userName;

    /**
     * Besides storing its arguments, the constructor looks up placesArrow under root, so root must
     * be non-null and already hold its children when it is called.
     */
    public MeetingBinding(ScrollView root, MaterialButton inviteButton,
                          MaterialCardView userCard, TextInputEditText dayInput,
                          TextInputEditText descriptionInput,
                          TextInputEditText endHourInput,
                          TextInputEditText startHourInput, ImageButton photoButton,
                          ImageView userAddImage, ShapeableImageView userAvatar,
                          Spinner placesSpinner, TextInputLayout endHourLayout,
                          TextView userDescription, TextView userName) {
        this.root = root;
        this.placesArrow = root.findViewById(R.id.imageViewPlacesArrow);
        this.inviteButton = inviteButton;
        this.buttonMeetingInvite = this.inviteButton;
        this.userCard = userCard;
        this.dayInput = dayInput;
        this.descriptionInput = descriptionInput;
        this.endHourInput = endHourInput;
        this.startHourInput = startHourInput;
        this.photoButton = photoButton;
        this.imageButtonMeetingPhoto = this.photoButton;
        this.userAddImage = userAddImage;
        this.userAvatar = userAvatar;
        this.placesSpinner = placesSpinner;
        this.endHourLayout = endHourLayout;
        this.userDescription = userDescription;
        this.userName = userName;
    }

    public static MeetingBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the returned view is the layout's own root and not
        // a wrapper.
        View root = inflater.inflate(R.layout.activity_meeting, null, false);
        // id always holds the ID of the most recent lookup, and that is the ID the error message
        // reports when the chain stops.
        int id;
        // The cast comes before any lookup, so a root of another type fails with
        // ClassCastException before any ID is checked.
        ScrollView scrollView = (ScrollView) root;
        id = R.id.buttonMeetingInvite;
        MaterialButton inviteButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
        if (inviteButton != null) {
            id = R.id.cardViewUser;
            MaterialCardView userCard = (MaterialCardView) ViewBindings.findChildViewById(root, id);
            if (userCard != null) {
                id = R.id.editTextMeetingDay;
                TextInputEditText dayInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
                if (dayInput != null) {
                    id = R.id.editTextMeetingDescription;
                    TextInputEditText descriptionInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
                    if (descriptionInput != null) {
                        id = R.id.editTextMeetingEndHour;
                        TextInputEditText endHourInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
                        if (endHourInput != null) {
                            id = R.id.editTextMeetingStartHour;
                            TextInputEditText startHourInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
                            if (startHourInput != null) {
                                id = R.id.imageButtonMeetingPhoto;
                                ImageButton photoButton = (ImageButton) ViewBindings.findChildViewById(root, id);
                                if (photoButton != null) {
                                    id = R.id.imageViewMeetingUserAdd;
                                    ImageView userAddImage = (ImageView) ViewBindings.findChildViewById(root, id);
                                    if (userAddImage != null) {
                                        id = R.id.imageViewMeetingUserAvatar;
                                        ShapeableImageView userAvatar = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                                        if (userAvatar != null) {
                                            // This LinearLayout must be present for inflate to
                                            // succeed even though the binding does not keep it; if
                                            // it is absent from the layout, the error names
                                            // R.id.linearLayout2.
                                            id = R.id.linearLayout2;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                            if (linearLayout2 != null) {
                                                id = R.id.spinnerMeetingPlaces;
                                                Spinner placesSpinner = (Spinner) ViewBindings.findChildViewById(root, id);
                                                if (placesSpinner != null) {
                                                    id = R.id.textInputLayoutMeetingEndHour;
                                                    TextInputLayout endHourLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id);
                                                    if (endHourLayout != null) {
                                                        id = R.id.textViewMeetingUserDescription;
                                                        TextView userDescription = (TextView) ViewBindings.findChildViewById(root, id);
                                                        if (userDescription != null) {
                                                            id = R.id.textViewMeetingUserName;
                                                            TextView userName = (TextView) ViewBindings.findChildViewById(root, id);
                                                            if (userName != null) {
                                                                // Reached only when all fourteen lookups have found
                                                                // a view. The argument order must match the
                                                                // constructor's parameters, because several
                                                                // neighbours share a type, such as the four
                                                                // TextInputEditText inputs, and a swap would still
                                                                // compile.
                                                                return new MeetingBinding(scrollView, inviteButton, userCard, dayInput, descriptionInput, endHourInput, startHourInput, photoButton, userAddImage, userAvatar, placesSpinner, endHourLayout, userDescription, userName);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked example: if every view up to dayInput was found but descriptionInput was not, id
        // is R.id.editTextMeetingDescription here. getResourceName returns that ID's full name in
        // package:type/entry form, which is appended to the fixed message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the ScrollView that inflate cast from the inflated layout root.
     */
    public final ScrollView getRoot() {
        return root;
    }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

public final class MeetingPreviewBinding {
    public final RelativeLayout root;
    public final MaterialButton acceptButton;
    public final MaterialButton editButton;
    public final MaterialButton rejectButton;
    public final MaterialCardView previewCard;
    /**
     * The cast in inflate requires the view with ID imageButtonChat to be a MaterialButton; any
     * other type fails with ClassCastException.
     */
    public final MaterialButton chatButton;
    public final ImageView photoImage;
    public final ShapeableImageView userAvatar;
    public final TextView placeText;
    public final TextView dateText;
    public final TextView descriptionText;
    /**
     * previewPlaceText and placeText are separate views found under different IDs, not aliases of
     * one view.
     */
    public final TextView previewPlaceText;
    public final TextView statusText;
    public final TextView userDescription;
    public final TextView userName;

    /**
     * The constructor only stores its arguments and does no lookup of its own. Unlike
     * MeetingBinding's constructor, it does not need root to hold any children when it is called.
     */
    public MeetingPreviewBinding(RelativeLayout root, MaterialButton acceptButton,
                                 MaterialButton editButton, MaterialButton rejectButton,
                                 MaterialCardView previewCard, MaterialButton chatButton,
                                 ImageView photoImage, ShapeableImageView userAvatar,
                                 TextView placeText, TextView dateText, TextView descriptionText,
                                 TextView previewPlaceText, TextView statusText,
                                 TextView userDescription, TextView userName) {
        this.root = root;
        this.acceptButton = acceptButton;
        this.editButton = editButton;
        this.rejectButton = rejectButton;
        this.previewCard = previewCard;
        this.chatButton = chatButton;
        this.photoImage = photoImage;
        this.userAvatar = userAvatar;
        this.placeText = placeText;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.previewPlaceText = previewPlaceText;
        this.statusText = statusText;
        this.userDescription = userDescription;
        this.userName = userName;
    }

    public static MeetingPreviewBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false makes the returned view the layout's own root, which the
        // next step needs to be a RelativeLayout.
        View root = inflater.inflate(R.layout.activity_meeting_preview, null, false);
        int id;
        // The cast comes before any lookup, so a root of another type throws ClassCastException
        // before any missing ID can be reported.
        RelativeLayout relativeLayout = (RelativeLayout) root;
        id = R.id.buttonMeetingAccept;
        MaterialButton acceptButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
        if (acceptButton != null) {
            id = R.id.buttonMeetingEdit;
            MaterialButton editButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
            if (editButton != null) {
                id = R.id.buttonMeetingReject;
                MaterialButton rejectButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
                if (rejectButton != null) {
                    id = R.id.cardViewMeetingPreview;
                    MaterialCardView previewCard = (MaterialCardView) ViewBindings.findChildViewById(root, id);
                    if (previewCard != null) {
                        id = R.id.imageButtonChat;
                        MaterialButton chatButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
                        if (chatButton != null) {
                            id = R.id.imageViewMeetingPhoto;
                            ImageView photoImage = (ImageView) ViewBindings.findChildViewById(root, id);
                            if (photoImage != null) {
                                id = R.id.imageViewMeetingUserAvatar;
                                ShapeableImageView userAvatar = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
                                if (userAvatar != null) {
                                    // R.id.l3, R.id.linearButtons and R.id.linearLayout2 are
                                    // checked like the rest but not kept. If any of them is
                                    // absent, inflate throws with that ID.
                                    id = R.id.l3;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                    if (linearLayout3 != null) {
                                        id = R.id.linearButtons;
                                        // The view with ID linearButtons must be a
                                        // ConstraintLayout, or this cast throws instead of the
                                        // null-check path.
                                        ConstraintLayout buttonsLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                                        if (buttonsLayout != null) {
                                            id = R.id.linearLayout2;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                            if (linearLayout2 != null) {
                                                id = R.id.textViewMeetingPlace;
                                                TextView placeText = (TextView) ViewBindings.findChildViewById(root, id);
                                                if (placeText != null) {
                                                    id = R.id.textViewMeetingPreviewDate;
                                                    TextView dateText = (TextView) ViewBindings.findChildViewById(root, id);
                                                    if (dateText != null) {
                                                        id = R.id.textViewMeetingPreviewDescription;
                                                        TextView descriptionText = (TextView) ViewBindings.findChildViewById(root, id);
                                                        if (descriptionText != null) {
                                                            id = R.id.textViewMeetingPreviewPlace;
                                                            TextView previewPlaceText = (TextView) ViewBindings.findChildViewById(root, id);
                                                            if (previewPlaceText != null) {
                                                                id = R.id.textViewMeetingPreviewStatus;
                                                                TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                if (statusText != null) {
                                                                    id = R.id.textViewMeetingUserDescription;
                                                                    TextView userDescription = (TextView) ViewBindings.findChildViewById(root, id);
                                                                    if (userDescription != null) {
                                                                        id = R.id.textViewMeetingUserName;
                                                                        TextView userName = (TextView) ViewBindings.findChildViewById(root, id);
                                                                        if (userName != null) {
                                                                            // Reached only after all seventeen lookups succeed.
                                                                            // Seven arguments are TextViews in a row, so their
                                                                            // order must match the constructor's parameters
                                                                            // exactly; a swap would compile and bind the wrong
                                                                            // text to each field.
                                                                            return new MeetingPreviewBinding(relativeLayout, acceptButton, editButton, rejectButton, previewCard, chatButton, photoImage, userAvatar, placeText, dateText, descriptionText, previewPlaceText, statusText, userDescription, userName);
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
                }
            }
        }
        // Worked example: if statusText is the first view missing, every earlier lookup succeeded
        // and id is R.id.textViewMeetingPreviewStatus. The message is the fixed prefix followed by
        // that ID's resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the RelativeLayout that inflate cast from the inflated layout root.
     */
    public final RelativeLayout getRoot() {
        return root;
    }
}

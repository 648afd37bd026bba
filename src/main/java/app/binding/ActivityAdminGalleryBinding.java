/*
 * Holds the eight required child views of the activity_admin_gallery layout, plus two further
 * fields that point at views already held. inflate builds the layout and passes its root to bind,
 * which looks the children up by id in a fixed order. bind returns a binding only when all eight
 * are found; otherwise it throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import pl.elnobex.mkonferencja.view.SpinnerEditText;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivityAdminGalleryBinding {
    public final ScrollView rootView;
    public final MaterialButton buttonGallerySend;
    public final MaterialButton buttonGallerySendAll;
    public final MaterialCardView card;
    public final TextInputEditText emailInput;
    public final ImageView imageView;
    public final TextView label;
    public final TextInputEditText nameInput;
    public final SpinnerEditText spinnerAlbums;
    /**
     * The same ImageView as imageView, set from the same constructor argument; no separate lookup
     * backs it.
     */
    public final ImageView avatar;
    /**
     * The same button as buttonGallerySend, so a listener set through either name acts on one
     * view.
     */
    public final MaterialButton submitButton;

    /**
     * Nine arguments fill nine fields. avatar and submitButton are not arguments; they are copied
     * from imageView and buttonGallerySend.
     */
    public ActivityAdminGalleryBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonGallerySend, @NonNull MaterialButton buttonGallerySendAll, @NonNull MaterialCardView card, @NonNull TextInputEditText emailInput, @NonNull ImageView imageView, @NonNull TextView label, @NonNull TextInputEditText nameInput, @NonNull SpinnerEditText spinnerAlbums) {
        this.rootView = rootView;
        this.buttonGallerySend = buttonGallerySend;
        this.buttonGallerySendAll = buttonGallerySendAll;
        this.card = card;
        this.emailInput = emailInput;
        this.imageView = imageView;
        this.label = label;
        this.nameInput = nameInput;
        this.spinnerAlbums = spinnerAlbums;
        this.avatar = imageView;
        this.submitButton = buttonGallerySend;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdminGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container supplies the root's layout params and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes layout params; the root joins it below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_admin_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdminGalleryBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so breaking out leaves id on the view not found; e.g. card
        // present but emailInput absent ends with id R.id.emailInput.
        missingId: {
            id = R.id.buttonGallerySend;
            MaterialButton buttonGallerySend = ViewBindings.findChildViewById(rootView, id);
            if (buttonGallerySend == null) {
                break missingId;
            }
            id = R.id.buttonGallerySendAll;
            MaterialButton buttonGallerySendAll = ViewBindings.findChildViewById(rootView, id);
            if (buttonGallerySendAll == null) {
                break missingId;
            }
            id = R.id.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }
            id = R.id.emailInput;
            TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.nameInput;
            TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }
            id = R.id.spinnerAlbums;
            SpinnerEditText spinnerAlbums = ViewBindings.findChildViewById(rootView, id);
            if (spinnerAlbums == null) {
                break missingId;
            }
            // Only reached when all eight lookups succeeded; the root must be a ScrollView, or the
            // cast throws.
            return new ActivityAdminGalleryBinding((ScrollView) rootView, buttonGallerySend, buttonGallerySendAll, card, emailInput, imageView, label, nameInput, spinnerAlbums);
        }
        // The resource name of the unfound id goes into the exception message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

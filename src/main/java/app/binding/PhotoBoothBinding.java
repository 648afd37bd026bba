/*
 * Maps the photo booth layout, R.layout.fragment_photo_booth, onto typed fields. These cover its
 * ConstraintLayout root, two MaterialButtons, a card, a floating action button and an image view.
 * inflate creates the tree and calls bind, which resolves five children by id in a fixed order and
 * throws on the first one missing. The constructor adds four more fields that reuse those same
 * views under other names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import pl.mkonferencja.digitaluniversity.R;

public final class PhotoBoothBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton buttonSave;
    public final MaterialButton buttonShare;
    public final MaterialCardView cardPhoto;
    public final FloatingActionButton fabNewPhoto;
    public final ImageView imageView;
    /**
     * photoView is the same ImageView as imageView. resultContainer and placeholderView both hold
     * buttonSave, and actionsView holds buttonShare. Any change made through one name acts on the
     * same view as its source field.
     */
    public final ImageView photoView;
    public final MaterialButton resultContainer;
    public final MaterialButton actionsView;
    public final MaterialButton placeholderView;

    /**
     * Takes the root and five views. The four extra fields are filled from these parameters, so
     * bind needs no further lookups.
     */
    public PhotoBoothBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonSave, @NonNull MaterialButton buttonShare, @NonNull MaterialCardView cardPhoto, @NonNull FloatingActionButton fabNewPhoto, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.buttonSave = buttonSave;
        this.buttonShare = buttonShare;
        this.cardPhoto = cardPhoto;
        this.fabNewPhoto = fabNewPhoto;
        this.imageView = imageView;
        this.photoView = imageView;
        this.resultContainer = buttonSave;
        this.actionsView = buttonShare;
        this.placeholderView = buttonSave;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoBoothBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoBoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the return value as the layout root for bind;
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_photo_booth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoBoothBinding bind(@NonNull View rootView) {
        int id;
        // For example, with buttonSave and buttonShare present but cardPhoto missing, id is
        // R.id.cardPhoto at the break. fabNewPhoto and imageView are then not searched.
        missingId: {
            id = R.id.buttonSave;
            MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }
            id = R.id.buttonShare;
            MaterialButton buttonShare = ViewBindings.findChildViewById(rootView, id);
            if (buttonShare == null) {
                break missingId;
            }
            id = R.id.cardPhoto;
            MaterialCardView cardPhoto = ViewBindings.findChildViewById(rootView, id);
            if (cardPhoto == null) {
                break missingId;
            }
            id = R.id.fabNewPhoto;
            FloatingActionButton fabNewPhoto = ViewBindings.findChildViewById(rootView, id);
            if (fabNewPhoto == null) {
                break missingId;
            }
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            // The root itself must be a ConstraintLayout; bind never looks it up by id, it only
            // casts it.
            return new PhotoBoothBinding((ConstraintLayout) rootView, buttonSave, buttonShare, cardPhoto, fabNewPhoto, imageView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

/*
 * Binds the maps layout: inflate builds the view tree, then bind looks up four required children
 * by ID under the root and stores them with the root ConstraintLayout. Lookups run in a fixed
 * order and stop at the first absent view, whose resource name goes into a NullPointerException,
 * so a returned binding always holds non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivityMapsBinding {
    public final ConstraintLayout rootView;
    public final MaterialCardView card;
    public final ImageView imageView;
    public final TextView textView;
    public final MaterialToolbar toolbar;
    /**
     * Alias of card: the constructor stores the same MaterialCardView in both fields.
     */
    public final MaterialCardView cardItem;

    public ActivityMapsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView card, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.card = card;
        this.imageView = imageView;
        this.textView = textView;
        this.toolbar = toolbar;
        this.cardItem = card;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent requires a non-null parent; the one-argument overload passes null
        // and false, so it returns an unattached tree.
        View root = inflater.inflate(R.layout.activity_maps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMapsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id left at the view that was missing;
        // for example, if card and imageView are found but textView is not, the message built
        // below names textView and toolbar is never searched.
        missingId: {
            id = R.id.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            return new ActivityMapsBinding((ConstraintLayout) rootView, card, imageView, textView, toolbar);
        }
        // Turns the numeric ID into its full resource name for the error text.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

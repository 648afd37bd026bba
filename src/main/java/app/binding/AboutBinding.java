/*
 * Holds the six required child views of the fragment_about layout as fields. inflate builds the
 * layout and passes its root to bind, which looks each child up by id in a fixed order. bind
 * either returns a binding or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import pl.mkonferencja.digitaluniversity.R;

public final class AboutBinding {
    public final LinearLayout rootView;
    public final MaterialButton button;
    public final ImageView logo;
    public final ImageView logoSmall;
    public final TextView aboutText;
    public final TextView addressText;
    public final TextView versionText;

    /**
     * Takes views already found; bind is the path that checks they exist.
     */
    public AboutBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button, @NonNull ImageView logo, @NonNull ImageView logoSmall, @NonNull TextView aboutText, @NonNull TextView addressText, @NonNull TextView versionText) {
        this.rootView = rootView;
        this.button = button;
        this.logo = logo;
        this.logoSmall = logoSmall;
        this.aboutText = aboutText;
        this.addressText = addressText;
        this.versionText = versionText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. The view is added afterwards, and only when
        // attachToParent is set, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id on the missing view;
        // e.g. logo found but logoSmall absent leaves R.id.imageViewLogoSmall, and the message
        // names it.
        missingId: {
            id = R.id.buttonOpenSource;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.imageViewLogoMK;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }
            id = R.id.imageViewLogoSmall;
            ImageView logoSmall = ViewBindings.findChildViewById(rootView, id);
            if (logoSmall == null) {
                break missingId;
            }
            id = R.id.textViewAbout;
            TextView aboutText = ViewBindings.findChildViewById(rootView, id);
            if (aboutText == null) {
                break missingId;
            }
            id = R.id.textViewAboutAddress;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }
            id = R.id.textViewAppVersion;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new AboutBinding((LinearLayout) rootView, button, logo, logoSmall, aboutText, addressText, versionText);
        }
        // The full resource name, in package:id/entry form, makes the message point at the view
        // the layout lacks.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

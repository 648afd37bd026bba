/*
 * Wraps the splash screen layout. bind requires five children and checks them in turn; the
 * constructor then fills several more fields. Some of those fields are second names for required
 * views. progressBar, title, footer, buttonQr and buttonInfo are instead looked up by the
 * constructor on the root, with no check. inflate inflates the layout and delegates to bind, which
 * constructs only once every required view is present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class SplashBinding {
    public final FrameLayout rootView;
    public final MaterialButton buttonCode;
    public final TextInputEditText codeInput;
    public final TextInputLayout codeInputLayout;
    public final ImageView imageViewSplash;
    public final LinearLayout linearCode;
    /**
     * Same instance as codeInputLayout.
     */
    public final TextInputLayout codeLayout;
    /**
     * Same instance as imageViewSplash.
     */
    public final ImageView splashImage;
    public final ProgressBar progressBar;
    /**
     * Same instance as progressBar, so it is null whenever progressBar is.
     */
    public final ProgressBar progress;
    public final TextView title;
    public final TextView footer;
    public final MaterialButton buttonQr;
    public final MaterialButton buttonInfo;

    /**
     * Only the required views are parameters; the other fields are filled from rootView inside the
     * constructor, so rootView must already hold its children when the constructor is called
     * directly.
     */
    public SplashBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonCode, @NonNull TextInputEditText codeInput, @NonNull TextInputLayout codeInputLayout, @NonNull ImageView imageViewSplash, @NonNull LinearLayout linearCode) {
        this.rootView = rootView;
        this.buttonCode = buttonCode;
        this.codeInput = codeInput;
        this.codeInputLayout = codeInputLayout;
        this.imageViewSplash = imageViewSplash;
        this.linearCode = linearCode;
        this.codeLayout = codeInputLayout;
        this.splashImage = imageViewSplash;
        // Uses plain findViewById, which returns null when no view has that id. An absent view
        // here throws nothing and just leaves the field null.
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.progress = this.progressBar;
        this.title = rootView.findViewById(R.id.title);
        this.footer = rootView.findViewById(R.id.footer);
        this.buttonQr = rootView.findViewById(R.id.buttonQr);
        this.buttonInfo = rootView.findViewById(R.id.buttonInfo);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the view is attached below when requested, and
        // then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        int id;
        // Required children are checked in this order; the first missing one stops the remaining
        // lookups and is the one reported.
        missingId: {
            id = R.id.buttonCode;
            MaterialButton buttonCode = ViewBindings.findChildViewById(rootView, id);
            if (buttonCode == null) {
                break missingId;
            }
            id = R.id.codeInput;
            TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }
            id = R.id.codeInputLayout;
            TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (codeInputLayout == null) {
                break missingId;
            }
            id = R.id.imageViewSplash;
            ImageView imageViewSplash = ViewBindings.findChildViewById(rootView, id);
            if (imageViewSplash == null) {
                break missingId;
            }
            id = R.id.linearCode;
            LinearLayout linearCode = ViewBindings.findChildViewById(rootView, id);
            if (linearCode == null) {
                break missingId;
            }
            // rootView must be a FrameLayout, or this cast throws ClassCastException.
            return new SplashBinding((FrameLayout) rootView, buttonCode, codeInput, codeInputLayout, imageViewSplash, linearCode);
        }
        // id still holds the id that failed, for example R.id.codeInput when buttonCode exists but
        // codeInput does not.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

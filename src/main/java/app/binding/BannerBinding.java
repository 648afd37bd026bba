/*
 * Binds the banner layout: a root FrameLayout and one ImageView, which bind looks up under the
 * imageViewBanner ID and stores in the field imageView. If that view is absent, bind throws
 * NullPointerException with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class BannerBinding {
    public final FrameLayout rootView;
    /**
     * Found under the ID imageViewBanner, so the field name and the layout ID differ.
     */
    public final ImageView imageView;

    public BannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates the activity_banner layout; the parent, if given, only supplies layout params
        // until addView runs for attachToParent true.
        View root = inflater.inflate(R.layout.activity_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageViewBanner;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            // Casting the root throws ClassCastException for a non-FrameLayout root.
            return new BannerBinding((FrameLayout) rootView, imageView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

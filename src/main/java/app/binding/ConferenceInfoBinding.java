/*
 * Holds typed references to the views of the conference information layout, whose root is a
 * SwipeRefreshLayout. inflate turns the layout resource into views and hands the root to bind.
 * bind resolves seventeen required children in a fixed order and throws on the first one that is
 * missing. The root itself is stored under three names: rootView, swipeRefresh and
 * swipeRefreshLayout. It is passed in rather than looked up, since findChildViewById searches only
 * below the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import pl.mkonferencja.digitaluniversity.R;

/**
 * Every field is final. swipeRefreshLayout is not a constructor parameter but a copy of
 * swipeRefresh.
 */
public final class ConferenceInfoBinding {
    public final SwipeRefreshLayout rootView;
    public final TextView addressNameText;
    public final TextView addressText;
    public final TextView dateText;
    public final TextView descriptionText;
    public final FloatingActionButton emailButton;
    public final FloatingActionButton instagramButton;
    public final FloatingActionButton linkButton;
    public final TextView linkText;
    public final FloatingActionButton linkedinButton;
    public final ImageView logoImage;
    public final FloatingActionButton mapButton;
    public final NestedScrollView scrollView;
    public final FlexboxLayout socialLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView titleText;
    public final ImageView transparentImage;
    public final FloatingActionButton twitterButton;
    public final FloatingActionButton youtubeButton;
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Arguments are stored as given. The constructor checks none of them for null despite the
     * annotations, so direct callers must pass real views.
     */
    public ConferenceInfoBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView addressNameText, @NonNull TextView addressText, @NonNull TextView dateText, @NonNull TextView descriptionText, @NonNull FloatingActionButton emailButton, @NonNull FloatingActionButton instagramButton, @NonNull FloatingActionButton linkButton, @NonNull TextView linkText, @NonNull FloatingActionButton linkedinButton, @NonNull ImageView logoImage, @NonNull FloatingActionButton mapButton, @NonNull NestedScrollView scrollView, @NonNull FlexboxLayout socialLayout, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView titleText, @NonNull ImageView transparentImage, @NonNull FloatingActionButton twitterButton, @NonNull FloatingActionButton youtubeButton) {
        this.rootView = rootView;
        this.addressNameText = addressNameText;
        this.addressText = addressText;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.emailButton = emailButton;
        this.instagramButton = instagramButton;
        this.linkButton = linkButton;
        this.linkText = linkText;
        this.linkedinButton = linkedinButton;
        this.logoImage = logoImage;
        this.mapButton = mapButton;
        this.scrollView = scrollView;
        this.socialLayout = socialLayout;
        this.swipeRefresh = swipeRefresh;
        this.titleText = titleText;
        this.transparentImage = transparentImage;
        this.twitterButton = twitterButton;
        this.youtubeButton = youtubeButton;
        // Same object as swipeRefresh, which bind sets to rootView, so all three names refer to
        // one SwipeRefreshLayout.
        this.swipeRefreshLayout = swipeRefresh;
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConferenceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout attributes on the root element are not turned into
        // LayoutParams until the caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConferenceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so the returned root is the
        // layout's own SwipeRefreshLayout. Attaching happens by hand and then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_conference_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the SwipeRefreshLayout root of this layout. It is cast twice in the final
     * call, and a different root type fails with ClassCastException only after all lookups have
     * succeeded.
     */
    @NonNull
    public static ConferenceInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first sets id and then breaks out of the block on null. The code after the
        // block therefore reports the first missing view in lookup order, even when several are
        // absent.
        missingId: {
            id = R.id.addressNameText;
            TextView addressNameText = ViewBindings.findChildViewById(rootView, id);
            if (addressNameText == null) {
                break missingId;
            }
            id = R.id.addressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }
            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = R.id.emailButton;
            FloatingActionButton emailButton = ViewBindings.findChildViewById(rootView, id);
            if (emailButton == null) {
                break missingId;
            }
            id = R.id.instagramButton;
            FloatingActionButton instagramButton = ViewBindings.findChildViewById(rootView, id);
            if (instagramButton == null) {
                break missingId;
            }
            id = R.id.linkButton;
            FloatingActionButton linkButton = ViewBindings.findChildViewById(rootView, id);
            if (linkButton == null) {
                break missingId;
            }
            id = R.id.linkText;
            TextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }
            id = R.id.linkedinButton;
            FloatingActionButton linkedinButton = ViewBindings.findChildViewById(rootView, id);
            if (linkedinButton == null) {
                break missingId;
            }
            id = R.id.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            id = R.id.mapButton;
            FloatingActionButton mapButton = ViewBindings.findChildViewById(rootView, id);
            if (mapButton == null) {
                break missingId;
            }
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.socialLayout;
            FlexboxLayout socialLayout = ViewBindings.findChildViewById(rootView, id);
            if (socialLayout == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.transparentImage;
            ImageView transparentImage = ViewBindings.findChildViewById(rootView, id);
            if (transparentImage == null) {
                break missingId;
            }
            id = R.id.twitterButton;
            FloatingActionButton twitterButton = ViewBindings.findChildViewById(rootView, id);
            if (twitterButton == null) {
                break missingId;
            }
            id = R.id.youtubeButton;
            FloatingActionButton youtubeButton = ViewBindings.findChildViewById(rootView, id);
            if (youtubeButton == null) {
                break missingId;
            }
            // The root fills both the rootView and the swipeRefresh slots; swipeRefresh is never
            // searched for by id.
            return new ConferenceInfoBinding((SwipeRefreshLayout) rootView, addressNameText, addressText, dateText, descriptionText, emailButton, instagramButton, linkButton, linkText, linkedinButton, logoImage, mapButton, scrollView, socialLayout, (SwipeRefreshLayout) rootView, titleText, transparentImage, twitterButton, youtubeButton);
        }
        // Example: if a layout lacks R.id.linkText but has every earlier id, the break leaves id
        // equal to R.id.linkText, and getResourceName turns it into the full resource name in the
        // message. Ids checked later are never examined.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

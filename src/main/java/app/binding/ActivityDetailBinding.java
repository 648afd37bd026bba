/*
 * Inflates the activity-detail layout and holds typed references to its views, so callers can
 * reach them without repeated lookups. The static inflate method looks up each required child id
 * in a fixed order. It stops at the first one not found and throws with that id's resource name,
 * and it calls the constructor only after every lookup succeeds. Three fields are second names for
 * the same objects as other fields, so either name reaches one view. The divider, photo frame and
 * dates views must exist, but they are not kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor. The instance does no lookups after
 * construction.
 */
public final class ActivityDetailBinding {
    public final ScrollView root;

    public final Button registerButton;
    /**
     * Alias of registerButton: the constructor assigns the same reference, so both fields always
     * point to one Button.
     */
    public final Button buttonRegisterActivity;

    public final FloatingActionButton addButton;
    /**
     * Alias of addButton, assigned from it in the constructor.
     */
    public final FloatingActionButton fabAddActivity;

    public final AppCompatImageButton fullscreenButton;

    public final ImageView photoImage;

    public final TextView availableText;

    public final TextView descriptionText;
    /**
     * Alias of descriptionText, assigned from it in the constructor.
     */
    public final TextView textViewActivityDetailDescription;

    public final TextView endText;

    public final TextView nameText;

    public final TextView startText;

    /**
     * Stores the given views without null checks. inflate calls it only after every lookup has
     * returned a view, so a direct caller must supply found views itself.
     */
    public ActivityDetailBinding(ScrollView root, Button registerButton,
                                 FloatingActionButton addButton, AppCompatImageButton fullscreenButton,
                                 ImageView photoImage, TextView availableText, TextView descriptionText,
                                 TextView endText, TextView nameText, TextView startText) {
        this.root = root;
        this.registerButton = registerButton;
        this.buttonRegisterActivity = this.registerButton;
        this.addButton = addButton;
        this.fabAddActivity = this.addButton;
        this.fullscreenButton = fullscreenButton;
        this.photoImage = photoImage;
        this.availableText = availableText;
        this.descriptionText = descriptionText;
        this.textViewActivityDetailDescription = this.descriptionText;
        this.endText = endText;
        this.nameText = nameText;
        this.startText = startText;
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the inflated tree is not attached anywhere and the root's layout_
        // attributes have no container to be applied against.
        View view = inflater.inflate(R.layout.activity_activity_detail, null, false);
        // The layout's top view must be a ScrollView, or this cast throws ClassCastException
        // before any child is looked up.
        ScrollView root_ = (ScrollView) view;
        // id of the view looked up last, reported when it is missing
        int id = R.id.buttonRegisterActivity;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.buttonRegisterActivity);
        if (button != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, R.id.divider);
            if (divider != null) {
                // Only the type is checked here: a divider that is not a FrameLayout throws
                // ClassCastException, and the reference is not kept.
                FrameLayout frame = (FrameLayout) divider;
                id = R.id.fabAddActivity;
                FloatingActionButton add = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fabAddActivity);
                if (add != null) {
                    id = R.id.framePhoto;
                    FrameLayout framePhoto = (FrameLayout) ViewBindings.findChildViewById(view, R.id.framePhoto);
                    if (framePhoto != null) {
                        id = R.id.imageButtonFullscreen;
                        AppCompatImageButton button_ =
                                (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.imageButtonFullscreen);
                        if (button_ != null) {
                            id = R.id.imageViewActivityDetail;
                            ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.imageViewActivityDetail);
                            if (image != null) {
                                id = R.id.textViewActivityDetailAvailable;
                                TextView avail = (TextView) ViewBindings.findChildViewById(view, R.id.textViewActivityDetailAvailable);
                                if (avail != null) {
                                    id = R.id.textViewActivityDetailDescription;
                                    TextView desc = (TextView) ViewBindings.findChildViewById(view, R.id.textViewActivityDetailDescription);
                                    if (desc != null) {
                                        id = R.id.textViewActivityDetailEnd;
                                        TextView end = (TextView) ViewBindings.findChildViewById(view, R.id.textViewActivityDetailEnd);
                                        if (end != null) {
                                            id = R.id.textViewActivityDetailName;
                                            TextView name = (TextView) ViewBindings.findChildViewById(view, R.id.textViewActivityDetailName);
                                            if (name != null) {
                                                id = R.id.textViewActivityDetailStart;
                                                TextView start = (TextView) ViewBindings.findChildViewById(view, R.id.textViewActivityDetailStart);
                                                if (start != null) {
                                                    id = R.id.viewDates;
                                                    LinearLayout dates = (LinearLayout) ViewBindings.findChildViewById(view, R.id.viewDates);
                                                    if (dates != null) {
                                                        // Reached only when all twelve lookups succeed. The
                                                        // divider, framePhoto and dates are required to
                                                        // exist but are not passed on.
                                                        return new ActivityDetailBinding(root_, button,
                                                                add, button_, image, avail, desc, end, name, start);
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

        // Example: if the end text is absent, id still holds R.id.textViewActivityDetailEnd when
        // the chain falls through, so the message ends with that entry's full resource name, and
        // the later name, start and dates lookups never run.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the top-level ScrollView stored at construction.
     */
    public ScrollView getRoot() {
        return root;
    }
}

/*
 * Binds the fragment_navigation_drawer layout. bind finds ten plain views and two included
 * sub-layouts, and passes each included view to IncludedLayoutBinding.bind, so the result nests
 * two IncludedLayoutBinding instances. The constructor then sets nine alias fields that refer to
 * those same objects. A missing id at either level ends in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import pl.mkonferencja.digitaluniversity.R;

public final class NavigationDrawerBinding {
    public final ConstraintLayout rootView;
    public final FloatingActionButton fabArrow;
    public final ImageButton imageButtonEditUser;
    public final ImageView imageViewCup;
    public final ShapeableImageView imageViewUserAvatar;
    public final LinearLayout linearPoints;
    public final RecyclerView recyclerView;
    public final RelativeLayout relativeLayoutLogin;
    public final TextView textViewNick;
    public final TextView textViewPoints;
    public final TextView textViewTitle;
    /**
     * Nested bindings rooted at the views with ids viewMulti1 and viewMulti2; each exposes its own
     * buttonChangeConf.
     */
    public final IncludedLayoutBinding viewMulti1;
    public final IncludedLayoutBinding viewMulti2;
    /**
     * switcherFirst and switcherSecond are the same IncludedLayoutBinding instances as viewMulti1
     * and viewMulti2, not new bindings.
     */
    public final IncludedLayoutBinding switcherFirst;
    public final IncludedLayoutBinding switcherSecond;
    /**
     * addButton is fabArrow under another name.
     */
    public final FloatingActionButton addButton;
    /**
     * header refers to relativeLayoutLogin, and name refers to textViewNick.
     */
    public final RelativeLayout header;
    public final TextView name;
    /**
     * subtitle and subtitleText point at different views, textViewTitle and textViewPoints
     * respectively.
     */
    public final TextView subtitle;
    /**
     * contentLayout is linearPoints, and itemsList below is recyclerView.
     */
    public final LinearLayout contentLayout;
    public final TextView subtitleText;
    public final RecyclerView itemsList;

    public NavigationDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull FloatingActionButton fabArrow, @NonNull ImageButton imageButtonEditUser, @NonNull ImageView imageViewCup, @NonNull ShapeableImageView imageViewUserAvatar, @NonNull LinearLayout linearPoints, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayoutLogin, @NonNull TextView textViewNick, @NonNull TextView textViewPoints, @NonNull TextView textViewTitle, @NonNull IncludedLayoutBinding viewMulti1, @NonNull IncludedLayoutBinding viewMulti2) {
        this.rootView = rootView;
        this.fabArrow = fabArrow;
        this.imageButtonEditUser = imageButtonEditUser;
        this.imageViewCup = imageViewCup;
        this.imageViewUserAvatar = imageViewUserAvatar;
        this.linearPoints = linearPoints;
        this.recyclerView = recyclerView;
        this.relativeLayoutLogin = relativeLayoutLogin;
        this.textViewNick = textViewNick;
        this.textViewPoints = textViewPoints;
        this.textViewTitle = textViewTitle;
        this.viewMulti1 = viewMulti1;
        this.viewMulti2 = viewMulti2;
        this.switcherFirst = viewMulti1;
        this.switcherSecond = viewMulti2;
        this.addButton = fabArrow;
        this.header = relativeLayoutLogin;
        this.name = textViewNick;
        this.subtitle = textViewTitle;
        this.contentLayout = linearPoints;
        this.subtitleText = textViewPoints;
        this.itemsList = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets parent only provide layout params; with attachToParent true, the
        // addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationDrawerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup of this method's own views, so a break reports the first
        // one absent. For example, if the first six views are found but relativeLayoutLogin is
        // not, the message names relativeLayoutLogin.
        missingId: {
            id = R.id.fabArrow;
            FloatingActionButton fabArrow = ViewBindings.findChildViewById(rootView, id);
            if (fabArrow == null) {
                break missingId;
            }
            id = R.id.imageButtonEditUser;
            ImageButton imageButtonEditUser = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonEditUser == null) {
                break missingId;
            }
            id = R.id.imageViewCup;
            ImageView imageViewCup = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCup == null) {
                break missingId;
            }
            id = R.id.imageViewUserAvatar;
            ShapeableImageView imageViewUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageViewUserAvatar == null) {
                break missingId;
            }
            id = R.id.linearPoints;
            LinearLayout linearPoints = ViewBindings.findChildViewById(rootView, id);
            if (linearPoints == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.relativeLayoutLogin;
            RelativeLayout relativeLayoutLogin = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutLogin == null) {
                break missingId;
            }
            id = R.id.textViewNick;
            TextView textViewNick = ViewBindings.findChildViewById(rootView, id);
            if (textViewNick == null) {
                break missingId;
            }
            id = R.id.textViewPoints;
            TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
            if (textViewPoints == null) {
                break missingId;
            }
            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }
            id = R.id.viewMulti1;
            // Found as a plain View because its type is only checked inside
            // IncludedLayoutBinding.bind, which casts it to ConstraintLayout.
            View viewMulti1View = ViewBindings.findChildViewById(rootView, id);
            if (viewMulti1View == null) {
                break missingId;
            }
            // If the included tree lacks buttonChangeConf, IncludedLayoutBinding.bind throws its
            // own NullPointerException, which is not caught here. The message then names
            // buttonChangeConf rather than viewMulti1, and viewMulti2 is never looked up.
            IncludedLayoutBinding viewMulti1 = IncludedLayoutBinding.bind(viewMulti1View);
            id = R.id.viewMulti2;
            View viewMulti2View = ViewBindings.findChildViewById(rootView, id);
            if (viewMulti2View == null) {
                break missingId;
            }
            IncludedLayoutBinding viewMulti2 = IncludedLayoutBinding.bind(viewMulti2View);
            // The outer root must be a ConstraintLayout, or this cast throws ClassCastException
            // after both nested binds have already run.
            return new NavigationDrawerBinding((ConstraintLayout) rootView, fabArrow, imageButtonEditUser, imageViewCup, imageViewUserAvatar, linearPoints, recyclerView, relativeLayoutLogin, textViewNick, textViewPoints, textViewTitle, viewMulti1, viewMulti2);
        }
        // This path reports only ids looked up in this method; failures inside the nested binds
        // end in their own exception.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

/*
 * Holds references to the views of one layout in public final fields, all set once by the
 * constructor from its arguments. It does no inflation or lookup, so the caller passes views it
 * has already found. Argument order must match the parameter list exactly, since several
 * parameters share a type.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;


public final class DetailBinding {

    public final ConstraintLayout root;
    public final FloatingActionButton addButton;
    public final ImageButton backButton;
    public final ImageView avatarImage;
    public final ShapeableImageView coverImage;
    public final LinearLayout contentLayout;
    public final RecyclerView itemsList;
    public final RelativeLayout headerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    /**
     * leftItem and rightItem hold ListItemBinding objects rather than views, so the views inside
     * those two items are reached through these nested bindings.
     */
    public final IncludedLayoutBinding leftItem;
    public final IncludedLayoutBinding rightItem;

    public DetailBinding(
            final ConstraintLayout rootView,
            final FloatingActionButton addButton,
            final ImageButton backButton,
            final ImageView avatarImage,
            final ShapeableImageView coverImage,
            final LinearLayout contentLayout,
            final RecyclerView itemsList,
            final RelativeLayout headerLayout,
            final TextView titleText,
            final TextView subtitleText,
            final TextView dateText,
            final IncludedLayoutBinding leftItem,
            final IncludedLayoutBinding rightItem
    ) {
        // Each argument is stored as given, with no null checks. The three TextView parameters sit
        // side by side, so swapping two of them still compiles and binds the wrong texts.
        this.root = rootView;
        this.addButton = addButton;
        this.backButton = backButton;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.itemsList = itemsList;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }
}

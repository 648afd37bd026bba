/*
 * Binds the gallery fragment layout. inflate creates the view tree under an optional parent
 * without attaching it, looks up four required children in order, and throws naming the first
 * missing id. The constructor stores them and gives each a second public name for the same object:
 * emptyState, addPhotoButton, galleryList and refreshLayout equal empty, fabNewPhoto,
 * listViewGallery and swipeRefreshLayoutGallery.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.digitaluniversity.R;

public final class FragmentGalleryBinding {
    public final RelativeLayout root;

    @NonNull
    public final app.binding.EmptyViewBinding empty;
    /**
     * Copied from empty after it is set, so both names share one EmptyViewBinding.
     */
    public final app.binding.EmptyViewBinding emptyState;

    @NonNull
    public final FloatingActionButton fabNewPhoto;
    public final FloatingActionButton addPhotoButton;

    @NonNull
    public final RecyclerView listViewGallery;
    public final RecyclerView galleryList;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutGallery;
    public final SwipeRefreshLayout refreshLayout;

    public FragmentGalleryBinding(@NonNull RelativeLayout rootView, @NonNull app.binding.EmptyViewBinding empty, @NonNull FloatingActionButton fabNewPhoto, @NonNull RecyclerView listViewGallery, @NonNull SwipeRefreshLayout swipeRefreshLayoutGallery) {
        this.root = rootView;
        this.empty = empty;
        this.emptyState = this.empty;
        this.fabNewPhoto = fabNewPhoto;
        this.addPhotoButton = this.fabNewPhoto;
        this.listViewGallery = listViewGallery;
        this.galleryList = this.listViewGallery;
        this.swipeRefreshLayoutGallery = swipeRefreshLayoutGallery;
        this.refreshLayout = this.swipeRefreshLayoutGallery;
    }

    @NonNull
    public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // parent is passed with attach false, so it only supplies LayoutParams for the root. The
        // caller still adds the view itself, and a null parent is allowed.
        View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
        int i = R.id.empty;
        View empty = ViewBindings.findChildViewById(root, i);
        if (empty != null) {
            // The view under R.id.empty is cast to TextView and passed as both EmptyViewBinding
            // arguments. A view of another class here throws ClassCastException.
            TextView emptyTextView = (TextView) empty;
            app.binding.EmptyViewBinding emptyBinding = new app.binding.EmptyViewBinding(emptyTextView, emptyTextView);
            i = R.id.fabNewPhoto;
            FloatingActionButton fabNewPhoto = (FloatingActionButton) ViewBindings.findChildViewById(root, i);
            if (fabNewPhoto != null) {
                i = R.id.listViewGallery;
                RecyclerView listViewGallery = (RecyclerView) ViewBindings.findChildViewById(root, i);
                if (listViewGallery != null) {
                    i = R.id.swipeRefreshLayoutGallery;
                    SwipeRefreshLayout swipeRefreshLayoutGallery = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, i);
                    if (swipeRefreshLayoutGallery != null) {
                        // The root must be a RelativeLayout for this cast to succeed.
                        return new FragmentGalleryBinding((RelativeLayout) root, emptyBinding, fabNewPhoto, listViewGallery, swipeRefreshLayoutGallery);
                    }
                }
            }
        }
        // Example: with empty and fabNewPhoto present but listViewGallery absent, i holds
        // R.id.listViewGallery here, and the message names it.
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

package app.binding;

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
    public final common.EmptyViewBinding empty;

    @NonNull
    public final FloatingActionButton fabNewPhoto;

    @NonNull
    public final RecyclerView listViewGallery;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutGallery;

    public FragmentGalleryBinding(@NonNull RelativeLayout rootView, @NonNull common.EmptyViewBinding empty, @NonNull FloatingActionButton fabNewPhoto, @NonNull RecyclerView listViewGallery, @NonNull SwipeRefreshLayout swipeRefreshLayoutGallery) {
        this.root = rootView;
        this.empty = empty;
        this.fabNewPhoto = fabNewPhoto;
        this.listViewGallery = listViewGallery;
        this.swipeRefreshLayoutGallery = swipeRefreshLayoutGallery;
    }

    @NonNull
    public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
        int i = R.id.empty;
        View empty = util.ViewFinder.findChildView(root, i);
        if (empty != null) {
            TextView emptyTextView = (TextView) empty;
            common.EmptyViewBinding emptyBinding = new common.EmptyViewBinding(emptyTextView, emptyTextView);
            i = R.id.fabNewPhoto;
            FloatingActionButton fabNewPhoto = (FloatingActionButton) util.ViewFinder.findChildView(root, i);
            if (fabNewPhoto != null) {
                i = R.id.listViewGallery;
                RecyclerView listViewGallery = (RecyclerView) util.ViewFinder.findChildView(root, i);
                if (listViewGallery != null) {
                    i = R.id.swipeRefreshLayoutGallery;
                    SwipeRefreshLayout swipeRefreshLayoutGallery = (SwipeRefreshLayout) util.ViewFinder.findChildView(root, i);
                    if (swipeRefreshLayoutGallery != null) {
                        return new FragmentGalleryBinding((RelativeLayout) root, emptyBinding, fabNewPhoto, listViewGallery, swipeRefreshLayoutGallery);
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

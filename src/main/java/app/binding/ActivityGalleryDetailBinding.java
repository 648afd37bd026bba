/*
 * Wraps the inflated gallery-detail layout, whose root is itself a ViewPager2, so binding needs no
 * child lookups and cannot fail on a missing ID. Both inflate overloads build the view tree and
 * hand it to bind, which only casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivityGalleryDetailBinding {
    public final ViewPager2 rootView;
    /**
     * Holds the same object as rootView; both fields name the root pager.
     */
    public final ViewPager2 viewPager;

    public ActivityGalleryDetailBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @NonNull
    public ViewPager2 getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGalleryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_gallery_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGalleryDetailBinding bind(@NonNull View rootView) {
        // The root is cast twice to fill both fields, so a layout whose root is not a ViewPager2
        // throws ClassCastException here.
        return new ActivityGalleryDetailBinding((ViewPager2) rootView, (ViewPager2) rootView);
    }
}

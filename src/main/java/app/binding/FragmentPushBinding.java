/*
 * Holds typed references to the push layout's views under a ConstraintLayout root. Both inflate
 * overloads end in bind, which resolves six required children by id in a fixed order. It throws
 * NullPointerException carrying the resource name of the first missing child. emptyView is a
 * second name for textViewEmptyPush, set in the constructor rather than looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import pl.mkonferencja.digitaluniversity.R;

public final class FragmentPushBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton buttonConfigPush;
    public final FloatingActionButton fabNewPush;
    public final FrameLayout gradient;
    public final ListView listViewPushes;
    public final SwipeRefreshLayout swipeRefreshLayoutPush;
    public final TextView textViewEmptyPush;
    /**
     * Same TextView as textViewEmptyPush.
     */
    public final TextView emptyView;

    public FragmentPushBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonConfigPush, @NonNull FloatingActionButton fabNewPush, @NonNull FrameLayout gradient, @NonNull ListView listViewPushes, @NonNull SwipeRefreshLayout swipeRefreshLayoutPush, @NonNull TextView textViewEmptyPush) {
        this.rootView = rootView;
        this.buttonConfigPush = buttonConfigPush;
        this.fabNewPush = fabNewPush;
        this.gradient = gradient;
        this.listViewPushes = listViewPushes;
        this.swipeRefreshLayoutPush = swipeRefreshLayoutPush;
        this.textViewEmptyPush = textViewEmptyPush;
        this.emptyView = textViewEmptyPush;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPushBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here. The manual addView keeps the return value equal to the
        // ConstraintLayout root, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_push, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, since the final call casts it; the cast runs only after
     * all six lookups succeed.
     */
    @NonNull
    public static FragmentPushBinding bind(@NonNull View rootView) {
        int id;
        // On a null lookup the break skips the return. id, assigned just before that lookup, then
        // identifies the view that was missing.
        missingId: {
            id = R.id.buttonConfigPush;
            MaterialButton buttonConfigPush = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfigPush == null) {
                break missingId;
            }
            id = R.id.fabNewPush;
            FloatingActionButton fabNewPush = ViewBindings.findChildViewById(rootView, id);
            if (fabNewPush == null) {
                break missingId;
            }
            id = R.id.gradient;
            FrameLayout gradient = ViewBindings.findChildViewById(rootView, id);
            if (gradient == null) {
                break missingId;
            }
            id = R.id.listViewPushes;
            ListView listViewPushes = ViewBindings.findChildViewById(rootView, id);
            if (listViewPushes == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutPush;
            SwipeRefreshLayout swipeRefreshLayoutPush = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutPush == null) {
                break missingId;
            }
            id = R.id.textViewEmptyPush;
            TextView textViewEmptyPush = ViewBindings.findChildViewById(rootView, id);
            if (textViewEmptyPush == null) {
                break missingId;
            }
            return new FragmentPushBinding((ConstraintLayout) rootView, buttonConfigPush, fabNewPush, gradient, listViewPushes, swipeRefreshLayoutPush, textViewEmptyPush);
        }
        // Example: if only R.id.listViewPushes is missing, the first three lookups succeed and the
        // fourth breaks with id equal to R.id.listViewPushes. The message ends with that resource
        // name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

/*
 * Binds the layout fragment_materials. inflate builds the view, optionally attaches it, and
 * delegates to bind, which finds the required TextView, ListView and SwipeRefreshLayout. bind
 * throws NullPointerException naming the first one that is absent. The TextView is wrapped in an
 * EmptyViewBinding that receives it as both arguments.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;

public final class ListScreenBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyState;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public ListScreenBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding emptyState,
      @NonNull ListView listView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.listView = listView;
    this.swipeRefresh = swipeRefresh;
  }

    /**
     * Passes parent so the root's layout params are resolved against it, but keeps attachToRoot
     * false. Attachment happens through addView only when attachToParent is true, and parent must
     * then be non-null or addView fails with a NullPointerException.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_materials, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListScreenBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.empty;
            // The generic return type makes this assignment an implicit cast, so a view of another
            // class with this ID throws ClassCastException rather than being reported as missing.
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }
            // bind accepts any View but casts it to FrameLayout, so the root must be one. The same
            // empty TextView fills both EmptyViewBinding arguments.
            return new ListScreenBinding((FrameLayout) rootView, new EmptyViewBinding(empty, empty), listView, swipeRefresh);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}

/*
 * Binds the layout fragment_meeting_day. inflate builds the view, attaches it only on request, and
 * calls bind, which requires a TextView and a RecyclerView by ID. bind throws NullPointerException
 * with the resource name of the first one missing, then wraps the TextView in an EmptyViewBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.EmptyViewBinding;

public final class RecyclerScreenBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyState;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyViewBinding emptyState, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.recyclerView = recyclerView;
  }

    /**
     * The layout params come from parent while attachToRoot stays false. addView runs only when
     * attachToParent is true, which then requires a non-null parent.
     */
    public static RecyclerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_meeting_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerScreenBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The root passed to bind must be a RelativeLayout or this cast throws. The empty
            // TextView is given to EmptyViewBinding as both of its arguments.
            return new RecyclerScreenBinding((RelativeLayout) rootView, new EmptyViewBinding(empty, empty), recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}

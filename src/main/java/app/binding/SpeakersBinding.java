/*
 * Inflates the speakers fragment layout and wraps its empty-state text, list and pull-to-refresh
 * container. The inflate method checks three child ids in order and throws with the resource name
 * of the first one missing. The empty-state binding is built from the found text view, and empty
 * is a second name for the same object as emptyState.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;
import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

public final class SpeakersBinding {
    public final FrameLayout root;

    public final EmptyViewBinding emptyState;
    public final EmptyViewBinding empty;

    public final ListView listView;

    public final SwipeRefreshLayout refreshLayout;

    public SpeakersBinding(FrameLayout root, EmptyViewBinding emptyState, ListView listView,
                           SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.emptyState = emptyState;
        this.empty = this.emptyState;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    public static SpeakersBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout parameters for the root, but attachToRoot is false, so the
        // caller must add the returned root itself.
        View view = inflater.inflate(R.layout.fragment_speakers, parent, false);

        int id = R.id.empty;
        View empty = ViewBindings.findChildViewById(view, R.id.empty);
        if (empty != null) {
            TextView text = (TextView) empty;
            // The same TextView found under R.id.empty fills both arguments of the nested binding.
            EmptyViewBinding emptyState = new EmptyViewBinding(text, text);

            id = R.id.listViewSpeakers;
            ListView speakers = (ListView) ViewBindings.findChildViewById(view, R.id.listViewSpeakers);
            if (speakers != null) {
                id = R.id.swipeRefreshLayoutSpeakers;
                SwipeRefreshLayout refresh =
                        (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipeRefreshLayoutSpeakers);
                if (refresh != null) {
                    // The inflated view is cast to FrameLayout only here, after all three lookups
                    // succeed, so a root of another type fails with ClassCastException at this
                    // point.
                    return new SpeakersBinding(((FrameLayout) view), emptyState, speakers, refresh);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}

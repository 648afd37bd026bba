/*
 * Gives typed access to the views of the news screen built from R.layout.fragment_news, whose root
 * is a RelativeLayout. inflate creates the view tree and passes its root to bind. bind looks up
 * six required children in a fixed order. It returns a fully populated instance only when all six
 * are found; otherwise it throws an exception naming the first missing id. Every field is final
 * and set once in the constructor, so an instance never changes which views it holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import pl.mkonferencja.digitaluniversity.R;

public final class NewsBinding {
    public final RelativeLayout rootView;
    public final EmptyViewBinding empty;
    public final FloatingActionButton fabNewNews;
    public final ListView listViewNews;
    public final Spinner spinner;
    public final LinearLayout spinnerFrame;
    public final SwipeRefreshLayout swipeRefreshLayoutNews;
    /**
     * emptyState and itemsList are second names for empty and listViewNews. The constructor fills
     * them from the same arguments, so either name reaches one object.
     */
    public final EmptyViewBinding emptyState;
    public final ListView itemsList;

    public NewsBinding(@NonNull RelativeLayout rootView, @NonNull EmptyViewBinding empty, @NonNull FloatingActionButton fabNewNews, @NonNull ListView listViewNews, @NonNull Spinner spinner, @NonNull LinearLayout spinnerFrame, @NonNull SwipeRefreshLayout swipeRefreshLayoutNews) {
        this.rootView = rootView;
        this.empty = empty;
        this.fabNewNews = fabNewNews;
        this.listViewNews = listViewNews;
        this.spinner = spinner;
        this.spinnerFrame = spinnerFrame;
        this.swipeRefreshLayoutNews = swipeRefreshLayoutNews;
        this.emptyState = empty;
        this.itemsList = listViewNews;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root rather than the parent,
        // which is what bind needs. When a parent is given, it only supplies layout params here.
        // Attaching happens below, and a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id naming the first view not
        // found, and all later lookups are skipped.
        missingId: {
            id = R.id.empty;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The found TextView is passed as both constructor arguments of EmptyViewBinding.
            EmptyViewBinding empty = new EmptyViewBinding(emptyView, emptyView);
            id = R.id.fabNewNews;
            FloatingActionButton fabNewNews = ViewBindings.findChildViewById(rootView, id);
            if (fabNewNews == null) {
                break missingId;
            }
            id = R.id.listViewNews;
            ListView listViewNews = ViewBindings.findChildViewById(rootView, id);
            if (listViewNews == null) {
                break missingId;
            }
            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }
            id = R.id.spinnerFrame;
            LinearLayout spinnerFrame = ViewBindings.findChildViewById(rootView, id);
            if (spinnerFrame == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutNews;
            SwipeRefreshLayout swipeRefreshLayoutNews = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutNews == null) {
                break missingId;
            }
            // The layout root itself must be a RelativeLayout, or this cast throws
            // ClassCastException.
            return new NewsBinding((RelativeLayout) rootView, empty, fabNewNews, listViewNews, spinner, spinnerFrame, swipeRefreshLayoutNews);
        }
        // For example, if spinner is absent, the three lookups before it succeeded and id still
        // holds R.id.spinner. The message then ends with a name of the form package:id/spinner.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

/*
 * Inflates one layout into an object holding the views callers need: a more button, a message
 * input, a send button, a send progress bar, a comments list and a swipe-refresh container.
 * inflate looks up each required view in a fixed order through ViewFinder and builds the binding
 * only if every lookup succeeds. The first missing view stops the chain, and its resource name
 * goes into a NullPointerException. The constructor only stores references, and getRoot returns
 * the inflated root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

public final class WallMessageBinding {

    public final ConstraintLayout root;
    public final ExtendedFloatingActionButton moreButton;
    public final TextInputEditText messageInput;
    public final MaterialButton sendButton;
    public final ProgressBar sendProgress;
    public final RecyclerView commentsList;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Stores the given views without checks; rootView goes into the field root, which getRoot
     * returns.
     */
    public WallMessageBinding(
            final ConstraintLayout rootView,
            final ExtendedFloatingActionButton moreButton,
            final TextInputEditText messageInput,
            final MaterialButton sendButton,
            final ProgressBar sendProgress,
            final RecyclerView commentsList,
            final SwipeRefreshLayout refreshLayout
    ) {
        this.root = rootView;
        this.moreButton = moreButton;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.sendProgress = sendProgress;
        this.commentsList = commentsList;
        this.refreshLayout = refreshLayout;
    }

    public static WallMessageBinding inflate(final LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflater returns the layout's own root
        // view. That view is unattached and carries no layout parameters from a parent, so the
        // caller must attach it.
        final View rootView = inflater.inflate(R.layout.activity_wall_message, null, false);
        // holds the id of the view currently being looked up, reported if it is missing
        int i = R.id.buttonMore;
        final ExtendedFloatingActionButton moreButton = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, i);
        if (moreButton != null) {
            i = R.id.editTextWallMessage;
            final TextInputEditText messageInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
            if (messageInput != null) {
                i = R.id.imageButtonWallSend;
                final MaterialButton sendButton = (MaterialButton) ViewBindings.findChildViewById(rootView, i);
                if (sendButton != null) {
                    // linearWallSend, and later textInputLayout3, must both be found for inflate
                    // to succeed, yet neither is passed to the constructor.
                    i = R.id.linearWallSend;
                    final ConstraintLayout linearWallSend = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                    if (linearWallSend != null) {
                        i = R.id.progressBarSend;
                        final ProgressBar progressBarSend = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                        if (progressBarSend != null) {
                            i = R.id.recyclerViewComments;
                            final RecyclerView recyclerViewComments = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                            if (recyclerViewComments != null) {
                                // The root is cast before the swipe-refresh lookup. A layout whose
                                // root is not a ConstraintLayout therefore fails here with a
                                // ClassCastException, before any later missing view can be
                                // reported.
                                final ConstraintLayout rootCast = (ConstraintLayout) rootView;
                                i = R.id.swipeRefreshLayoutWallDetail;
                                final SwipeRefreshLayout swipeRefreshLayoutWallDetail = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                                if (swipeRefreshLayoutWallDetail != null) {
                                    i = R.id.textInputLayout3;
                                    final TextInputLayout textInputLayout3 = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (textInputLayout3 != null) {
                                        return new WallMessageBinding(
                                                rootCast,
                                                moreButton,
                                                messageInput,
                                                sendButton,
                                                progressBarSend,
                                                recyclerViewComments,
                                                swipeRefreshLayoutWallDetail
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with i still holding that view's id. For
        // example, if recyclerViewComments is absent, the five earlier lookups succeed, i equals
        // R.id.recyclerViewComments, and that id's full resource name appears in the message.
        final String missingId = rootView.getResources()
                .getResourceName(i);

        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}

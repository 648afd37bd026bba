/*
 * Wraps the wall layout: a RelativeLayout root with a message editor, send and attachment buttons,
 * an attachment image, a send progress bar, a list and a refresh layout. bind finds nine views in
 * a fixed order and throws on the first missing one. It wraps the TextView found under R.id.empty
 * in an EmptyViewBinding. The constructor stores each view, then assigns many extra fields that
 * are only other names for the same instances. Any change made through one name is therefore seen
 * through all of them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import pl.elnobex.mkonferencja.view.RichEditText;
import pl.mkonferencja.digitaluniversity.R;

public final class WallFragmentBinding {
    public final RelativeLayout rootView;
    public final RichEditText editTextWallMessage;
    /**
     * Built in bind from a single TextView, not inflated separately.
     */
    public final EmptyViewBinding empty;
    public final MaterialButton imageButtonWallSend;
    public final MaterialButton imageButtonWallSendAttachment;
    public final ImageView imageViewWallAttachment;
    public final LinearLayout linearWallSend;
    public final ProgressBar progressBarSend;
    public final RecyclerView recyclerViewWall;
    public final SwipeRefreshLayout swipeRefreshLayoutWall;
    /**
     * errorView, anchorView, contentLayout and chip all refer to linearWallSend.
     */
    public final LinearLayout errorView;
    public final LinearLayout anchorView;
    public final MaterialButton attachButton;
    public final RichEditText messageInput;
    /**
     * hintView, previewImage and imageView all refer to imageViewWallAttachment.
     */
    public final ImageView hintView;
    public final ImageView previewImage;
    public final ProgressBar progressBar;
    public final LinearLayout contentLayout;
    /**
     * coordinatorLayout and layout both refer to rootView, which is a RelativeLayout.
     */
    public final RelativeLayout coordinatorLayout;
    public final LinearLayout chip;
    /**
     * emptyView and emptyState are the same object as empty.
     */
    public final EmptyViewBinding emptyView;
    public final RecyclerView recyclerView;
    public final ImageView imageView;
    public final SwipeRefreshLayout refreshLayout;
    public final EmptyViewBinding emptyState;
    public final RelativeLayout layout;
    /**
     * sendButton is imageButtonWallSend; cameraButton and attachButton are both
     * imageButtonWallSendAttachment.
     */
    public final MaterialButton sendButton;
    public final MaterialButton cameraButton;

    /**
     * Every field is set from these ten parameters; the constructor does no lookups of its own.
     */
    public WallFragmentBinding(@NonNull RelativeLayout rootView, @NonNull RichEditText editTextWallMessage, @NonNull EmptyViewBinding empty, @NonNull MaterialButton imageButtonWallSend, @NonNull MaterialButton imageButtonWallSendAttachment, @NonNull ImageView imageViewWallAttachment, @NonNull LinearLayout linearWallSend, @NonNull ProgressBar progressBarSend, @NonNull RecyclerView recyclerViewWall, @NonNull SwipeRefreshLayout swipeRefreshLayoutWall) {
        this.rootView = rootView;
        this.editTextWallMessage = editTextWallMessage;
        this.empty = empty;
        this.imageButtonWallSend = imageButtonWallSend;
        this.imageButtonWallSendAttachment = imageButtonWallSendAttachment;
        this.imageViewWallAttachment = imageViewWallAttachment;
        this.linearWallSend = linearWallSend;
        this.progressBarSend = progressBarSend;
        this.recyclerViewWall = recyclerViewWall;
        this.swipeRefreshLayoutWall = swipeRefreshLayoutWall;
        // From here on, each assignment reuses a parameter and nothing is looked up, so none of
        // these fields is null unless its source parameter is.
        this.errorView = linearWallSend;
        this.anchorView = linearWallSend;
        this.attachButton = imageButtonWallSendAttachment;
        this.messageInput = editTextWallMessage;
        this.hintView = imageViewWallAttachment;
        this.previewImage = imageViewWallAttachment;
        this.progressBar = progressBarSend;
        this.contentLayout = linearWallSend;
        this.coordinatorLayout = rootView;
        this.chip = linearWallSend;
        this.emptyView = empty;
        this.recyclerView = recyclerViewWall;
        this.imageView = imageViewWallAttachment;
        this.refreshLayout = swipeRefreshLayoutWall;
        this.emptyState = empty;
        this.layout = rootView;
        this.sendButton = imageButtonWallSend;
        this.cameraButton = imageButtonWallSendAttachment;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WallFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; the view is attached below when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_wall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, so id still holds the id that was not found
        // when the exception below is built.
        missingId: {
            id = R.id.editTextWallMessage;
            RichEditText editTextWallMessage = ViewBindings.findChildViewById(rootView, id);
            if (editTextWallMessage == null) {
                break missingId;
            }
            id = R.id.empty;
            // The view with id empty must be a TextView; like the other views, it is required and
            // its absence is reported.
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The same TextView is passed for both constructor arguments. This wrapper is created
            // before the remaining lookups, so if a later view is missing, it is simply discarded.
            EmptyViewBinding empty = new EmptyViewBinding(emptyView, emptyView);
            id = R.id.imageButtonWallSend;
            MaterialButton imageButtonWallSend = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonWallSend == null) {
                break missingId;
            }
            id = R.id.imageButtonWallSendAttachment;
            MaterialButton imageButtonWallSendAttachment = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonWallSendAttachment == null) {
                break missingId;
            }
            id = R.id.imageViewWallAttachment;
            ImageView imageViewWallAttachment = ViewBindings.findChildViewById(rootView, id);
            if (imageViewWallAttachment == null) {
                break missingId;
            }
            id = R.id.linearWallSend;
            LinearLayout linearWallSend = ViewBindings.findChildViewById(rootView, id);
            if (linearWallSend == null) {
                break missingId;
            }
            id = R.id.progressBarSend;
            ProgressBar progressBarSend = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSend == null) {
                break missingId;
            }
            id = R.id.recyclerViewWall;
            RecyclerView recyclerViewWall = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewWall == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutWall;
            SwipeRefreshLayout swipeRefreshLayoutWall = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutWall == null) {
                break missingId;
            }
            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new WallFragmentBinding((RelativeLayout) rootView, editTextWallMessage, empty, imageButtonWallSend, imageButtonWallSendAttachment, imageViewWallAttachment, linearWallSend, progressBarSend, recyclerViewWall, swipeRefreshLayoutWall);
        }
        // Reports the first id, in lookup order, that was not found. For example, it names
        // R.id.imageButtonWallSend when the editor and the empty view exist but the send button
        // does not.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

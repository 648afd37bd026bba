/*
 * Holds typed references to the views of the chat layout, either by inflating that layout or by
 * wrapping a root that is already inflated. Both inflate overloads end in bind, which looks up ten
 * required children by id in a fixed order and throws on the first one that is absent, so a
 * returned binding never holds a null view. Several public fields are second names for the same
 * view objects, set once in the constructor. State changed through one name is therefore visible
 * through the other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import pl.elnobex.mkonferencja.view.RichEditText;
import pl.mkonferencja.digitaluniversity.R;

/**
 * Cannot change after construction: every field is final and set only by the constructor.
 */
public final class ChatBinding {
    public final FrameLayout rootView;
    public final ExtendedFloatingActionButton buttonMore;
    public final RichEditText editTextChatMessage;
    public final EmptyViewBinding empty;
    public final MaterialButton imageButtonChatSend;
    public final MaterialButton imageButtonSendAttachment;
    public final ImageView imageViewChatAttachment;
    public final LinearLayout linearChatSend;
    public final ProgressBar progressBarSend;
    public final RecyclerView recyclerViewChat;
    public final SwipeRefreshLayout swipeRefreshLayoutChat;
    public final LinearLayout anchorView;
    public final EmptyViewBinding emptyView;
    public final ExtendedFloatingActionButton fab;
    public final RecyclerView recyclerView;
    public final ImageView avatarImage;
    public final FrameLayout container;
    public final ImageView imageView;
    public final RichEditText messageInput;
    public final LinearLayout messageLayout;

    public ChatBinding(@NonNull FrameLayout rootView, @NonNull ExtendedFloatingActionButton buttonMore, @NonNull RichEditText editTextChatMessage, @NonNull EmptyViewBinding empty, @NonNull MaterialButton imageButtonChatSend, @NonNull MaterialButton imageButtonSendAttachment, @NonNull ImageView imageViewChatAttachment, @NonNull LinearLayout linearChatSend, @NonNull ProgressBar progressBarSend, @NonNull RecyclerView recyclerViewChat, @NonNull SwipeRefreshLayout swipeRefreshLayoutChat) {
        this.rootView = rootView;
        this.buttonMore = buttonMore;
        this.editTextChatMessage = editTextChatMessage;
        this.empty = empty;
        this.imageButtonChatSend = imageButtonChatSend;
        this.imageButtonSendAttachment = imageButtonSendAttachment;
        this.imageViewChatAttachment = imageViewChatAttachment;
        this.linearChatSend = linearChatSend;
        this.progressBarSend = progressBarSend;
        this.recyclerViewChat = recyclerViewChat;
        this.swipeRefreshLayoutChat = swipeRefreshLayoutChat;
        // The remaining fields reuse objects already passed in. anchorView and messageLayout are
        // linearChatSend, and avatarImage and imageView are imageViewChatAttachment. container is
        // rootView. emptyView, fab, recyclerView and messageInput repeat their counterparts, so no
        // extra lookup is done for any of them.
        this.anchorView = linearChatSend;
        this.emptyView = empty;
        this.fab = buttonMore;
        this.recyclerView = recyclerViewChat;
        this.avatarImage = imageViewChatAttachment;
        this.container = rootView;
        this.imageView = imageViewChatAttachment;
        this.messageInput = editTextChatMessage;
        this.messageLayout = linearChatSend;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no layout params from a
        // container and the caller must add it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params and the
        // returned value is the layout's own root rather than the parent; attaching is done by
        // hand below.
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, since it is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each required child of rootView and then casts rootView itself to FrameLayout, so
     * rootView must be the root of this layout or the cast throws ClassCastException.
     */
    @NonNull
    public static ChatBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error code below. id is
        // assigned before each lookup, so after a break it still names the view that was not
        // found.
        missingId: {
            id = R.id.buttonMore;
            ExtendedFloatingActionButton buttonMore = ViewBindings.findChildViewById(rootView, id);
            if (buttonMore == null) {
                break missingId;
            }
            id = R.id.editTextChatMessage;
            RichEditText editTextChatMessage = ViewBindings.findChildViewById(rootView, id);
            if (editTextChatMessage == null) {
                break missingId;
            }
            id = R.id.empty;
            // The empty-state child is found as a plain TextView and wrapped directly, with that
            // one TextView serving as both root and text of the EmptyViewBinding.
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            EmptyViewBinding empty = new EmptyViewBinding(emptyView, emptyView);
            id = R.id.imageButtonChatSend;
            MaterialButton imageButtonChatSend = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonChatSend == null) {
                break missingId;
            }
            id = R.id.imageButtonSendAttachment;
            MaterialButton imageButtonSendAttachment = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonSendAttachment == null) {
                break missingId;
            }
            id = R.id.imageViewChatAttachment;
            ImageView imageViewChatAttachment = ViewBindings.findChildViewById(rootView, id);
            if (imageViewChatAttachment == null) {
                break missingId;
            }
            id = R.id.linearChatSend;
            LinearLayout linearChatSend = ViewBindings.findChildViewById(rootView, id);
            if (linearChatSend == null) {
                break missingId;
            }
            id = R.id.progressBarSend;
            ProgressBar progressBarSend = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSend == null) {
                break missingId;
            }
            id = R.id.recyclerViewChat;
            RecyclerView recyclerViewChat = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewChat == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutChat;
            SwipeRefreshLayout swipeRefreshLayoutChat = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutChat == null) {
                break missingId;
            }
            return new ChatBinding((FrameLayout) rootView, buttonMore, editTextChatMessage, empty, imageButtonChatSend, imageButtonSendAttachment, imageViewChatAttachment, linearChatSend, progressBarSend, recyclerViewChat, swipeRefreshLayoutChat);
        }
        // Example: if buttonMore and editTextChatMessage resolve but R.id.empty does not, the
        // break leaves id equal to R.id.empty, and the exception message ends with that id's full
        // resource name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

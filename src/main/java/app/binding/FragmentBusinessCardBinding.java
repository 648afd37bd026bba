/*
 * Holds typed references to the business card layout's views, with a FrameLayout root. inflate
 * creates the view tree from the layout resource. bind checks six required children in a fixed
 * order and throws on the first that is absent, so a returned binding holds no null view.
 * sendButton and refreshLayout are second names for buttonSendBusinessCard and
 * swipeRefreshLayoutBusinessCard, so either name reaches the same widget.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import pl.mkonferencja.digitaluniversity.R;

/**
 * Every field is final and filled only by the constructor.
 */
public final class FragmentBusinessCardBinding {
    public final FrameLayout rootView;
    public final MaterialButton buttonEditBusinessCard;
    public final MaterialButton buttonSaveBusinessCard;
    public final MaterialButton buttonSendBusinessCard;
    public final RecyclerView recyclerViewBusinessCard;
    public final SwipeRefreshLayout swipeRefreshLayoutBusinessCard;
    public final TextView textViewEmptyBusinessCard;
    public final MaterialButton sendButton;
    public final SwipeRefreshLayout refreshLayout;

    public FragmentBusinessCardBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonEditBusinessCard, @NonNull MaterialButton buttonSaveBusinessCard, @NonNull MaterialButton buttonSendBusinessCard, @NonNull RecyclerView recyclerViewBusinessCard, @NonNull SwipeRefreshLayout swipeRefreshLayoutBusinessCard, @NonNull TextView textViewEmptyBusinessCard) {
        this.rootView = rootView;
        this.buttonEditBusinessCard = buttonEditBusinessCard;
        this.buttonSaveBusinessCard = buttonSaveBusinessCard;
        this.buttonSendBusinessCard = buttonSendBusinessCard;
        this.recyclerViewBusinessCard = recyclerViewBusinessCard;
        this.swipeRefreshLayoutBusinessCard = swipeRefreshLayoutBusinessCard;
        this.textViewEmptyBusinessCard = textViewEmptyBusinessCard;
        // These aliases copy references already passed in; no second lookup is made.
        this.sendButton = buttonSendBusinessCard;
        this.refreshLayout = swipeRefreshLayoutBusinessCard;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBusinessCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned root is the inflated FrameLayout. When
        // attachToParent is true it is added to parent afterwards, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_business_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the FrameLayout root of this layout. Any other root type makes the cast in
     * the constructor call throw ClassCastException once all six children are found.
     */
    @NonNull
    public static FragmentBusinessCardBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break means a lookup returned null. id is set before each lookup,
        // so it still holds the missing id here.
        missingId: {
            id = R.id.buttonEditBusinessCard;
            MaterialButton buttonEditBusinessCard = ViewBindings.findChildViewById(rootView, id);
            if (buttonEditBusinessCard == null) {
                break missingId;
            }
            id = R.id.buttonSaveBusinessCard;
            MaterialButton buttonSaveBusinessCard = ViewBindings.findChildViewById(rootView, id);
            if (buttonSaveBusinessCard == null) {
                break missingId;
            }
            id = R.id.buttonSendBusinessCard;
            MaterialButton buttonSendBusinessCard = ViewBindings.findChildViewById(rootView, id);
            if (buttonSendBusinessCard == null) {
                break missingId;
            }
            id = R.id.recyclerViewBusinessCard;
            RecyclerView recyclerViewBusinessCard = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBusinessCard == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutBusinessCard;
            SwipeRefreshLayout swipeRefreshLayoutBusinessCard = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutBusinessCard == null) {
                break missingId;
            }
            id = R.id.textViewEmptyBusinessCard;
            TextView textViewEmptyBusinessCard = ViewBindings.findChildViewById(rootView, id);
            if (textViewEmptyBusinessCard == null) {
                break missingId;
            }
            return new FragmentBusinessCardBinding((FrameLayout) rootView, buttonEditBusinessCard, buttonSaveBusinessCard, buttonSendBusinessCard, recyclerViewBusinessCard, swipeRefreshLayoutBusinessCard, textViewEmptyBusinessCard);
        }
        // Example: with R.id.recyclerViewBusinessCard absent but the three buttons present, the
        // block exits at the fourth check, and the message carries recyclerViewBusinessCard's full
        // resource name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

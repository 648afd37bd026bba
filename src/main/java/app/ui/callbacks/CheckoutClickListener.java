/*
 * Dispatches clicks for four unrelated actions chosen by the action code: toggling a workshop on
 * the payment screen under a limit of three, opening a stream item, rejecting a wall message and
 * showing a matching participant's avatar. Each case reads the three Object slots as its own
 * types, so the objects must match the chosen case. Codes other than 0, 1 and 2 take the avatar
 * branch.
 */
package app.ui.callbacks;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import app.adapters.StreamAdapter;
import app.adapters.WallAdapter;
import app.model.ItemState;
import app.model2.AgendaItem;
import app.model2.Participant;
import app.model2.WallMessage;
import app.util.StringUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.PaymentActivity;
import ui.timeslot.MatchingAdapter;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class CheckoutClickListener implements View.OnClickListener {
    /**
     * 0 toggles a workshop, 1 opens a stream item, 2 rejects a wall message, and any other value
     * handles a matching avatar.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    public CheckoutClickListener(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object first = this.first;
        Object third = this.third;
        Object second = this.second;
        switch (action) {
            case 0:
                CheckBox checkBox = (CheckBox) first;
                PaymentActivity paymentActivity = (PaymentActivity) second;
                AgendaItem item = (AgendaItem) third;
                int initialValue = PaymentActivity.initialValue;
                Objects.requireNonNull(paymentActivity);
                Objects.requireNonNull(item);
                // checked is the intended new state, the opposite of what the box shows now. The
                // box is set explicitly further down.
                boolean checked = !checkBox.isChecked();
                if (checked) {
                    int count = paymentActivity.getSelectedWorkshopCount() + 1;
                    // A fourth workshop is refused. For example, with 3 selected, count becomes 4,
                    // the limit toast is shown, the counter stays at 3 and checked turns false.
                    if (count <= 3) {
                        paymentActivity.setSelectedWorkshopCount(count);
                    } else {
                        String message = paymentActivity.getString(R.string.error_workshops_limit);
                        Objects.requireNonNull(message);
                        StringUtils.showToast(paymentActivity, message);
                        checked = false;
                    }
                } else {
                    // Unchecking always decrements. The counter matches the selections only while
                    // every toggle goes through this path.
                    paymentActivity.setSelectedWorkshopCount(paymentActivity.getSelectedWorkshopCount() - 1);
                }
                // Selection is keyed by agenda item id, not by list position. Unselecting deletes
                // the key instead of storing false.
                SparseBooleanArray selectedPositions = paymentActivity.getSelectedPositions();
                int itemId = item.id;
                if (checked) {
                    selectedPositions.put(itemId, true);
                } else {
                    selectedPositions.delete(itemId);
                }
                // The box, the item's pinned flag and the selection map all take the same final
                // value. Only then are the total price and agenda views refreshed, so they reflect
                // this change.
                checkBox.setChecked(checked);
                item.pinned = checked;
                paymentActivity.updateTotalPrice();
                paymentActivity.refreshAgendaViews();
                return;
            case 1:
                StreamAdapter.StreamViewHolder streamHolder = (StreamAdapter.StreamViewHolder) first;
                Function1 onClick = (Function1) second;
                StreamAdapter streamAdapter = (StreamAdapter) third;
                Objects.requireNonNull(streamHolder);
                Objects.requireNonNull(onClick);
                Objects.requireNonNull(streamAdapter);
                // NO_POSITION (-1) guard: a click on a holder without a bound position is ignored.
                if (streamHolder.getBindingAdapterPosition() != -1) {
                    // The stream item at the bound position is handed to the onClick function.
                    onClick.invoke(streamAdapter.getItems().get(streamHolder.getBindingAdapterPosition()));
                    return;
                }
                return;
            case 2:
                WallAdapter.WallItemListener listener = (WallAdapter.WallItemListener) first;
                WallAdapter wallAdapter = (WallAdapter) second;
                WallAdapter.WallViewHolder wallHolder = (WallAdapter.WallViewHolder) third;
                Objects.requireNonNull(listener);
                Objects.requireNonNull(wallAdapter);
                Objects.requireNonNull(wallHolder);
                ArrayList<WallMessage> items = wallAdapter.getItems();
                // The wall item comes from rd.n_2.g0 using the current position and the adapter's
                // items, and goes to onRejectClick.
                listener.onRejectClick((WallMessage) CollectionsKt.getOrNull(items, wallHolder.getBindingAdapterPosition()));
                return;
            default:
                MatchingAdapter matchingAdapter = (MatchingAdapter) first;
                MatchingAdapter.MatchingViewHolder matchingHolder = (MatchingAdapter.MatchingViewHolder) second;
                Function2 onAvatarClick = (Function2) third;
                int viewTypeItem = MatchingAdapter.VIEW_TYPE_ITEM;
                Objects.requireNonNull(matchingAdapter);
                Objects.requireNonNull(matchingHolder);
                Objects.requireNonNull(onAvatarClick);
                ArrayList<ItemState> matchingItems = matchingAdapter.getMatchingItems();
                // If the list, the item or its participant is missing, the click ends silently.
                if (matchingItems != null) {
                    ItemState itemState = (ItemState) CollectionsKt.getOrNull(matchingItems, matchingHolder.getBindingAdapterPosition());
                    if (itemState != null) {
                        Participant participant = itemState.style;
                        if (participant != null) {
                            // The avatar is looked up inside the clicked view, so this listener
                            // must be set on a view that contains imageViewMatchingAvatar. A null
                            // result fails the expression check.
                            View avatarView = view.findViewById(R.id.imageViewMatchingAvatar);
                            Objects.requireNonNull(avatarView);
                            onAvatarClick.invoke(avatarView, participant);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

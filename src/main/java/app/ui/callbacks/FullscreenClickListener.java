/*
 * Sends a click to one of three actions picked by the action code, each reading the three Object
 * slots as different types: opening a survey question photo, accepting a wall message, or changing
 * the status of a matching entry. Codes other than 0 and 1 take the matching branch. The
 * constructor takes the slots before the code, and the objects must match the types the chosen
 * case casts to.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import app.adapters.WallAdapter;
import app.meeting.MeetingStatus;
import app.model.ItemState;
import app.model2.WallMessage;
import kotlin.jvm.functions.Function2;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import ui.timeslot.MatchingAdapter;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class FullscreenClickListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    public FullscreenClickListener(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SurveyActivity surveyActivity = (SurveyActivity) this.first;
                String finalPhoto = (String) this.second;
                ImageView imageViewQuestion = (ImageView) this.third;
                int invalidId = SurveyActivity.INVALID_ID;
                Objects.requireNonNull(surveyActivity);
                // Only the image view goes through the expression check. finalPhoto is passed on
                // without a null check.
                Objects.requireNonNull(imageViewQuestion);
                surveyActivity.openPhotoGallery(finalPhoto, imageViewQuestion);
                return;
            case 1:
                WallAdapter.WallItemListener onItemClickListener = (WallAdapter.WallItemListener) this.first;
                WallAdapter wallAdapter = (WallAdapter) this.second;
                WallAdapter.WallViewHolder wallHolder = (WallAdapter.WallViewHolder) this.third;
                Objects.requireNonNull(onItemClickListener);
                Objects.requireNonNull(wallAdapter);
                Objects.requireNonNull(wallHolder);
                ArrayList<WallMessage> items = wallAdapter.getItems();
                // The holder position and the adapter's items go to rd.n_2.g0, and its result,
                // cast to WallMessage, is passed to onAcceptClick.
                onItemClickListener.onAcceptClick((WallMessage) CollectionsKt.getOrNull(items, wallHolder.getBindingAdapterPosition()));
                return;
            default:
                MatchingAdapter matchingAdapter = (MatchingAdapter) this.first;
                MatchingAdapter.MatchingViewHolder matchingHolder = (MatchingAdapter.MatchingViewHolder) this.second;
                Function2 onStatusChange = (Function2) this.third;
                int viewTypeItem = MatchingAdapter.VIEW_TYPE_ITEM;
                Objects.requireNonNull(matchingAdapter);
                Objects.requireNonNull(matchingHolder);
                Objects.requireNonNull(onStatusChange);
                ArrayList<ItemState> matchingItems = matchingAdapter.getMatchingItems();
                // A null list, or a null item from the lookup, ends the click with no callback.
                if (matchingItems != null) {
                    ItemState itemState = (ItemState) CollectionsKt.getOrNull(matchingItems, matchingHolder.getBindingAdapterPosition());
                    if (itemState != null) {
                        // The status is CANCELED when the item's endOffset equals the current
                        // conference id and REJECTED otherwise. For example, endOffset 42 with
                        // conference id 42 gives STATUS_CANCELED, and 41 gives STATUS_REJECTED.
                        onStatusChange.invoke(itemState, itemState.endOffset == matchingAdapter.getConference().id ? MeetingStatus.STATUS_CANCELED : MeetingStatus.STATUS_REJECTED);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

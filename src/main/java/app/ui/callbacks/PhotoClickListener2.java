/*
 * Sends a click to one of three screens by the int type, casting the untyped owner, data and extra
 * fields to the types its branch expects. Type 0 asks an AgendaDetailActivity to download a
 * Material with its button. Type 1 asks a SurveyActivity to show an image URL in an ImageView. Any
 * other type reports the clicked matching item as accepted.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

import app.meeting.MeetingStatus;
import app.model.ItemState;
import app.model2.Material;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import ui.timeslot.MatchingAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class PhotoClickListener2 implements View.OnClickListener {
    public final int type;
    /**
     * Callers must pass objects of the types the chosen branch casts to, or onClick throws
     * ClassCastException.
     */
    public final Object owner;
    public final Object data;
    public final Object extra;

    public PhotoClickListener2(Object owner, Object data, Object extra, int type) {
        this.type = type;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                {
                    AgendaDetailActivity activity = (AgendaDetailActivity) owner;
                    Material material = (Material) data;
                    ImageButton view = (ImageButton) extra;
                    // The third argument to downloadMaterial is always false from this listener.
                    activity.downloadMaterial(material, view, false);
                    return;
                }
            case 1:
                {
                    SurveyActivity activity = (SurveyActivity) owner;
                    String imageUrl = (String) data;
                    ImageView imageViewQuestion = (ImageView) extra;
                    activity.showImage(imageUrl, imageViewQuestion);
                    return;
                }
            default:
                {
                    MatchingAdapter adapter = (MatchingAdapter) owner;
                    MatchingAdapter.MatchingViewHolder holder = (MatchingAdapter.MatchingViewHolder) data;
                    Function2 onStatusChange = (Function2) extra;
                    // A null items list, or a null result from the lookup, ends the click without
                    // calling the status callback.
                    ArrayList<ItemState> items = adapter.getMatchingItems();
                    if (items != null) {
                        // The item comes from rd.n_2.g0, called with holder.c() and the adapter's
                        // items.
                        ItemState item = (ItemState) CollectionsKt.getOrNull(items, holder.getBindingAdapterPosition());
                        if (item != null) {
                            // The ce.p callback gets the found item together with
                            // MeetingStatus.STATUS_ACCEPTED.
                            onStatusChange.invoke(item, MeetingStatus.STATUS_ACCEPTED);
                        }
                    }
                    return;
                }
        }
    }
}

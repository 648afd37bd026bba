/*
 * Handles a click in one of two ways, chosen by the action code fixed at construction, and reads
 * the three Object fields differently in each case. Action 0 treats the target as a RecyclerView
 * holder, the extra as a delete callback and the item as an AgendaFragment, and passes the agenda
 * entry at the holder's position to the callback. Any other action toggles a workshop checkbox on
 * a PaymentActivity, with a cap of three selections. It then updates the activity's count, its
 * selected ids, the item's flag and the total price to match.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import pl.elnobex.mkonferencja.activities.PaymentActivity;

import java.util.function.Consumer;

import app.fragments.AgendaFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.model2.AgendaItem;

import pl.mkonferencja.digitaluniversity.R;

import app.util.LinkOpener;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;
    public final Object item;

    public ActionClickListener(Object target, Object extra, Object item, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        int i = this.action;
        Object ttt = this.item;
        Object mmm = this.extra;
        Object fff = this.target;
        switch (i) {
            case 0:
                {
                    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) fff;
                    Consumer onDelete = (Consumer) mmm;
                    AgendaFragment agendaFragment = (AgendaFragment) ttt;
                    // -1 is RecyclerView.NO_POSITION, which is returned while the holder is not
                    // bound to an adapter position. Indexing items with it would throw, so the
                    // click is dropped.
                    if (holder.getBindingAdapterPosition() != -1) {
                        Object agendaItem = agendaFragment.items.get(holder.getBindingAdapterPosition());
                        onDelete.accept(agendaItem);
                    }
                    return;
                }
            default:
                {
                    PaymentActivity fragment = (PaymentActivity) fff;
                    CompoundButton checkBox = (CheckBox) mmm;
                    AgendaItem item = (AgendaItem) ttt;
                    int requestCode = PaymentActivity.initialValue;
                    // The requested state is the inverse of what the box currently shows.
                    boolean isChecked = checkBox.isChecked() ^ true;
                    if(isChecked) {
                        // Example: with three workshops already selected, 3 + 1 = 4 exceeds the
                        // limit. The request is turned back into unchecked, a toast explains why,
                        // and the count stays at 3.
                        if(fragment.getSelectedWorkshopCount() + 1 > 3) {
                            isChecked = false;
                            String string = fragment.getString(R.string.error_workshops_limit);
                            LinkOpener.showToast(fragment, string);
                        } else {
                            fragment.setSelectedWorkshopCount(fragment.getSelectedWorkshopCount() + 1);
                        }
                    } else {
                        fragment.setSelectedWorkshopCount(fragment.getSelectedWorkshopCount() - 1);
                    }

                    // The selected ids, the box, the item flag and the total are all set from the
                    // final state, so a refused check also deletes the item's id.
                    if(isChecked) {
                        fragment.getSelectedPositions().put(item.id, true);
                    } else {
                        fragment.getSelectedPositions().delete(item.id);
                    }
                    checkBox.setChecked(isChecked);
                    item.selected = isChecked;
                    fragment.updateTotalPrice(); fragment.refreshAgendaViews();
                    return;
                }
        }
    }

}

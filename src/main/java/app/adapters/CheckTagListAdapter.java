/*
 * Binds AgendaGroup entries to checkbox rows using the same item_tag layout and tint setup as the
 * Tag list adapter. Each new row gets a CheckTagViewHolder stored as its tag and a row click
 * listener. Each bind then writes the group's name, its position as a string tag on the checkbox,
 * and its checked flag. No enabled state is set here, so every checkbox keeps whatever enabled
 * state the inflated layout gives it.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.dialogs.DoneCallback;
import app.model2.AgendaGroup;

import pl.mkonferencja.digitaluniversity.R;
import androidx.core.widget.CompoundButtonCompat;

public final class CheckTagListAdapter extends ContextAdapter {
    public static final int defaultIndex = 0;
    public final ColorStateList checkTint;
    public final ArrayList<AgendaGroup> tags;
    public final DoneCallback tagListener;

    public CheckTagListAdapter(FragmentActivity host, ArrayList<AgendaGroup> arrayList, DoneCallback doneCallback) {
        super(host);
        this.tags = arrayList;
        this.tagListener = doneCallback;
        // The second and third state sets share the app manager's main color, which is read once
        // here, so a later change to that color does not reach this adapter's tint.
        this.checkTint = new ColorStateList(new int[][]{new int[]{-16842910}, new int[]{-16842912}, new int[]{android.R.attr.state_checked}}, new int[]{Color.parseColor("#33d0d0d0"), getAppManager().getMainColor(), getAppManager().getMainColor()});
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until one is given.
        ArrayList<AgendaGroup> arrayList = this.tags;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CheckTagListAdapter checkTagListAdapter;
        CheckTagViewHolder checkTagViewHolder;
        if (view == null) {
            checkTagViewHolder = new CheckTagViewHolder();
            checkTagListAdapter = this;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tag, viewGroup, false);
            checkTagViewHolder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBoxName);
            // Because the checkbox is neither clickable nor focusable, a tap falls through to the
            // row's click listener, and the checked mark follows AgendaGroup.checked on each
            // rebind.
            checkTagViewHolder.checkBox.setClickable(false);
            checkTagViewHolder.checkBox.setFocusable(false);
            CompoundButtonCompat.setButtonTintList(checkTagViewHolder.checkBox, checkTagListAdapter.checkTint);
            view.findViewById(R.id.frameIndicator);
            view.setTag(checkTagViewHolder);
            view.setOnClickListener(new app.ui.dispatch.ColorClickListener(8, this));
        } else {
            checkTagListAdapter = this;
            checkTagViewHolder = (CheckTagViewHolder) view.getTag();
        }
        AgendaGroup agendaGroup = (AgendaGroup) checkTagListAdapter.tags.get(position);
        checkTagViewHolder.checkBox.setText(agendaGroup.name);
        checkTagViewHolder.checkBox.setTag(position + "");
        checkTagViewHolder.checkBox.setChecked(agendaGroup.checked);
        return view;
    }

    public static final class CheckTagViewHolder {
        public AppCompatCheckBox checkBox;
    }
}

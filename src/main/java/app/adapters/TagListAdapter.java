/*
 * Binds a list of Tag objects to checkbox rows in an adapter-backed list view. getView inflates
 * item_tag only for a row that has no view yet, caches its checkbox in a TagListViewHolder stored
 * as the row's tag, and then rewrites the text, checked state, enabled state and a position tag
 * from the Tag at that position on every call. The checkbox itself takes no clicks or focus, so
 * taps reach the row's click listener, and the checked mark shown always comes from Tag.approved.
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
import app.model2.Tag;

import pl.mkonferencja.digitaluniversity.R;
import androidx.core.widget.CompoundButtonCompat;

public final class TagListAdapter extends ContextAdapter {
    public static final int defaultIndex = 0;
    /**
     * Three state sets are paired with three colors, and a ColorStateList uses the first set that
     * matches. The second and third sets share the app manager's main color, which is read once at
     * construction.
     */
    public final ColorStateList checkTint;
    public final ArrayList<Tag> tags;
    public final DoneCallback tagListener;

    public TagListAdapter(FragmentActivity host, ArrayList<Tag> arrayList, DoneCallback doneCallback) {
        super(host);
        this.tags = arrayList;
        this.tagListener = doneCallback;
        this.checkTint = new ColorStateList(new int[][]{new int[]{-16842910}, new int[]{-16842912}, new int[]{android.R.attr.state_checked}}, new int[]{Color.parseColor("#33d0d0d0"), getAppManager().getMainColor(), getAppManager().getMainColor()});
    }

    @Override // android.widget.Adapter
    public int getCount() {
        ArrayList<Tag> arrayList = this.tags;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.tags.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        TagListAdapter tagListAdapter;
        TagListViewHolder tagListViewHolder;
        if (view == null) {
            tagListViewHolder = new TagListViewHolder();
            tagListAdapter = this;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tag, viewGroup, false);
            tagListViewHolder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBoxName);
            tagListViewHolder.checkBox.setClickable(false);
            tagListViewHolder.checkBox.setFocusable(false);
            CompoundButtonCompat.setButtonTintList(tagListViewHolder.checkBox, tagListAdapter.checkTint);
            view.findViewById(R.id.frameIndicator);
            view.setTag(tagListViewHolder);
            view.setOnClickListener(new app.ui.dispatch.ActivityClickListener(10, this));
        } else {
            tagListAdapter = this;
            tagListViewHolder = (TagListViewHolder) view.getTag();
        }
        Tag tag = (Tag) tagListAdapter.tags.get(position);
        tagListViewHolder.checkBox.setText(tag.name);
        // The position is stored as a string on the checkbox and rewritten on each bind, since a
        // recycled row may have shown another position before. The checkbox is enabled only when
        // Tag.enabled is non-zero.
        tagListViewHolder.checkBox.setTag(position + "");
        tagListViewHolder.checkBox.setChecked(tag.approved);
        boolean enabled = false;
        if (tag.assignable != 0) {
            enabled = true;
        }
        tagListViewHolder.checkBox.setEnabled(enabled);
        return view;
    }

    public static final class TagListViewHolder {
        public AppCompatCheckBox checkBox;
    }
}

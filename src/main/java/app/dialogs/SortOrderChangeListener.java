/*
 * Saves the sort order picked in a SortDialog radio group, then asks the dialog's callback to
 * refresh.
 */
package app.dialogs;

import android.widget.RadioGroup;


import pl.elnobex.mkonferencja.manager.SecurePreferences;

public final class SortOrderChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SortDialog parent;
    public final SecurePreferences prefs;

    public SortOrderChangeListener(SortDialog parent, SecurePreferences prefs) {
        this.parent = parent;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int it = SortDialog.DEFAULT_SORT;
        SortDialog dialog = this.parent;
        // Saves the checked button's position among the group's children, not its view id, so it
        // matches the getChildAt lookup in SortDialog; the third button saves 2.
        int index = group.indexOfChild(group.findViewById(checkedId));
        this.prefs.putInt2("events_order", index);
        // The SortCallback assigned to the dialog refreshes the caller's list.
        SortDialog.SortCallback callback = dialog.callback;
        if (callback != null) {
            callback.onSortChanged();
        }
    }
}

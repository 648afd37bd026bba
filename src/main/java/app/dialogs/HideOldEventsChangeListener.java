/*
 * Saves the state of a SortDialog's hide-old-events checkbox, then asks its callback to refresh.
 */
package app.dialogs;

import android.widget.CompoundButton;


import pl.elnobex.mkonferencja.manager.SecurePreferences;

public final class HideOldEventsChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SortDialog parent;
    public final SecurePreferences prefs;

    public HideOldEventsChangeListener(SortDialog parent, SecurePreferences prefs) {
        this.parent = parent;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int it = SortDialog.DEFAULT_SORT;
        SortDialog dialog = this.parent;
        // Stored inverted under events_show_old: checking the box writes false and unchecking it
        // writes true. This matches the negated read in SortDialog.
        this.prefs.putBoolean2("events_show_old", !isChecked);
        SortDialog.SortCallback callback = dialog.callback;
        // With no callback the preference is still written, but nothing is refreshed.
        if (callback != null) {
            callback.onSortChanged();
        }
    }
}

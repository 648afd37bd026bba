/*
 * Bottom sheet with the events sort options and a hide-old-events checkbox. Both controls are set
 * from a SecurePreferences store named publicConfig. Each control then gets a listener that writes
 * back to the same preferences instance and calls callback. Changes are therefore saved as soon as
 * they are made, with no confirm step.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.manager.SecurePreferences;

public class SortDialog extends BottomSheetDialogFragment {

    public final static int DEFAULT_SORT = 0;
    public SortCallback callback;

    public interface SortCallback {
        void onSortChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View body = inflater.inflate(R.layout.dialog_events_sort, container, false);

        RadioGroup sortingRadioGroup = body.findViewById(R.id.radioGroupSort);
        SecurePreferences securePreferences = new SecurePreferences("publicConfig", false);
        // The saved value is a child index into the radio group; DEFAULT_SORT, 0, selects the
        // first button.
        int position = securePreferences.getInt2("events_order", DEFAULT_SORT);

        ((RadioButton) sortingRadioGroup.getChildAt(position)).setChecked(true);

        // The listener is attached only after the saved choice is checked, so restoring that
        // choice neither writes it back nor triggers a refresh.
        sortingRadioGroup.setOnCheckedChangeListener(new SortOrderChangeListener(this, securePreferences));

        AppCompatCheckBox checkBox = body.findViewById(R.id.checkBoxHideOldEvents);
        // With nothing saved, the default of true means old events are shown, so the box starts
        // unchecked.
        checkBox.setChecked(!securePreferences.getBoolean2("events_show_old", true));
        // Attached after setChecked for the same reason, so the initial state is not written back.
        checkBox.setOnCheckedChangeListener(new HideOldEventsChangeListener(this, securePreferences));

        return body;
    }

}

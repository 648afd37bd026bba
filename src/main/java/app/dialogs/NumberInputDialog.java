/*
 * Builds a dialog that asks for a whole number from 1 to maxValue, with cancel and sign-in
 * buttons. RangeInputFilter limits typing to that range, and the hint shows it. The sign-in click
 * goes to a DialogClickListener built with mode 2, this fragment and the input field.
 */
package app.dialogs;

import app.ui.callbacks.DialogClickListener;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import pl.mkonferencja.digitaluniversity.R;

public class NumberInputDialog extends DialogFragment {

    public interface RangeCallback {
        void onRangeSelected(int range);
    }

    public RangeCallback callback;
    public int maxValue;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setCancelable(false);

        View body = View.inflate(getActivity(), R.layout.input_view3, null);

        final AppCompatEditText input = body.findViewById(R.id.editTextInput);

        // maxValue is read when the dialog is built, so it must be set before then. At 0 the
        // filter accepts values from 0 to 1, because its range check puts min and max in order.
        input.setFilters(new InputFilter[]{new RangeInputFilter("" + maxValue)});

        input.setHint("min. 1, max: " + maxValue);

        builder.setView(body);

        builder.setNegativeButton(getString(R.string.cancel), null);

        builder.setPositiveButton(getString(R.string.sign_in),
                new DialogClickListener( 2,this, input));

        return builder.create();
    }

    // Accepts input only while the text that would result parses to a number between min and max.
    public static final class RangeInputFilter implements InputFilter {

        /**
         * min is always 1, parsed from a fixed string.
         */
        public final int min;
        public final int max;

        public RangeInputFilter(String max) {
            this.min = Integer.parseInt("1");
            this.max = Integer.parseInt(max);
        }

        @Override
        public final CharSequence filter(
                CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Builds the text that would result, with the inserted text replacing the span
                // from dstart to dend. With max 50, typing "7" after existing "4" gives 47 and is
                // kept, while "7" after "5" gives 57 and is blocked.
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString());
                // The condition picks the lower and upper bound, so the check works whether max is
                // above or below min.
                if (max > min ? input >= min && input <= max : input >= max && input <= min)
                    return null;
            } catch (NumberFormatException nfe) { }
            // Under Android's InputFilter contract, returning an empty string drops the inserted
            // characters and returning null keeps them. Text that fails to parse, such as a lone
            // "-", is therefore dropped.
            return "";
        }
    }

}

/*
 * On a dialog click, reads the BidDialog's bid input, parses it to a number and reports it to the
 * dialog's bidListener, using 0.0 whenever no number can be obtained.
 * A bid under the minimum is first raised to it (updateBidText).
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.NumberUtils;
import app.util.CollectionUtils;

public final class NumberInputClickListener implements DialogInterface.OnClickListener {
    public final BidDialog target;

    public NumberInputClickListener(BidDialog target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BidDialog.Companion companion = BidDialog.Companion;
        BidDialog target = this.target;
        // With no listener, the input is never read or parsed.
        if (target.bidListener == null) {
            return;
        }
        target.updateBidText();
        AppCompatEditText input = target.bidInput;
        String text = input != null ? CollectionUtils.textOf(input) : null;
        try {
            BidDialog.BidListener listener = target.bidListener;
            if (listener != null) {
                Double num = text != null ? NumberUtils.toDoubleOrNull(text) : null;
                Double value = num != null ? num : 0.0;
                listener.onBid(value);
            }
        } catch (Exception e) {
            BidDialog.BidListener fallbackListener = target.bidListener;
            if (fallbackListener != null) {
                fallbackListener.onBid(0.0);
            }
        }
    }
}

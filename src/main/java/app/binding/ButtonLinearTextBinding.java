/*
 * Holds a button, a linear layout and a text view that the caller has already found. The
 * constructor stores them and does no lookup of its own.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ButtonLinearTextBinding {
    public final Button button;
    public final Button buttonPay;
    public final LinearLayout linearLayout;
    public final TextView textView;

    // The root layout is accepted but not kept.
    public ButtonLinearTextBinding(RelativeLayout root, Button button,
                                   LinearLayout linearLayout, TextView textView) {
        this.button = button;
        // buttonPay is the same Button object as button, so a listener or text set through either
        // name reaches one view.
        this.buttonPay = this.button;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }
}

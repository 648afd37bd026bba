/*
 * Binding of the empty-state layout, whose root is the TextView that shows the empty text.
 * textView and emptyText name that TextView.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

public final class EmptyViewBinding {

    public final TextView root;
    public final TextView textView;
    public final TextView emptyText;
    public final TextView text;
    public final TextView message;
    public final TextView messageText;
    public final TextView emptyState;

    /**
     * The first argument becomes root. Every other field, textView and the five further names, is
     * the second argument, so a caller that passes one TextView twice gets a binding where all
     * names share it.
     */
    public EmptyViewBinding(final TextView rootView, final TextView textView) {
        this.root = rootView;
        this.textView = textView;
        this.emptyText = textView;
        this.text = textView;
        this.message = textView;
        this.messageText = textView;
        this.emptyState = textView;
    }

    public TextView getRoot() {
        return this.root;
    }

    /**
     * Throws NullPointerException with message rootView when given null, and ClassCastException if
     * rootView is not a TextView.
     */
    public static EmptyViewBinding bind(final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        final TextView textView = (TextView) rootView;
        return new EmptyViewBinding(textView, textView);
    }
}

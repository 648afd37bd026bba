/*
 * Groups four views supplied by the caller: a container, a content area, a header and a footer.
 * questionInput is a second name for header. The constructor only stores these and does no lookup.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutSlotsBinding {
    @NonNull
    public final ViewGroup container;

    @NonNull
    public final View footer;

    @NonNull
    public final View header;

    @NonNull
    public final ViewGroup content;

    public final View questionInput;

    public LayoutSlotsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewGroup container, @NonNull View header, @NonNull View footer, @NonNull ViewGroup content, int variant) {
        this.container = container;
        this.footer = footer;
        this.header = header;
        this.content = content;
        this.questionInput = header;
    }
}

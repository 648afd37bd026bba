/*
 * Keeps references to a photo screen's root layout, a button, a nested empty-state binding, a
 * zoomable image view and a circular progress indicator, all set once by the constructor.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.binding.EmptyViewBinding;
import com.jsibbold.zoomage.ZoomageView;

public final class PhotoViewBinding {
    public final ConstraintLayout root;

    public final MaterialButton button;

    /**
     * A nested binding object rather than a view, so its own views are reached through this field.
     */
    public final EmptyViewBinding emptyState;

    public final ZoomageView photoView;

    public final CircularProgressIndicator progressIndicator;

    public PhotoViewBinding(ConstraintLayout root, MaterialButton button, EmptyViewBinding emptyState,
                            ZoomageView photoView, CircularProgressIndicator progressIndicator) {
        this.root = root;
        this.button = button;
        this.emptyState = emptyState;
        this.photoView = photoView;
        this.progressIndicator = progressIndicator;
    }
}

package app.ui.dispatch;

import android.view.View;

/** An object that takes over the clicks on its views itself (ClickListenerA 1). */
public interface ClickDelegate {
    void onDelegatedClick(View view);

    /** Passes the clicked view to the delegate. */
    static void handleClick(ClickDelegate delegate, View view) {
        delegate.onDelegatedClick(view);
    }
}

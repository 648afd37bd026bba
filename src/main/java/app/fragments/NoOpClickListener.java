/*
 * Click handler whose only action is reading a companion field, so clicks have no visible effect.
 */
package app.fragments;

import android.view.View;

/** Click handler that does nothing. */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ChatFragment.Companion companion = ChatFragment.Companion;
    }
}

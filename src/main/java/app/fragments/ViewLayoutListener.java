/*
 * Reacts to layout changes in one of three ways, chosen by the kind passed at construction, and
 * casts the shared target to the type that kind expects. Kinds 0 and 1 expect a ChatRoomArgs
 * fragment and act only when the bottom or top edge moved. Any other kind expects a
 * PlayerControlView and acts only on a real size change while its popup is showing. A target of
 * the wrong type for its kind fails with a ClassCastException on the first layout change.
 */
package app.fragments;

import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.ChatMessageAdapter;
import app.base.BaseFragment;
import app.binding.ChatBinding;

/**
 * Layout change listener; the behaviour is selected by 'kind'.
 * kind=0: scrolls the list to its last item when the bottom edge moves
 * kind=1: posts a runnable on the binding's root view when the top edge moves
 * otherwise: repositions the settings popup when the view is resized
 */
public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public ViewLayoutListener(int mode, Object target) {
        this.kind = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                ChatFragment.Companion ignored1 = ChatFragment.Companion;
                ChatFragment fragment1 = (ChatFragment) target;

                // Comparing only the bottom edge skips relayouts that leave the list's bottom
                // where it was.
                if (oldBottom != bottom) {
                    LinearLayoutManager lm = fragment1.getLayoutManager();
                    if (lm != null) {
                        int count = 0;
                        ChatMessageAdapter adapter = fragment1.getMessageAdapter();
                        if (adapter != null) {
                            count = adapter.getItemCount();
                        }
                        // Passes the last adapter position; with no adapter the count stays 0 and
                        // the argument is -1.
                        lm.scrollToPosition(count - 1);
                    }
                }
                return;

            case 1:
                ChatFragment.Companion ignored2 = ChatFragment.Companion;
                BaseFragment fragment2 = (ChatFragment) target;

                // Only a change of the top edge posts the work, and posting to the root view runs
                // it after the current layout pass rather than inside it.
                if (top != oldTop) {
                    ChatBinding b = (ChatBinding) fragment2.binding;
                    if (b != null) {
                        View root = b.rootView;
                        if (root != null) {
                            root.post(() -> ((ChatFragment) fragment2).scrollToLatest(false));
                        }
                    }
                }
                return;

            default:
                PlayerControlView controller = (PlayerControlView) target;
                float[] unusedTable = PlayerControlView.J0;

                int newW = right - left;
                int newH = bottom - top;
                int oldW = oldRight - oldLeft;
                int oldH = oldBottom - oldTop;

                // Sizes are compared rather than edges, so a pure move does nothing; for example,
                // 0..100 moved to 50..150 keeps width 100 and returns here.
                if (newW == oldW && newH == oldH) {
                    return;
                }
                PopupWindow pw = controller.x0;
                // A popup that is not showing needs no repositioning.
                if (!pw.isShowing()) {
                    return;
                }

                controller.q();
                // For a controller 1000 wide, a popup 300 wide and 200 high, and z0 of 20, the
                // offsets are 680 and -220; the -1 sizes keep the popup's current width and
                // height.
                int offsetX = controller.getWidth() - pw.getWidth() - controller.z0;
                int offsetY = -pw.getHeight() - controller.z0;
                pw.update(v, offsetX, offsetY, -1, -1);
        }
    }
}

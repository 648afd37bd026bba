/*
 * Stops the hotel screen's ScrollView from intercepting a gesture that lands on the view this
 * listener is attached to, so that view keeps the whole drag, and lets the scroll view intercept
 * again when the finger lifts. The scroll view is reached through the host fragment's binding,
 * which may be null when no view exists, so each step is null-checked.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;
import androidx.core.widget.NestedScrollView;

import app.base.BaseFragment;
import app.binding.HotelBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollTouchListener implements View.OnTouchListener {
    public final HotelFragment host;

    public ScrollTouchListener(HotelFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        HotelFragment.Companion companion = HotelFragment.Companion;
        BaseFragment fragment = this.host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(event, "event");
        // Action codes follow MotionEvent: 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE; any
        // other action is consumed without changing interception.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                // Finger lifted: let the scroll view intercept touches again
                HotelBinding binding2 = (HotelBinding) fragment.binding;
                if (binding2 != null) {
                    NestedScrollView scrollView2 = binding2.scrollView;
                    if (scrollView2 != null) {
                        scrollView2.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }
            if (action != 2) {
                return true;
            }
        }
        // Down or move: keep the scroll view from stealing the gesture
        HotelBinding binding = (HotelBinding) fragment.binding;
        if (binding != null) {
            NestedScrollView scrollView = binding.scrollView;
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false on down and move leaves the event unconsumed, so the touched view's own
        // touch handling still runs.
        return false;
    }
}

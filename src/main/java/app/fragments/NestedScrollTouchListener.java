/*
 * Keeps the conference info screen's NestedScrollView from intercepting a gesture that starts on
 * the view this listener is attached to. While the finger is down or moving, that view keeps the
 * drag, and on release the scroll view may intercept again. The scroll view comes from the host
 * fragment's binding, which may be null when no view exists.
 */
package app.fragments;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.base.BaseFragment;
import app.binding.ConferenceInfoBinding;
import kotlin.jvm.internal.Intrinsics;

public final class NestedScrollTouchListener implements View.OnTouchListener {
    public final ConferenceInfoFragment host;

    public NestedScrollTouchListener(ConferenceInfoFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ConferenceInfoFragment.Companion companion = ConferenceInfoFragment.Companion;
        BaseFragment fragment = this.host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(event, "event");
        // Action codes follow MotionEvent: 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE. Any
        // other action is consumed and changes nothing.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                // Finger lifted: let the scroll view intercept touches again
                ConferenceInfoBinding binding2 = (ConferenceInfoBinding) fragment.binding;
                if (binding2 != null) {
                    NestedScrollView nestedScrollView2 = binding2.scrollView;
                    if (nestedScrollView2 != null) {
                        nestedScrollView2.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }
            if (action != 2) {
                return true;
            }
        }
        // Down or move: keep the scroll view from stealing the gesture
        ConferenceInfoBinding binding = (ConferenceInfoBinding) fragment.binding;
        if (binding != null) {
            NestedScrollView nestedScrollView = binding.scrollView;
            if (nestedScrollView != null) {
                nestedScrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false on down and move leaves the event unconsumed, so the touched view still
        // handles it.
        return false;
    }
}

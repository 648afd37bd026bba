/*
 * Reacts to every change in the notification radio group by calling the fragment's
 * applyNotificationChoice. The checkedId and the group are never passed on, so the fragment works
 * out the chosen option itself.
 */
package app.fragments;

import android.widget.RadioGroup;

import kotlin.jvm.internal.Intrinsics;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final NotificationSettingsFragment fragment;

    public RadioCheckedListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        NotificationSettingsFragment.Companion notificationScheduler = NotificationSettingsFragment.Companion;
        NotificationSettingsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.applyNotificationChoice();
    }
}

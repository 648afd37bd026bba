/*
 * Handles two UserActivity buttons chosen by actionId: 0 opens the Xing profile typed into the
 * form, and any other value asks before hiding the profile. Hiding only proceeds through
 * UserSyncAction once the user accepts the confirmation dialog.
 */
package app.ui.callbacks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.util.StringUtils;
import app.binding.UserBinding;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.UserActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final int actionId;
    public final UserActivity activity;

    public ButtonClickListener(UserActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        UserActivity activity = this.activity;
        int addHost = 0;
        switch (actionId) {
            case 0:
                int defaultIndex = UserActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                UserBinding userBinding = activity.binding;
                if (userBinding != null) {
                    String link = userBinding.editTextUserXing.getText().toString();
                    if (!StringsKt.contains(link, "http", false)) {
                        addHost = 1;
                    }
                    if (addHost != 0) {
                        link = "https://www.xing.com/profile/".concat(link);
                    }
                    StringUtils.openUrl(activity, link);
                    return;
                }
                // Reached only when binding is null, so the click throws.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                int defaultIndex2 = UserActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The profile is hidden only through UserSyncAction, after the user confirms with
                // the hide button.
                StringUtils.showConfirmDialog(activity, null, activity.getString(R.string.dialog_hide_profile), activity.getString(R.string.cancel), activity.getString(R.string.hide), new UserSyncAction(activity), null, null);
                return;
        }
    }
}

/*
 * Handles three profile buttons on UserActivity chosen by actionId: 0 opens the Instagram link
 * typed into the user form, 1 asks for logout confirmation, and any other value opens the YouTube
 * link. The link branches read the edit text at click time, so they always use the current input,
 * and they prefix a site address when the text looks like a bare handle.
 */
package app.ui.callbacks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.util.StringUtils;
import app.binding.UserBinding;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.UserActivity;

public final class SocialClickListener implements View.OnClickListener {
    /**
     * 0 selects Instagram, 1 logout, any other value YouTube.
     */
    public final int actionId;
    public final UserActivity activity;

    public SocialClickListener(UserActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        UserActivity activity = this.activity;
        // Becomes 1 when the typed text needs the site prefix added.
        int addHost = 0;
        switch (actionId) {
            case 0:
                int defaultIndex = UserActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                UserBinding userBinding = activity.binding;
                if (userBinding != null) {
                    String link = userBinding.editTextUserInstagram.getText().toString();
                    if (!StringsKt.contains(link, "http", false) && !StringsKt.contains(link, "instagram", false)) {
                        addHost = 1;
                    }
                    if (addHost != 0) {
                        link = "https://www.instagram.com/".concat(link);
                    }
                    StringUtils.openUrl(activity, link);
                    return;
                }
                // Reached only when binding is null, so the click throws instead of opening a
                // link.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 1:
                int defaultIndex2 = UserActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The confirmation dialog uses the logout prompt with cancel and logout labels;
                // the logout itself runs through LogoutAction3 when the user confirms.
                StringUtils.showConfirmDialog(activity, null, activity.getString(R.string.dialog_logout), activity.getString(R.string.cancel), activity.getString(R.string.logout), new LogoutAction3(activity), null, null);
                return;
            default:
                int defaultIndex3 = UserActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                UserBinding userBinding2 = activity.binding;
                if (userBinding2 != null) {
                    String link2 = userBinding2.editTextUserYoutube.getText().toString();
                    // Same rule as for Instagram: text containing neither "http" nor "youtube"
                    // gets the YouTube address prefixed.
                    if (!StringsKt.contains(link2, "http", false) && !StringsKt.contains(link2, "youtube", false)) {
                        addHost = 1;
                    }
                    if (addHost != 0) {
                        link2 = "https://www.youtube.com/".concat(link2);
                    }
                    StringUtils.openUrl(activity, link2);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}

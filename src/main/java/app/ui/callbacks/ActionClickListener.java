/*
 * Handles two UserActivity actions chosen by actionId: 0 opens the Endomondo profile typed into
 * the form, and any other value opens a WebActivity for user data administration. The second path
 * picks its detail text from the current conference group, using the group's tag instead of its
 * category when the user's profile is not public. Nothing opens when there is no conference group.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.util.StringUtils;
import kotlin.text.StringsKt;
import kotlin.Unit;
import app.binding.UserBinding;
import app.model2.ConferenceGroup;
import app.model2.UserProfile;
import app.network.UserApi;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.elnobex.mkonferencja.activities.WebActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final UserActivity activity;

    public ActionClickListener(UserActivity activity, int actionId) {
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
                    String link = userBinding.editTextUserEndomondo.getText().toString();
                    if (!StringsKt.contains(link, "http", false)) {
                        addHost = 1;
                    }
                    if (addHost != 0) {
                        link = "https://www.endomondo.com/profile/".concat(link);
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
                new Handler(Looper.getMainLooper());
                activity.getApplicationContext();
                MKApp.Companion.getClass();
                Intrinsics.checkNotNull(MKApp.instance);
                // The profile may be null; the category is then kept as the detail.
                final UserProfile userProfile = UserApi.getUserProfile();
                MKApp.Companion.getClass();
                MKApp mkApp = MKApp.instance;
                Intrinsics.checkNotNull(mkApp);
                ConferenceGroup conferenceGroup = mkApp.getDataManager().getConferenceGroup();
                // Without a conference group the click does nothing.
                if (conferenceGroup != null) {
                    Ref.ObjectRef value = new Ref.ObjectRef();
                    value.element = conferenceGroup.mmRodoPolicy;
                    // Example: a profile with isPublic false sends conferenceGroup.tag, while a
                    // public profile, or no profile at all, sends conferenceGroup.category.
                    if (userProfile != null && !userProfile.administratedByMM) {
                        value.element = conferenceGroup.rodoPolicy;
                    }
                    Intent intent = new Intent(activity, WebActivity.class);
                    // WebActivity receives the admin title and the chosen value as the extras
                    // "title" and "detail".
                    intent.putExtra("title", activity.getString(R.string.user_data_admin));
                    intent.putExtra("detail", (String) value.element);
                    Unit unit = Unit.INSTANCE;
                    activity.startActivity(intent, null);
                    // Uses a slide-in-from-bottom enter animation with the empty animation as the
                    // exit.
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
                    return;
                }
                return;
        }
    }
}

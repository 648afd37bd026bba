/*
 * Handles two participant actions on the profile screen, chosen by mode. Mode 0 opens a view
 * intent for the participant's phone number, and every other mode opens the participant's social
 * profile link. The phone path builds a tel: URI and starts the ACTION_VIEW intent itself. The
 * link path turns the stored value into a URL and hands it to StringUtils.openLink.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model2.Participant;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import kotlin.text.StringsKt;
import app.util.StringUtils;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Participant participant;
    public final ProfileActivity activity;

    public ProfileActionClickListener(Participant participant, ProfileActivity activity, int mode) {
        this.mode = mode;
        this.participant = participant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                int flag = ProfileActivity.NO_FLAG;
                StringBuilder telUri = new StringBuilder();
                telUri.append("tel:");
                // The phone value is appended as it is, so phone 123 gives the URI tel:123.
                telUri.append(this.participant.phoneNumber);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(telUri.toString()));

                // A failure to start is swallowed, such as ActivityNotFoundException when no app
                // handles tel: URIs. The click then simply does nothing.
                try {
                    this.activity.startActivity(intent);
                } catch (Exception ignored) {
                }

                return;
            default:
                int flag2 = ProfileActivity.NO_FLAG;
                String socialEndomondo = this.participant.socialEndomondo;
                String link;
                // A value that already begins with "http" is used unchanged. Anything else is
                // appended to the profile base URL, so "abc" becomes that base followed by "abc".
                if (StringsKt.startsWith(socialEndomondo, "http", false)) {
                    link = this.participant.socialEndomondo;
                } else {
                    StringBuilder profileUrl = new StringBuilder("https://www.endomondo.com/profile/");
                    profileUrl.append(this.participant.socialEndomondo);
                    link = profileUrl.toString();
                }

                StringUtils.openLink(this.activity, link);
        }
    }
}

/*
 * Handles two contact actions on a participant's profile. The constructor used decides the action:
 * (activity, participant) sets mode 0, which opens an email to the participant's social email.
 * (participant, activity) sets mode 1, which opens a social profile link. Only the order of the
 * arguments selects the action, so swapping them changes the behaviour.
 */
package app.ui.callbacks;

import android.view.View;

import app.model2.Participant;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import kotlin.text.StringsKt;
import app.util.StringUtils;

public final class ProfileSocialClickListener implements View.OnClickListener {
    public final int mode;
    public final Participant participant;
    public final ProfileActivity activity;

    public ProfileSocialClickListener(ProfileActivity activity, Participant participant) {
        this.mode = 0;
        this.activity = activity;
        this.participant = participant;
    }

    /**
     * Sets the same fields as the other constructor; only the reversed parameter order makes this
     * mode 1.
     */
    public ProfileSocialClickListener(Participant participant, ProfileActivity activity) {
        this.mode = 1;
        this.participant = participant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                int flag = ProfileActivity.NO_FLAG;
                ProfileActivity profileActivity = this.activity;
                String socialEmail = this.participant.socialEmail;
                StringUtils.openEmail(profileActivity, socialEmail, "");
                return;
            default:
                int flag2 = ProfileActivity.NO_FLAG;
                String socialXing = this.participant.socialXing;
                // A value that already starts with "http" is used as it is. Anything else is
                // treated as a handle and appended to the profile base URL, so "abc" becomes that
                // base followed by "abc".
                String link = StringsKt.startsWith(socialXing, "http", false) ? this.participant.socialXing : "https://www.xing.com/profile/" + this.participant.socialXing;
                StringUtils.openLink(this.activity, link);
                return;
        }
    }
}

/*
 * Opens a participant's Facebook link (type 0) or Instagram link (any other type) from the profile
 * screen. A stored value that passes any of its le.p.s1 checks is opened unchanged. Any other
 * value is added after the service's base address.
 */
package app.ui.callbacks;

import android.view.View;

import app.model2.Participant;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import app.util.StringUtils;

public final class ParticipantSocialClickListener implements View.OnClickListener {
    public final int type;
    public final Participant participant;
    public final ProfileActivity activity;

    /**
     * participant must be non-null, because both branches read its fields without a check.
     */
    public ParticipantSocialClickListener(Participant participant, ProfileActivity activity, int type) {
        this.type = type;
        this.participant = participant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                {
                    String url;
                    if (participant.socialFacebook.startsWith("http")
                            || participant.socialFacebook.startsWith("facebook")
                            || participant.socialFacebook.startsWith("fb.me")
                            || participant.socialFacebook.startsWith("fb.com")) {
                        url = participant.socialFacebook;
                    } else {
                        url = "https://www.facebook.com/" + participant.socialFacebook;
                    }
                    StringUtils.openUrl(activity, url);
                    return;
                }
            default:
                {
                    String url;
                    if (participant.socialInstagram.startsWith("http")
                            || participant.socialInstagram.startsWith("instagram")) {
                        url = participant.socialInstagram;
                    } else {
                        url = "https://www.instagram.com/" + participant.socialInstagram;
                    }
                    StringUtils.openUrl(activity, url);
                    return;
                }
        }
    }
}

package app.ui.callbacks;

import android.view.View;

import app.model2.Participant;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import app.util.StringUtils;

public final class ParticipantTwitterLinkClickListener implements View.OnClickListener {
    public final int type;
    public final Participant participant;
    public final ProfileActivity activity;

    /**
     * Takes its arguments in the same order as ParticipantSocialClickListener: participant, then
     * activity, then type.
     */
    public ParticipantTwitterLinkClickListener(Participant participant, ProfileActivity activity, int type) {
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
                    if (participant.socialTwitter.startsWith("http")
                            || participant.socialTwitter.startsWith("twitter")) {
                        url = participant.socialTwitter;
                    } else {
                        url = "https://twitter.com/" + participant.socialTwitter;
                    }
                    StringUtils.openUrl(activity, url);
                    return;
                }
            default:
                {
                    String url;
                    if (participant.socialLink.startsWith("http")) {
                        url = participant.socialLink;
                    } else {
                        url = "http://" + participant.socialLink;
                    }
                    StringUtils.openUrl(activity, url);
                    return;
                }
        }
    }
}
